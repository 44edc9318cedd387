/*
 * An AndroidAnnotations-generated subclass that does the actual view binding for
 * ChengzhangIndexActivity. onCreate installs its own notifier around super.onCreate so the
 * registration made in init_ targets helper. It then sets the layout. Every setContentView
 * overload notifies helper, which calls onViewChanged to look up the three annotated views and
 * then run init. IntentBuilder starts this subclass from a context, an app fragment or a support
 * fragment.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;
import cn.alvarel.alvarel2cv3.widget.SlideTripTabLayout;
import cn.alvarel.alvarel2cv3.widget.WithOutScrollViewPager;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChengzhangIndexActivity_
    extends ChengzhangIndexActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only this activity's
        // registration goes to helper.
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(helper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
        // Setting the layout here fires onViewChanged, and so init and loadLabels, after
        // super.onCreate has already registered with EventBus.
        setContentView(R.layout.activity_chengzhang_index);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    public static ChengzhangIndexActivity_.IntentBuilder intent(Context context) {
        return new ChengzhangIndexActivity_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key handling is added only on SDK levels below Eclair.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
            onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tabStrip = ((SlideTripTabLayout) hasViews.findViewById(R.id.tabStrip));
        multiStateView = ((MultiStateView) hasViews.findViewById(R.id.multiStateView));
        viewPager = ((WithOutScrollViewPager) hasViews.findViewById(R.id.withOutViewPager));
        // init runs only after all three fields are assigned, since loadLabels' callback uses
        // multiStateView.
        init();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ChengzhangIndexActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ChengzhangIndexActivity_.class);
        }

        /**
         * A support fragment is tried first, then an app fragment, then an Activity context. A
         * non-Activity context starts the activity without a request code, so no result is
         * delivered.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

}
