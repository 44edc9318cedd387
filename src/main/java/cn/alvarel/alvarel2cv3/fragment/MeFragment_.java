/*
 * Supplies the annotated layout. onCreateView keeps the parent's view if it returns one and
 * otherwise inflates screen_tab_me. findViewById searches only that root view, returning null
 * before creation and after onDestroyView clears it.
 */
package cn.alvarel.alvarel2cv3.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alvarel.alvarel2cv3.R;

import org.androidannotations.api.view.HasViews;

public final class MeFragment_
    extends MeFragment
    implements HasViews
{

    private View rootView;

    /**
     * Builds the fragment directly, without setting an arguments Bundle.
     */
    public static MeFragment_ newInstance() {
        return new MeFragment_();
    }

    @Override
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.screen_tab_me, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }
}
