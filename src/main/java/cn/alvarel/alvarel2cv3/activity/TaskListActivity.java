/*
 * Plain screen whose initViews only puts the function_name extra on the toolbar; a missing extra
 * gives setToolbarTitle null.
 */
package cn.alvarel.alvarel2cv3.activity;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.screen_plain)
public class TaskListActivity extends BaseToolbarActivity {
    @Extra("function_name")
    String functionName;

    @AfterViews
    void initViews() {
        setToolbarTitle(functionName);
    }
}
