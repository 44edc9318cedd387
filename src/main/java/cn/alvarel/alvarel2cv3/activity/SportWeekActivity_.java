/*
 * Runs SportWeekActivity without reading any extras. After the base onCreate, setting screen_web
 * notifies helper and onViewChanged binds webView. SportWeekActivity's initViews then takes url
 * from the YUNDONG_LIST_URL cache entry, the same key SportGuideActivity reads, before the shared
 * WebViewActivity setup loads it. The title stays the fixed 本周运动.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.alvarel.alvarel2cv3.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SportWeekActivity_
    extends SportWeekActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(helper);
        injectExtras_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
        // Any later setContentView call repeats the lookup and initViews, which rereads the cache
        // and reloads the page.
        setContentView(R.layout.screen_web);
    }

    private void injectExtras_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before initViews because the WebViewActivity setup configures and loads this view.
        webView = ((WebView) hasViews.findViewById(R.id.screen_web));
        initViews();
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, SportWeekActivity_.class);
        }
    }
}
