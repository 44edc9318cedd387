/*
 * Keeps a single selected position on top of BaseAdapter and marks that row's itemView as selected
 * when it is bound. The RecyclerView reference is held only while the adapter is attached, so that
 * setSelectedPosition can scroll it to the new row.
 */
package cn.alvarel.alvarel2cv3.widget.smoothscroll;

import android.support.v7.widget.RecyclerView;

import cn.alvarel.alvarel2cv3.adapter.base.BaseAdapter;
import cn.alvarel.alvarel2cv3.adapter.holder.BaseViewHolder;

/**
 * An adapter with one selected position: that row's view is in the selected state and the list
 * scrolls to it.
 */
public abstract class BaseSmoothAdapter extends BaseAdapter {
    private RecyclerView recyclerView;
    /**
     * -1 matches no adapter position, so no row starts selected.
     */
    private int selectedPosition = -1;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setSelected(position == selectedPosition);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinding every row clears the selected state on the previous row as well as setting it
        // on the new one.
        notifyDataSetChanged();
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
