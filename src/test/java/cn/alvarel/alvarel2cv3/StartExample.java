/*
 * Example run that starts the server and signs in, launches HomeIndexActivity_ and waits until
 * DBHelper reports unread messages. It then prints the toolbar title for each of the five bottom
 * tabs, returns to tab 0, and prints whether the "badge1" view is visible. The finally block stops
 * the server even when a step throws.
 */
package cn.alvarel.alvarel2cv3;

import android.widget.TextView;

import cn.alvarel.alvarel2cv3.activity.HomeIndexActivity_;
import cn.alvarel.alvarel2cv3.greenDao.helper.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the host's part. Starts the server stand-in, signs in, launches the launcher activity
 * and prints what the home screen shows. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        TestSupport.startAndSignIn();
        try {
            HomeIndexActivity_ home = Robolectric.buildActivity(HomeIndexActivity_.class).setup().get();
            DBHelper db = DBHelper.getInstance(home.getApplicationContext());
            // Polled once per main-looper pass, so the badge printed at the end reflects the
            // loaded unread state.
            TestSupport.await(db::isHaveUnreadNum);
            TextView title = home.getSupportActionBar().getCustomView().findViewById(R.id.toolbar_title);
            System.out.println("toolbar title: " + title.getText());
            for (int i = 0; i < 5; i++) {
                home.onBottomItemClick(i, null);
                System.out.println("tab " + i + ": " + title.getText());
            }
            home.onBottomItemClick(0, null);
            System.out.println("unread badge on 私信: "
                    + (home.findViewById(R.id.bottomNavigatorView).findViewWithTag("badge1").getVisibility() == 0));
        } finally {
            TestSupport.stop();
        }
    }
}
