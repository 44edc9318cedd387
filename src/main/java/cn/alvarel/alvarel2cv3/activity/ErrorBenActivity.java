/*
 * Plain toolbar screen titled with the "course_name" extra. The title is applied in initViews once
 * the screen_plain layout is set.
 */
package cn.alvarel.alvarel2cv3.activity;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.screen_plain)
public class ErrorBenActivity extends BaseToolbarActivity {
    @Extra("course_name")
    String courseName;

    @AfterViews
    void initViews() {
        // The title is null when the extra was not supplied.
        setToolbarTitle(courseName);
    }
}
