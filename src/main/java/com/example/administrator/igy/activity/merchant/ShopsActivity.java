/*
 * Shows the activity_shops layout and looks up the tv_shops_enter text view, which only sits in a
 * local and gets no listener.
 */
package com.example.administrator.igy.activity.merchant;

import android.os.Bundle;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;

public class ShopsActivity extends BaseActivity{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shops);
        initView();


    }

    private void initView() {
        TextView tv_shops_enter = (TextView) findViewById(R.id.tv_shops_enter);

    }
}
