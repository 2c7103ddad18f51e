package com.example.administrator.igy.Base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base screen of the "我的" area screens. Subclasses set up their own views, status bar and
 * EventBus; nothing is inherited beyond AppCompatActivity.
 */
public class BaseMineActivity extends AppCompatActivity {
}
