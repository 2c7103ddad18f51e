/*
 * Pager adapter for the collections screen. Page 0 is a new products fragment and page 1 a new
 * merchants fragment; the page count comes from the length of the title array.
 */
package com.example.administrator.igy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.example.administrator.igy.fragment.MyCollectMerchantFragment;
import com.example.administrator.igy.fragment.MyCollectProductsFragment;

public class MyCollectFragmentAdapter extends FragmentStatePagerAdapter {
    private String[] tabTilte;

    public MyCollectFragmentAdapter(FragmentManager fm, String[] tabTitle) {
        super(fm);
        this.tabTilte = tabTitle;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 create a fragment; any other position returns null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new MyCollectProductsFragment();
                break;
            case 1:
                fragment = new MyCollectMerchantFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabTilte.length;
    }
}
