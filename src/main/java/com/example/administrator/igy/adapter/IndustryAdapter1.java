/*
 * Adds nothing to AreaAdapter: the constructor passes the first-level industry list and the
 * context straight to it.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;

import com.example.administrator.igy.Bean.IndustryBean1;

import java.util.List;

/**
 * 行业一级列表，选中的一行高亮 (AreaAdapter's row)
 */
public class IndustryAdapter1 extends AreaAdapter {

    public IndustryAdapter1(List<IndustryBean1.DataBean> mlist, Context context) {
        super(mlist, context);
    }
}
