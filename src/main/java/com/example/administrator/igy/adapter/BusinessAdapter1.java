/*
 * Reuses AreaAdapter's rows for business-circle data, only reordering the constructor arguments
 * into the parent's list-then-context order.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;

import com.example.administrator.igy.Bean.BusinessBean1;

import java.util.List;

/**
 * 商圈列表，选中的一行高亮 (AreaAdapter's row)
 */
public class BusinessAdapter1 extends AreaAdapter {

    public BusinessAdapter1(Context context, List<BusinessBean1.DataBean> mlist) {
        super(mlist, context);
    }
}
