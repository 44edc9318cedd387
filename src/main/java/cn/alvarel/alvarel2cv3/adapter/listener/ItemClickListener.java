/*
 * Callback that receives the adapter position of a tapped row.
 */
package cn.alvarel.alvarel2cv3.adapter.listener;

public interface ItemClickListener {
    void onItemClick(int position);
}
