package cn.alvarel.alvarel2cv3.adapter;

import java.util.List;

import cn.alvarel.alvarel2cv3.adapter.base.BaseAdapter;

/**
 * One row layout for every item of the list it is given (the list is read, not copied).
 */
public abstract class NormalAdapter<T> extends BaseAdapter {
    private final List<T> data;
    private final int layoutId;

    public NormalAdapter(List<T> data, int layoutId) {
        this.data = data;
        this.layoutId = layoutId;
    }

    @Override
    protected int getLayoutId(int position) {
        return layoutId;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
