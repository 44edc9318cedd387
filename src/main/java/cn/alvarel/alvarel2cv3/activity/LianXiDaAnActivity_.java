/*
 * Launch subclass for LianXiDaAnActivity. It pulls the "list" extra out of the intent before the
 * base onCreate, then sets the screen_pictures layout. The setContentView overrides notify the
 * helper, and onViewChanged binds the HTML view and runs initViews, which renders the list. The
 * static intent method returns a builder for this class.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.widget.HtmlWrapWebView;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LianXiDaAnActivity_
    extends LianXiDaAnActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is made current only for the base onCreate, so the listener registered in
        // injectExtras_ is attached to it.
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(helper);
        injectExtras_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
        // Set after the toolbar is built, so initViews can both set the title and fill the HTML
        // view.
        setContentView(R.layout.screen_pictures);
    }

    @SuppressWarnings("unchecked")
    private void injectExtras_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The serializable extra is cast to List<String> without checking. It is null when absent,
        // and imagesHtml then throws during initViews.
        list = (List<String>) getIntent().getSerializableExtra("list");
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
        // Bound before initViews calls loadHtml on it. It is null if the layout lacks screen_html.
        htmlView = ((HtmlWrapWebView) hasViews.findViewById(R.id.screen_html));
        initViews();
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, LianXiDaAnActivity_.class);
        }
    }
}
