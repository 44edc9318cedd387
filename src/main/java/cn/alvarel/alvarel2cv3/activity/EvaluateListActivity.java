/*
 * Toolbar screen on the screen_plain layout whose title is a fixed string, applied in initViews
 * after the layout is set.
 */
package cn.alvarel.alvarel2cv3.activity;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.screen_plain)
public class EvaluateListActivity extends BaseToolbarActivity {
    @AfterViews
    void initViews() {
        setToolbarTitle("评价");
    }
}
