package cn.alvarel.alvarel2cv3.utils;

import android.view.View;
import android.widget.Toast;

/**
 * Short notices shown over the screen that holds the given view.
 */
public class MessageUtils {

    public static void showMessage(View view, String msg) {
        Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showWarning(View view, String msg) {
        Toast.makeText(view.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
