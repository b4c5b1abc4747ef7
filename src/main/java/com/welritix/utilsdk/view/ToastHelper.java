package com.welritix.utilsdk.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvaren.examtestingengine.util.FontProvider;

/**
 * Keeps at most one toast: showing a new one cancels the previous one. The app's font is set on
 * toasts that have a view (text toasts of apps targeting Android 11 and later have none). Any
 * failure is swallowed and no toast appears.
 */
public class ToastHelper {

    private static Toast toast;

    private static String lastMessage;

    public static void showToast(Context context, int messageRes, int Duration) {
        try {
            if (toast != null) toast.cancel();
            // A resource toast has no text to compare, so it resets the record that
            // showUniqueToast checks.
            lastMessage = "";
            toast = Toast.makeText(context,messageRes, Duration);
            setFont(context, toast);
            toast.show();
        }catch(Exception e){

        }
    }

    /**
     * Shows nothing if the message equals the last one recorded. The record is kept after the
     * toast disappears, so the same text stays suppressed until a different message is shown.
     */
    public static void showUniqueToast(Context context, String message, int Duration) {
        try {
            boolean isNew = true;
            if (toast != null && lastMessage != null) {
                if (lastMessage.equals(message)) {
                    isNew = false;
                } else {
                    toast.cancel();
                }
            }
            if (isNew) {
                lastMessage=message;
                toast = Toast.makeText(context, message, Duration);
                setFont(context, toast);
                toast.show();
            }
        }catch(Exception e){

        }
    }

    public static void showToast(Context context, String message, int Duration) {
        try {
            if (toast != null) toast.cancel();
            lastMessage = message;
            toast = Toast.makeText(context, message, Duration);
            setFont(context, toast);
            toast.show();
        }catch(Exception e){

        }
    }

    /** Toasts without a view (text toasts from Android 11 on) keep the system font. */
    private static void setFont(Context context, Toast toast) {
        if (toast.getView() != null) {
            TextView v = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
            v.setTypeface(FontProvider.getRegularTypeface(context));
        }
    }
}
