/*
 * Adds nothing to AreaAdapter: the constructor passes the second-level industry list and the
 * context straight to it.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;

import com.example.administrator.igy.Bean.IndustryBean2;

import java.util.List;

/**
 * 行业二级列表，选中的一行高亮 (AreaAdapter's row)
 */
public class IndustryAdapter2 extends AreaAdapter {

    public IndustryAdapter2(List<IndustryBean2.DataBean> mlist, Context context) {
        super(mlist, context);
    }
}
