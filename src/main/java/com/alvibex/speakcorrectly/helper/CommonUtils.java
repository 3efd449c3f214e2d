package com.alvibex.speakcorrectly.helper;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Dialog helpers shared by the screens.
 */
public class CommonUtils {

    /**
     * Shows the message in a dialog whose OK button closes it.
     */
    public static void showMessageDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
