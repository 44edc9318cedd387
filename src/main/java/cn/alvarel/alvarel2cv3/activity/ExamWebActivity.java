/*
 * Web screen whose only change is a preset value for the inherited title field.
 */
package cn.alvarel.alvarel2cv3.activity;

import cn.alvarel.alvarel2cv3.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.screen_web)
public class ExamWebActivity extends WebViewActivity {
    {
        title = "考试";
    }
}
