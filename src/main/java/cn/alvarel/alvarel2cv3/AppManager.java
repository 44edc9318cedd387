/*
 * Keeps every open activity in one process-wide stack so other code can find the current screen or
 * close them all. addActivity pushes and removeActivity pops. exitApp also stops the service
 * intent that setServiceIntent last stored in a static field.
 */
package cn.alvarel.alvarel2cv3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the stack of open activities, top last.
 */
public class AppManager {
    private static AppManager instance;
    private static Intent serviceIntent;
    private final Stack<Activity> activities = new Stack<>();

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public static void setServiceIntent(Intent intent) {
        serviceIntent = intent;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity currentActivity() {
        // Returns the most recently added activity, or null when the stack is empty.
        return activities.isEmpty() ? null : activities.lastElement();
    }

    /**
     * Finishes every open activity and stops the service given to setServiceIntent.
     */
    public void exitApp(Context context) {
        // Loops over a copy, so removeActivity calls made while the activities finish cannot
        // change the collection being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        if (serviceIntent != null) {
            context.stopService(serviceIntent);
        }
    }
}
