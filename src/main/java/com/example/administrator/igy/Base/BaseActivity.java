package com.example.administrator.igy.Base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base screen of most detail, search and merchant screens. Subclasses set up their own views, status bar and
 * EventBus; nothing is inherited beyond AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
