package com.ralsadex.wearable.view.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 所有Activity的基类：support 的 AppCompatActivity（Fragment 管理、权限回调、support 对话框）
 */
public class BaseActivity extends AppCompatActivity {
}
