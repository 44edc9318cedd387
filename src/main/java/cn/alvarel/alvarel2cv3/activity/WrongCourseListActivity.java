/*
 * Tabbed screen that shows one WrongQuestionFragment per course from the course_list extra, with
 * the function_name extra as the toolbar title.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.app.Fragment;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.adapter.TabLayoutAdapter;
import cn.alvarel.alvarel2cv3.fragment.WrongQuestionFragment;
import cn.alvarel.alvarel2cv3.response.CourseModel;
import cn.alvarel.alvarel2cv3.response.ModuleModel;
import cn.alvarel.alvarel2cv3.widget.SlideTripTabLayout;
import cn.alvarel.alvarel2cv3.widget.WithOutScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.screen_tabs)
public class WrongCourseListActivity extends BaseToolbarActivity {
    @Extra("function_name")
    String functionName;
    @Extra("course_list")
    List<CourseModel.ListEntity> courseList;
    @ViewById(R.id.screen_tab_strip)
    SlideTripTabLayout tabStrip;
    @ViewById(R.id.screen_pager)
    WithOutScrollViewPager viewPager;

    @AfterViews
    void initViews() {
        setToolbarTitle(functionName);
        List<Fragment> fragments = new ArrayList<>();
        List<ModuleModel.ListEntity> modules = new ArrayList<>();
        // One pass builds both lists, so entry i of fragments and of modules describe the same
        // course. For courses with ids 3 and 7, page 0 is course 3's fragment and module (3, its
        // name), and page 1 is course 7's.
        for (CourseModel.ListEntity course : courseList) {
            // Each fragment gets the course id as a string, plus the function name and the course
            // name.
            fragments.add(WrongQuestionFragment.newInstance(String.valueOf(course.getId()), functionName, course.getName()));
            modules.add(new ModuleModel.ListEntity(course.getId(), course.getName()));
        }
        // The limit equals the page count, so every course page stays loaded while switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new TabLayoutAdapter(getFragmentManager(), fragments, modules));
        tabStrip.setViewPager(viewPager);
    }
}
