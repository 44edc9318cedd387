/*
 * Lets subclasses supply only a layout per position and the binding code. The layout resource id
 * doubles as the RecyclerView view type, so onCreateViewHolder inflates viewType directly.
 * onBindViewHolder wires the click handler before delegating to bindView, and the listener field
 * is read at click time.
 */
package cn.alvarel.alvarel2cv3.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alvarel.alvarel2cv3.adapter.holder.BaseViewHolder;
import cn.alvarel.alvarel2cv3.adapter.listener.ItemClickListener;

/**
 * Row layout per position from getLayoutId; rows are bound in bindView and tapped rows go to the
 * ItemClickListener.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Optional; while it is null, newly bound rows get no click handler.
     */
    private ItemClickListener itemClickListener;

    protected abstract int getLayoutId(int position);

    protected abstract void bindView(BaseViewHolder holder, int position);

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the view type is the layout id, rows with different layouts never share recycled
        // holders.
        return getLayoutId(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so a
                    // row that has moved reports where it is now. NO_POSITION, seen during
                    // removal, is skipped.
                    int pos = holder.getAdapterPosition();
                    // Checked again because the listener may have been set to null after the row
                    // was bound.
                    if (pos != RecyclerView.NO_POSITION && itemClickListener != null) {
                        itemClickListener.onItemClick(pos);
                    }
                }
            });
        }
        bindView(holder, position);
    }
}
