/*
 * Drives the PagerAdapter lifecycle. instantiateItem and destroyItem queue attach, add or detach
 * steps on one shared FragmentTransaction, and finishUpdate commits that batch and runs it at
 * once. The transaction field is the only state shared between these calls: whichever call comes
 * first creates it, and the commit clears it.
 */
package cn.alvarel.alvarel2cv3.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.alvarel.alvarel2cv3.response.ModuleModel;

/**
 * Pages of android.app fragments, one per module; the page title is the module name. A fragment
 * is added once (tagged by container and position) and detached when its page leaves.
 */
public class TabLayoutAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;
    private final List<ModuleModel.ListEntity> modules;
    /**
     * Null between batches, and non-null only while queued steps wait for finishUpdate.
     */
    private FragmentTransaction transaction;

    public TabLayoutAdapter(FragmentManager fm, List<Fragment> fragments, List<ModuleModel.ListEntity> modules) {
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.modules = modules;
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list, and getPageTitle reads modules by the same
        // position, so modules needs at least as many entries.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return modules.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // The tag is stable per container and position: container id 7 and position 2 give
        // "tab:7:2". A fragment the manager still holds after an earlier detach is found again
        // rather than added twice.
        String tag = "tab:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            // Reattaching restores the detached fragment's view; the list entry is not consulted.
            transaction.attach(fragment);
        } else {
            fragment = fragments.get(position);
            transaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            // Runs the committed steps now, so fragment views exist before the pager calls
            // isViewFromObject.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its view only once the fragment has created its view, which the immediate
        // execution in finishUpdate provides.
        return ((Fragment) object).getView() == view;
    }
}
