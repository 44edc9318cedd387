/*
 * Binds screen_list into the inherited recyclerView field and then runs initViews once the view
 * exists. onCreate makes this fragment's notifier the current one only while the parent's onCreate
 * runs, and registers the fragment as its listener. onViewCreated then fires that notifier, which
 * calls onViewChanged.
 */
package cn.alvarel.alvarel2cv3.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alvarel.alvarel2cv3.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GrowthProfileClassFragment_
    extends GrowthProfileClassFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public static GrowthProfileClassFragment_ newInstance() {
        return new GrowthProfileClassFragment_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Registration goes to whichever notifier is current, which is viewHelper at this point.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations out of this fragment's
        // notifier.
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent returns a null view, screen_growth is inflated instead, with no attachment
        // to the container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.screen_growth, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Comes after super.onViewCreated and uses this fragment as the source of views for
        // onViewChanged.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.findViewById(R.id.screen_list);
        // Runs on every view creation, so a view recreated after onDestroyView gets a new adapter
        // and issues another request.
        initViews();
    }
}
