/*
 * Shows images from the "files" extra starting at the "position" index, rendered as one HTML page
 * of full-width images through LianXiDaAnActivity.imagesHtml.
 */
package cn.alvarel.alvarel2cv3.activity;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.widget.HtmlWrapWebView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.screen_pictures)
public class PhotoPagerActivity extends BaseToolbarActivity {
    @Extra("files")
    ArrayList<String> files;
    @Extra("position")
    int position;
    @ViewById(R.id.screen_html)
    HtmlWrapWebView htmlView;

    @AfterViews
    void initViews() {
        setToolbarTitle("图片");
        // subList needs 0 <= position <= files.size(), or it throws. For example, 5 files with
        // position 2 shows files 2, 3 and 4, and position 5 shows none.
        htmlView.loadHtml(LianXiDaAnActivity.imagesHtml(files.subList(position, files.size())));
    }
}
