/*
 * Subclass that binds views into HomeIndexActivity and builds intents to launch it. During
 * onCreate it swaps in its own OnViewChangedNotifier, registers itself, runs the parent onCreate,
 * restores the previous notifier and only then sets the layout. Each setContentView override
 * notifies listeners, so onViewChanged binds bottomNavigatorView and calls initViews after the
 * parent's onCreate has built its fragments. IntentBuilder targets this class and starts it for a
 * result from the support fragment, fragment or context it holds.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.widget.BottomNavigatorView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeIndexActivity_
        extends HomeIndexActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier contextHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While the own notifier is installed, registerOnViewChangedListener in initHelper is
        // recorded on contextHelper.
        OnViewChangedNotifier previousContextHelper = OnViewChangedNotifier.replaceNotifier(contextHelper);
        initHelper(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousContextHelper);
        // Set after super.onCreate so that initViews, triggered by the notification, finds
        // fragmentSwitcher already built.
        setContentView(R.layout.index_main_layout);
    }

    private void initHelper(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        contextHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        contextHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contextHelper.notifyViewChanged(this);
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR does a first back press (repeat count 0) go to onBackPressed; on every
        // SDK the call then continues to HomeIndexActivity.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                    event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Binds the navigator first, because initViews uses it right away.
        bottomNavigatorView = ((BottomNavigatorView) finder.findViewById(R.id.bottomNavigatorView));
        initViews();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<HomeIndexActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, HomeIndexActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then an Activity
            // context; any other context uses plain startActivity, so requestCode is not used
            // there.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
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
