package cn.alvarel.alvarel2cv3.fragment;

import cn.alvarel.alvarel2cv3.R;

import org.androidannotations.annotations.EFragment;

/**
 * The error book list of WrongQuestionFragment on the same layout; WrongLianXiFragment_ binds
 * the inherited views and calls the inherited initViews.
 */
@EFragment(R.layout.fragment_wrongquestion)
public class WrongLianXiFragment extends WrongQuestionFragment {
}
