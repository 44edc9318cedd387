/*
 * Wires WrongQuestionFragment's view fields through the AndroidAnnotations notifier. During
 * onCreate it registers itself on a private notifier, then restores the notifier that was current
 * before. onCreateView stores the root view, inflating fragment_wrongquestion if the parent
 * returns null. onViewCreated fires the notifier, and onViewChanged assigns recyclerView,
 * multiStateView and refreshLayout by id before calling initViews(). findViewById works only while
 * rootView is set, from onCreateView until onDestroyView.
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

public final class WrongQuestionFragment_
    extends WrongQuestionFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public WrongQuestionFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in bindListeners targets whichever notifier is current, so
        // viewHelper must be swapped in first and swapped out after.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        bindListeners(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public View findViewById(int id) {
        // Lookups outside the view's lifetime yield null rather than throwing.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // This fallback inflation keeps a layout available even though the parent's
            // onCreateView returned null.
            rootView = inflater.inflate(R.layout.fragment_wrongquestion, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Reset first so later lookups cannot reach the destroyed view.
        rootView = null;
        super.onDestroyView();
    }

    private void bindListeners(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means the ids resolve against a view that already
        // exists.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.recyclerView = (RecyclerView) hasViews.findViewById(R.id.mRecycleWrong);
        this.multiStateView = (MultiStateView) hasViews.findViewById(R.id.multiStateView);
        this.refreshLayout = (MaterialRefreshLayout) hasViews.findViewById(R.id.mWrongQuestionRefresh);
        // initViews uses all three fields, so it runs only after they are assigned.
        initViews();
    }
}
