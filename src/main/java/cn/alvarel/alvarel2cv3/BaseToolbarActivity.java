/*
 * Base for screens with a custom toolbar. onCreate registers the activity with AppManager and
 * installs the inflated bar, and onDestroy unregisters it. The up arrow finishes the screen.
 * Subclasses set the title with setToolbarTitle and react to the right-hand text by overriding
 * onRightTextClick. They can wrap work in showLoading and hideLoading.
 */
package cn.alvarel.alvarel2cv3;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The action bar carries a custom view: title, back button, avatar and the right-side buttons
 * (all but the title GONE until a screen shows them). Ready when onCreate returns; the content
 * view is set by the subclass afterwards.
 */
public class BaseToolbarActivity extends AppCompatActivity {
    /**
     * Protected so subclasses can set text, visibility and listeners. Only rightTextView gets a
     * click listener here.
     */
    protected TextView rightTextView;
    protected TextView filterButton;
    protected TextView toolbarMenuText;
    protected View backButton;
    protected TextView toolbarAvatarView;
    private TextView titleView;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so AppManager.currentActivity can return this screen from creation
        // until onDestroy.
        AppManager.getInstance().addActivity(this);
        // The theme must provide an action bar. Otherwise getSupportActionBar returns null and the
        // next line throws.
        ActionBar actionBar = getSupportActionBar();
        // Inflated with no parent, so the layout's root params are not applied. setCustomView
        // below supplies MATCH_PARENT in both directions instead.
        View bar = LayoutInflater.from(actionBar.getThemedContext()).inflate(R.layout.toolbar_custom, null);
        titleView = bar.findViewById(R.id.toolbar_title);
        backButton = bar.findViewById(R.id.toolbar_back);
        toolbarAvatarView = bar.findViewById(R.id.toolbar_avatar);
        rightTextView = bar.findViewById(R.id.toolbar_right_text);
        filterButton = bar.findViewById(R.id.toolbar_filter);
        toolbarMenuText = bar.findViewById(R.id.toolbar_menu_text);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightTextClick();
            }
        });
        // Hides the built-in title so only the custom title view shows. The up arrow stays and is
        // handled in onOptionsItemSelected.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(bar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setToolbarTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Called when rightTextView is tapped.
     */
    public void onRightTextClick() {
    }

    public void showLoading() {
        // One dialog per activity with a fixed message, created on first use and reused by later
        // calls.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen rather than navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Removes this screen from the stack before the framework finishes destroying it.
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
