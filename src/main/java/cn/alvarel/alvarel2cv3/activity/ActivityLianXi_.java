/*
 * Launch subclass for ActivityLianXi that sets up extras and its listener before the base
 * onCreate. Once the lianxi_zipi layout is set, onViewChanged looks up the pager, bottom list and
 * layouts, wires the answer area's click, then calls initView. Its builder starts the screen for a
 * result from an Activity context and falls back to a plain start otherwise.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.widget.WithOutScrollViewPager;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityLianXi_
    extends ActivityLianXi
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in the helper routes the registration made in injectExtras_ to this activity's
        // notifier. Restoring the previous one right after keeps that swap limited to this
        // onCreate.
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(helper);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
        // After onCreate: onViewChanged binds the views, then initView starts the loads.
        setContentView(R.layout.lianxi_zipi);
    }

    private void injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // exerciseId is read before the views exist, so initView's requests carry it.
        readExerciseId();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView forms fire onViewChanged, so setting content again repeats the
        // view lookups and initView.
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

    public static ActivityLianXi_.IntentBuilder intent(Context context) {
        return new ActivityLianXi_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((WithOutScrollViewPager) hasViews.findViewById(R.id.viewpager));
        bottomRecycler = ((RecyclerView) hasViews.findViewById(R.id.bottom_recycler));
        answerLayout = ((RelativeLayout) hasViews.findViewById(R.id.lianxi_daan));
        upLinear = ((LinearLayout) hasViews.findViewById(R.id.up_linear));
        topView = hasViews.findViewById(R.id.top_view);
        layoutView = ((RelativeLayout) hasViews.findViewById(R.id.layout_view));
        // The listener is attached only when the layout contains lianxi_daan. Otherwise
        // answerLayout stays null and taps there go unhandled. Each click passes the tapped view
        // to onViewClick.
        if (answerLayout != null) {
            answerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityLianXi_.this.onViewClick(view);
                }
            });
        }
        // Called last, so initView sees every field above assigned; views missing from the layout
        // are null.
        initView();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityLianXi_.IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, ActivityLianXi_.class);
        }

        /**
         * An Activity context starts for a result; a plain Context can only start the activity.
         */
        @Override
        public void startForResult(int requestCode) {
            if (context instanceof Activity) {
                // lastOptions may be null, in which case no activity options are passed.
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // From API 16 the options bundle is passed, and below that the overload without
                // options is used. Neither branch uses requestCode.
                context.startActivity(intent, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }

    }

}
