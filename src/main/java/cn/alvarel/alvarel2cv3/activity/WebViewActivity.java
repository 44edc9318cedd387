/*
 * Generic web screen: initViews puts title on the toolbar and loads url into the screen_web
 * WebView. Subclasses set title in an initializer, or set url, before this initViews runs.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.screen_web)
public class WebViewActivity extends BaseToolbarActivity {
    @Extra("title")
    String title;
    @Extra("url")
    String url;
    @ViewById(R.id.screen_web)
    WebView webView;

    @AfterViews
    void initViews() {
        setToolbarTitle(title);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
