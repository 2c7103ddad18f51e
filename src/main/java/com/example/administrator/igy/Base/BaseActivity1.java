package com.example.administrator.igy.Base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base screen of the payment, shop and list screens. Subclasses set up their own views, status bar and
 * EventBus; nothing is inherited beyond AppCompatActivity.
 */
public class BaseActivity1 extends AppCompatActivity {
}
