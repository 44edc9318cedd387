/*
 * Shows a list of image URLs as one HTML page of full-width images, under a fixed title.
 * imagesHtml is also used by PhotoPagerActivity.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.text.TextUtils;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.widget.HtmlWrapWebView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.screen_pictures)
public class LianXiDaAnActivity extends BaseToolbarActivity {
    @Extra("list")
    List<String> list;
    @ViewById(R.id.screen_html)
    HtmlWrapWebView htmlView;

    @AfterViews
    void initViews() {
        setToolbarTitle("答案");
        htmlView.loadHtml(imagesHtml(list));
    }

    /**
     * Escapes each URL with htmlEncode and puts it in its own img tag. For example, ["a.png",
     * "b&c.png"] gives <img src="a.png" width="100%"/><img src="b&amp;c.png" width="100%"/>. An
     * empty list gives an empty string, and a null list throws NullPointerException.
     */
    static String imagesHtml(List<String> urls) {
        StringBuilder html = new StringBuilder();
        for (String url : urls) {
            html.append("<img src=\"").append(TextUtils.htmlEncode(url)).append("\" width=\"100%\"/>");
        }
        return html.toString();
    }
}
