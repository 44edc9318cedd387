/*
 * Shared helpers for list fragments. A retry tap on the state view switches it back to content and
 * starts a refresh. One progress dialog is created lazily and reused across show and dismiss
 * calls.
 */
package cn.alvarel.alvarel2cv3;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.view.View;

import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.cjj.MaterialRefreshLayout;

/**
 * State view, refresh and progress dialog helpers shared by the list fragments.
 */
public class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;

    protected void initStateView(MaterialRefreshLayout refreshLayout, MultiStateView stateView) {
        stateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    /**
     * A tap on the error or empty state refreshes as a pull would.
     */
    protected void initStateViewEvents(final MaterialRefreshLayout refreshLayout, final MultiStateView stateView) {
        stateView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is restored before autoRefresh, so the error or empty view is gone by
                // the time the refresh starts.
                stateView.setViewState(MultiStateView.ViewState.CONTENT);
                refreshLayout.autoRefresh();
            }
        });
    }

    protected void initRefreshLayout(MaterialRefreshLayout refreshLayout, MultiStateView stateView) {
        initStateViewEvents(refreshLayout, stateView);
    }

    public void showProgressDialog(String msg) {
        // Built once, with the activity attached at the first call, so getActivity must be
        // non-null then. Later calls only change the message and show the same dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog was ever created or when it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
