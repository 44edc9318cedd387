/*
 * Helpers that fill and clear the signed-in user and the cached home data held by K12Application,
 * draw a letter avatar, and convert sizes and times. getPersonalModel and initHome load the
 * application's models from CacheUtil files. handleForbidden reverses the sign-in by deleting the
 * login file and clearing the model before exiting.
 */
package cn.alvarel.alvarel2cv3.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.AppManager;
import cn.alvarel.alvarel2cv3.K12Application;
import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.response.CourseModel;
import cn.alvarel.alvarel2cv3.response.PersonalModel;
import cn.alvarel.alvarel2cv3.response.SchoolInfoModel;
import cn.alvarel.alvarel2cv3.response.StudentModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /**
     * Cache key of the signed-in user; read by getPersonalModel and deleted by handleForbidden.
     */
    private static final String LOGIN_INFO = "Login_Info";

    /**
     * The signed-in user: the application's, else the one cached at sign-in.
     */
    public static PersonalModel getPersonalModel(Context ctx) {
        K12Application app = K12Application.getInstance();
        PersonalModel model = app.getPersonalModel();
        // When the file is also absent, null is stored and returned, and the next call reads the
        // file again.
        if (model == null) {
            model = (PersonalModel) CacheUtil.read(ctx, LOGIN_INFO);
            app.setPersonalModel(model);
        }
        return model;
    }

    /**
     * Puts the cached school, course and student info into the application until fresh copies load.
     */
    public static void initHome(Context ctx) {
        K12Application app = K12Application.getInstance();
        // CacheUtil.read returns null for a missing or unreadable entry, so each model may be set
        // to null here.
        app.setSchoolInfoModel((SchoolInfoModel) CacheUtil.read(ctx, "School_Info"));
        app.setCourseModel((CourseModel) CacheUtil.read(ctx, "Course_Info"));
        app.setStudentModel((StudentModel) CacheUtil.read(ctx, "Student_Info"));
    }

    /**
     * Placeholder avatar: the name's first character on a solid circle, blue for sex "1", else purple.
     */
    public static void setAvatar(Context ctx, String name, String sex, TextView view, String avatarUrl, int textSize) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ContextCompat.getColor(ctx, "1".equals(sex) ? R.color.blue : R.color.purple));
        view.setBackground(circle);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(textSize);
        // Only the first char is shown; a null or empty name leaves the circle blank.
        view.setText(TextUtils.isEmpty(name) ? "" : name.substring(0, 1));
    }

    /**
     * The sign-in is refused: drops the cached user and closes the app.
     */
    public static void handleForbidden(Context ctx) {
        // Deleting the file first means getPersonalModel can no longer restore the user from the
        // cache.
        ctx.deleteFile(LOGIN_INFO);
        K12Application.getInstance().setPersonalModel(null);
        AppManager.getInstance().exitApp(ctx);
    }

    public static String getTopActivityName(Context ctx) {
        Activity top = AppManager.getInstance().currentActivity();
        return top == null ? "" : top.getClass().getSimpleName();
    }

    public static int dp2px(Context ctx, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // giving 5.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void initRecyclerView(Activity activity, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * time in seconds; mode 1 gives "yyyy-MM-dd HH:mm", any other mode "yyyy-MM-dd".
     */
    public static String formatTime(long time, int mode) {
        String pattern = mode == 1 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        // Seconds are scaled to milliseconds in long arithmetic; formatting uses the device's
        // default time zone and locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time * 1000));
    }
}
