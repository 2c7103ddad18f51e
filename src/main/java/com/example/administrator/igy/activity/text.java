/*
 * Activity that shows the activity_text layout on creation and adds nothing else to BaseActivity.
 */
package com.example.administrator.igy.activity;

import android.os.Bundle;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;

public class text extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);


    }
}
