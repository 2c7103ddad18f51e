/*
 * Gives the products tab of the collections pager a fixed layout with no behaviour of its own.
 */
package com.example.administrator.igy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.igy.R;

/**
 * Products tab of the collections pager. Like its merchant sibling it only inflates
 * fragment_topshopping; no data or listeners are attached here.
 */
public class MyCollectProductsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_topshopping, container, false);

        return view;
    }
}
