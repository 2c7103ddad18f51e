/*
 * Takes the support fragments of the top screen that are instances of any of the given classes.
 * Each one is detached and then attached, each step in its own commitNow transaction, so the
 * fragment object lives on while its view is destroyed and built again. The phone is then allowed
 * to settle.
 */
package com.example.administrator.igy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import standin.phone.Phone;

/** What a pager or the back stack does to a page: its view is destroyed and made again while the fragment lives. */
public class FragmentViews {

    /** Makes the views of the top screen's fragments of these classes again. */
    public static void remake(Phone phone, Class<?>... classes) {
        FragmentManager fm = ((FragmentActivity) phone.top()).getSupportFragmentManager();
        for (Fragment page : fm.getFragments()) {
            for (Class<?> c : classes) {
                if (c.isInstance(page)) {
                    // Two separate transactions committed at once, so the old view is torn down
                    // before the attach builds a new one. A fragment that matches two of the
                    // classes is remade twice.
                    fm.beginTransaction().detach(page).commitNow();
                    fm.beginTransaction().attach(page).commitNow();
                }
            }
        }
        phone.settle();
    }
}
