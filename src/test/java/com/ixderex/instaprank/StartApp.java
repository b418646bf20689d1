/*
 * Boots the app under Robolectric outside the suite. main runs the start test through JUnitCore,
 * prints any failure traces and exits with 1 on failure. start resolves the launcher activity,
 * builds it, then builds the first activity it started. It prints that screen's title, the
 * empty-chats text if visible, and one "name | message | time" line per chat row.
 */
package com.ixderex.instaprank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

// Starts the app as the launcher would, in Robolectric, and prints the screen it ends on.
// Not a test (surefire's name patterns leave it out): run it with the README's start command.
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // JUnitCore honours @RunWith, so the Robolectric runner supplies the application, package
        // manager and resources used below.
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Throws if the package declares no launcher activity.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity welcome = start(Class.forName(launcher.activityInfo.name), launch);
        // The launcher screen must have started another by the time the looper idles; otherwise
        // next is null and the next line throws.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity screen = start(Class.forName(next.getComponent().getClassName()), next);

        System.out.println("== " + screen.getClass().getSimpleName() + ": "
                + ((TextView) screen.findViewById(R.id.txtInstagram)).getText());
        TextView emptyText = screen.findViewById(R.id.txt_sohbet_bos);
        if (emptyText.getVisibility() == View.VISIBLE) {
            System.out.println(emptyText.getText());
        }
        RecyclerView chats = screen.findViewById(R.id.recycler_view_sohbetler);
        // Only rows the list has laid out as children are printed.
        for (int i = 0; i < chats.getChildCount(); i++) {
            View row = chats.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.txt_isim)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.txt_mesaj)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.txt_saat)).getText());
        }
    }

    private static Activity start(Class<?> activityClass, Intent intent) {
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) activityClass, intent).setup().get();
        // Runs tasks queued during setup before the activity is returned.
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
