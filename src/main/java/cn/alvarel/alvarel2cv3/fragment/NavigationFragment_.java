/*
 * Supplies the fragment_navigation layout and fills three fields inherited from
 * NavigationFragment. onCreate makes viewHelper the current notifier while the parent's onCreate
 * runs, and bindListeners registers this fragment with it. onViewCreated fires the notifier, so
 * onViewChanged sets stateView, refreshLayout and menuList. findViewById searches only the root
 * kept between onCreateView and onDestroyView.
 */
package cn.alvarel.alvarel2cv3.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views of fragment_navigation into the parent's fields in onViewCreated, before
 * onActivityCreated uses them.
 */
public final class NavigationFragment_
    extends NavigationFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    /**
     * Public no-argument constructor, which the framework needs to re-create fragments.
     */
    public NavigationFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Must run while viewHelper is current, that is, between the two replaceNotifier calls.
        bindListeners(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations out of this fragment's
        // notifier.
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public View findViewById(int id) {
        if (rootView == null) {
            // There is no root before onCreateView or after onDestroyView, so lookups return null
            // then.
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Used only when the parent's onCreateView returns null.
            rootView = inflater.inflate(R.layout.fragment_navigation, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dropping the root lets the old hierarchy go and makes lookups return null until the next
        // onCreateView.
        rootView = null;
        super.onDestroyView();
    }

    private void bindListeners(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so the parent cannot use these fields there.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // NavigationFragment has no @AfterViews method; it starts from onActivityCreated.
        stateView = ((MultiStateView) hasViews.findViewById(R.id.multiStateView));
        // Each lookup returns null if the layout lacks that id, and the cast requires the matching
        // view type.
        refreshLayout = ((MaterialRefreshLayout) hasViews.findViewById(R.id.mNavigationRefresh));
        menuList = ((RecyclerView) hasViews.findViewById(R.id.rlvXueYeMenu));
    }
}
