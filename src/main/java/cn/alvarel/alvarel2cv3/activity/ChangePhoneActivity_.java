/*
 * Subclass that binds ChangePhoneActivity's view fields and then starts its setup. onCreate
 * registers this instance as the view-change listener, and every setContentView variant notifies
 * it, so onViewChanged looks up each view by id and then calls initViews. The static intent method
 * returns a builder for launching the screen, and startForResult chooses how to start it from the
 * fragment or context the builder holds.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.widget.ProgressView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangePhoneActivity_ extends ChangePhoneActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier while init_ and the parent onCreate run, so the
        // registration in init_ lands on it. It then puts back whatever notifier was active
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so the parent's onCreate runs before any view field is bound.
        setContentView(R.layout.activity_change_phone);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the layout is attached lets onViewChanged find the views; the other
        // two overloads do the same.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChangePhoneActivity_ .IntentBuilder intent(Context context) {
        return new ChangePhoneActivity_ .IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on platforms older than ECLAIR is a first, non-repeated back press routed to
        // onBackPressed here; newer platforms call onBackPressed themselves. Either way the key is
        // still passed on to super.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns every field the parent marks with ViewById, by id, before initViews, which
        // relies on them being set.
        valueInput = ((AppCompatEditText) hasViews.findViewById(R.id.change_phone_value));
        errorView = ((AppCompatTextView) hasViews.findViewById(R.id.change_phone_error));
        tipView = ((TextView) hasViews.findViewById(R.id.change_phone_tip));
        okButton = ((Button) hasViews.findViewById(R.id.change_phone_ok));
        codeRoot = ((RelativeLayout) hasViews.findViewById(R.id.change_phone_root_code));
        codeInput = ((AppCompatEditText) hasViews.findViewById(R.id.change_phone_code));
        countView = ((TextView) hasViews.findViewById(R.id.change_passwd_count));
        stateView = ((ProgressView) hasViews.findViewById(R.id.change_phone_state));
        initViews();
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ChangePhoneActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder(Context context) {
            super(context, ChangePhoneActivity_.class);
        }

        /**
         * Tries a support fragment first, then a platform fragment, then an Activity context.
         * Launch options are passed only on JELLY_BEAN or later, where the platform call accepts
         * them. A context that isn't an Activity gets a plain startActivity, so no result comes
         * back and requestCode is not used.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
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
