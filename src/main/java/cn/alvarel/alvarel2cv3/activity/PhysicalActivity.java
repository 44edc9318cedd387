/*
 * Web screen with the fixed toolbar title 体质健康, set in an instance initializer; the page comes
 * from the url extra.
 */
package cn.alvarel.alvarel2cv3.activity;

import cn.alvarel.alvarel2cv3.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.screen_web)
public class PhysicalActivity extends WebViewActivity {
    {
        title = "体质健康";
    }
}
