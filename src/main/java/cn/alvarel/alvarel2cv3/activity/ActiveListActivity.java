/*
 * Web screen with a preset title that also receives an integer "Active_Type" extra, which is 0
 * when absent.
 */
package cn.alvarel.alvarel2cv3.activity;

import cn.alvarel.alvarel2cv3.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.screen_web)
public class ActiveListActivity extends WebViewActivity {
    @Extra("Active_Type")
    int activeType;

    {
        title = "活动";
    }
}
