/*
 * Base for RecyclerView adapters that builds one LayoutInflater from the given context and hands
 * it to subclasses for inflating item views.
 */
package com.example.administrator.igy.Base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

public abstract class BaseAdapter1<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private LayoutInflater mInflater;

    public BaseAdapter1(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }




    /**
     * Subclasses receive four string lists in a single call when their data changes.
     */
    public abstract void notifyDataSetChanged(List<String> list1,List<String> list2, List<String> list3, List<String> list4);





}
