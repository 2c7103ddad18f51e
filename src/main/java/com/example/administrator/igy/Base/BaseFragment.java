/*
 * Fragment base that makes every subclass implement goTop for callers holding a BaseFragment.
 */
package com.example.administrator.igy.Base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment
{

    public abstract void goTop();
}
