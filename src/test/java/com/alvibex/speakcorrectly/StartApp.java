/*
 * Runs from JUnit but asserts nothing. It asks the package manager for the app's launch intent and
 * builds that activity under Robolectric. It then waits with CategoriesActivityTest.waitFor until
 * every list row is laid out, and prints each row's tick state and label.
 */
package com.alvibex.speakcorrectly;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command runs it alone. Opens the manifest's launcher activity
 * under Robolectric, as a launcher would, and prints what the first screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The launch intent names the manifest's launcher activity, so the class is never
        // hard-coded here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        RecyclerView list = activity.findViewById(R.id.screen);
        // Reuses the shared polling helper, which fails after 20 seconds if the rows never arrive.
        CategoriesActivityTest.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        System.out.println(activity.getClass().getSimpleName() + " lists:");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each line reads "[x]" for a ticked box or "[ ]" otherwise, followed by the row's
            // label.
            System.out.println("  [" + (((CheckBox) row.findViewById(R.id.checkbox1)).isChecked() ? "x" : " ") + "] "
                    + ((TextView) row.findViewById(R.id.up)).getText());
        }
    }
}
