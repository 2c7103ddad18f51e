/*
 * Hosts `TopShoppingFragment` by itself in an empty `FrameLayout`, so tests can open the mall tab
 * as a plain activity.
 */
package com.example.administrator.igy.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.example.administrator.igy.R;

/** A plain screen that shows the mall tab alone, as StartActivity's mall tab does. */
public class MallTabHostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before `super.onCreate` so the AppCompat activity and the fragment's
        // views are built with it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The fragment transaction adds into a container by id, so the frame needs a generated
        // one.
        content.setId(View.generateViewId());
        setContentView(content);
        // `commitNow` runs the transaction at once, so the fragment's views exist as soon as the
        // activity has been created.
        getSupportFragmentManager().beginTransaction().add(content.getId(), new TopShoppingFragment()).commitNow();
    }
}
