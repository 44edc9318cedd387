/*
 * Collects a title, message, button texts and a confirm listener through chained setters, then
 * builds and shows an AlertDialog from them in show(). init has to run before show because the
 * builder needs its context.
 */
package cn.alvarel.alvarel2cv3.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * A message in an AlertDialog: getInstance().init(ctx, title, msg).setButton(ok, cancel)
 * .setListener(l).show(). The confirm button calls the listener; a null cancel text shows no
 * cancel button.
 */
public class MessageDialog {
    private Context context;
    private String title;
    private String message;
    /**
     * Default confirm label, used unless setButton replaces it.
     */
    private String confirmText = "确定";
    private String cancelText;
    private ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm();
    }

    public static MessageDialog getInstance() {
        // Each call returns a fresh instance, so no state is shared between dialogs.
        return new MessageDialog();
    }

    public MessageDialog init(Context context, String title, String message) {
        this.context = context;
        this.title = title;
        this.message = message;
        return this;
    }

    public MessageDialog setButton(String confirmText, String cancelText) {
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        return this;
    }

    public MessageDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
        // A null or empty message shows only the title and buttons.
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (cancelText != null) {
            // With a null click listener the cancel button only closes the dialog.
            builder.setNegativeButton(cancelText, null);
        }
        return builder.show();
    }
}
