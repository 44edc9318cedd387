/*
 * Launches a screen for result on behalf of the per-screen builders and chooses who receives that
 * result.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * IntentBuilder base of the new screens' `*_`: starts through the fragment if given, else the Activity.
 */
abstract class ScreenIntentBuilder<I extends ScreenIntentBuilder<I>> extends ActivityIntentBuilder<I> {

    /**
     * Null for builders made from a Context; set only by the Fragment constructor.
     */
    private Fragment fragment;

    ScreenIntentBuilder(Context context, Class<?> clazz) {
        super(context, clazz);
    }

    ScreenIntentBuilder(Fragment fragment, Class<?> clazz) {
        // The fragment's host activity becomes the builder context, so the fragment must already
        // be attached.
        super(fragment.getActivity(), clazz);
        this.fragment = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
        if (fragment != null) {
            // The result then comes back to the fragment's onActivityResult, not the activity's.
            fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
        } else {
            // A non-Activity context cannot receive results, so requestCode is dropped and the
            // screen is simply started.
            context.startActivity(intent, lastOptions);
        }
    }
}
