// Stand-in for the outside refresh-layout library's listener (not on Maven Central); written from its callers.
package com.cjj;

public abstract class MaterialRefreshListener {
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
