/*
 * Growth-list variant that sends scope 2 in its request and reloads only on MessageEvent code
 * 100212.
 */
package cn.alvarel.alvarel2cv3.fragment;

import cn.alvarel.alvarel2cv3.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.screen_growth)
public class GrowthProfileTeacherFragment extends GrowthProfileFragment {

    @Override
    protected int scope() {
        return 2;
    }

    @Override
    protected int eventCode() {
        return 100212;
    }
}
