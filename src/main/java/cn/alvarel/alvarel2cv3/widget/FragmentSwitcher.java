/*
 * Keeps one visible page per container, using a single FragmentManager transaction per
 * showFragment call and recording the shown position. saveState and restoreState carry that
 * position across recreation, after which showFragment(getCurrentPosition()) finds the restored
 * pages by tag.
 */
package cn.alvarel.alvarel2cv3.widget;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import cn.alvarel.alvarel2cv3.adapter.FragmentListAdapter;

/**
 * Shows one fragment of the adapter in the container and hides the others. Each fragment is added
 * once, under a tag, so after recreation the restored fragment is found again.
 */
public class FragmentSwitcher {
    private static final String KEY_POSITION = "fragment_switcher_position";
    private final FragmentManager fragmentManager;
    private final FragmentListAdapter adapter;
    private final int containerId;
    private int currentPosition;

    public FragmentSwitcher(FragmentManager fm, FragmentListAdapter adapter, int containerId) {
        this.fragmentManager = fm;
        this.adapter = adapter;
        this.containerId = containerId;
    }

    public void setDefaultPosition(int position) {
        currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void saveState(Bundle outState) {
        outState.putInt(KEY_POSITION, currentPosition);
    }

    public void restoreState(Bundle savedState) {
        if (savedState != null) {
            // A bundle without the key keeps the current value.
            currentPosition = savedState.getInt(KEY_POSITION, currentPosition);
        }
    }

    public void showFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The tag is built from the container and position, so the same page is found again in
            // the manager after recreation.
            String tag = "switcher:" + containerId + ":" + i;
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (i == position) {
                if (fragment == null) {
                    // adapter.getItem runs only when no fragment with this tag exists yet.
                    fragment = adapter.getItem(i);
                    transaction.add(containerId, fragment, tag);
                }
                transaction.show(fragment);
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        // Running the transaction now puts an added fragment in the manager before the next call
        // looks it up by tag.
        fragmentManager.executePendingTransactions();
        currentPosition = position;
    }
}
