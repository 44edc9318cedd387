/*
 * Empty fragment whose layout, screen_tab_dynamic, is named only through its annotation.
 */
package cn.alvarel.alvarel2cv3.fragment;

import cn.alvarel.alvarel2cv3.BaseFragment;
import cn.alvarel.alvarel2cv3.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.screen_tab_dynamic)
public class DynamicFragment extends BaseFragment {
}
