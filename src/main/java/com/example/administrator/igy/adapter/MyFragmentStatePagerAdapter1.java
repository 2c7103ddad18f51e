/*
 * Backs a ViewPager whose page count and titles come from the given title list. Position 0 creates
 * a new MerchantOffFragment and every other position a new MerchantOnFragment.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.example.administrator.igy.fragment.MerchantOffFragment;
import com.example.administrator.igy.fragment.MerchantOnFragment;

import java.util.List;

/**
 * 我的店铺的两页：线下店铺、线上店铺
 */
public class MyFragmentStatePagerAdapter1 extends FragmentStatePagerAdapter {
    private List<String> tabTitle;
    private Context context;

    public MyFragmentStatePagerAdapter1(FragmentManager fm, List<String> tabTitle, Context context) {
        super(fm);
        this.tabTitle = tabTitle;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built on each call. FragmentStatePagerAdapter asks only for
        // positions it holds no fragment for, so with three titles the third page would also be a
        // MerchantOnFragment.
        if (position == 0) {
            return new MerchantOffFragment();
        }
        return new MerchantOnFragment();
    }

    @Override
    public int getCount() {
        return tabTitle.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle.get(position);
    }
}
