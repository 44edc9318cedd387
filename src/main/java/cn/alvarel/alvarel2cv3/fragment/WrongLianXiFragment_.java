/*
 * Adds view lookup and view binding to WrongLianXiFragment through the AndroidAnnotations
 * notifier. onCreate registers this object as a view-change listener on its own notifier.
 * onCreateView keeps the root view, inflating fragment_wrongquestion when the parent supplies
 * none. onViewCreated then fires the notifier, which calls onViewChanged to look up three views by
 * id and run initViews(). rootView is the state that findViewById reads; it lives from
 * onCreateView until onDestroyView.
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

public final class WrongLianXiFragment_
    extends WrongLianXiFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public WrongLianXiFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes viewHelper the current notifier, so the static registration in
        // bindListeners lands on it; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        bindListeners(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root, so lookups return null
        // instead of throwing.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Used when the parent's onCreateView returns null; attachToRoot is false because the
        // fragment manager attaches the view itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_wrongquestion, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown so findViewById stops reaching into a detached
        // view.
        rootView = null;
        super.onDestroyView();
    }

    private void bindListeners(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired only after super.onViewCreated, so the ids are looked up in a view that already
        // exists.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.mRecycleWrong));
        multiStateView = ((MultiStateView) hasViews.findViewById(R.id.multiStateView));
        refreshLayout = ((MaterialRefreshLayout) hasViews.findViewById(R.id.mWrongQuestionRefresh));
        // Called only after all three fields are assigned.
        initViews();
    }
}
