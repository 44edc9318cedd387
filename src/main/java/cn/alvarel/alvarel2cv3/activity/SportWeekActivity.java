package cn.alvarel.alvarel2cv3.activity;

import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.utils.CacheUtil;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.screen_web)
public class SportWeekActivity extends WebViewActivity {
    {
        title = "本周运动";
    }

    /** Shows the list URL that the 运动指导 item stores before opening this screen. */
    @Override
    void initViews() {
        url = (String) CacheUtil.read(this, "YUNDONG_LIST_URL");
        super.initViews();
    }
}
