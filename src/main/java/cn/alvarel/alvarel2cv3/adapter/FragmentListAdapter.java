/*
 * Exposes a list of android.app fragments by count and position; the field keeps the caller's list
 * itself, so later changes to that list show through.
 */
package cn.alvarel.alvarel2cv3.adapter;

import android.app.Fragment;

import java.util.List;

public class FragmentListAdapter {
    private final List<Fragment> fragments;

    public FragmentListAdapter(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public int getCount() {
        return fragments.size();
    }

    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
