/*
 * Counts app launches in its own preferences file. Once at least 100 launches have been recorded
 * and ten days have passed since the first one, it shows a three-button rating dialog. Pressing
 * any button sets a flag that makes every later recordLaunch return at once, so the prompt stops
 * for good; the positive button also opens the store listing.
 */
package com.ixderex.instaprank.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixderex.instaprank.R;

public class AppRater {
    public static void recordLaunch(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(
                "apprater_instaprank", Context.MODE_PRIVATE);
        // Once the flag is set, nothing more is counted or stored.
        if (prefs.getBoolean("dontshowagain_instaprank", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        // A missing count reads as 0, so the first launch stores 1.
        long launch_count = prefs.getLong("launch_count_instaprank", 0) + 1;
        editor.putLong("launch_count_instaprank", launch_count);

        Long date_firstLaunch = prefs.getLong("date_firstlaunch_instaprank", 0);
        // A stored 0 means no first-launch time has been saved yet, so the current time is saved
        // once and kept after that.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch_instaprank", date_firstLaunch);
        }
        if (launch_count >= 100) {
            // 10 * 24 * 60 * 60 * 1000 is 864,000,000 ms, which is ten days and still fits in an
            // int before it is added to the long. Both conditions must hold, so 100 launches
            // within three days show nothing until day ten.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (10 * 24 * 60 * 60 * 1000)) {
                showRateDialog(context, editor);
            }
        }
        // Commits the count and the first-launch time even when the dialog is shown. The dialog
        // keeps the same editor so it can commit its flag later.
        editor.commit();
    }

    private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        // If the dialog is closed without pressing a button, the flag stays unset, and the next
        // launch shows the dialog again because the count and date checks still pass.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.rate_dialog_title)
                .content(R.string.rate_dialog_message)
                .positiveText(R.string.rate_dialog_ok)
                .neutralText(R.string.rate_dialog_no)
                .negativeText(R.string.rate_dialog_cancel)
                .positiveColor(Color.parseColor("#000000"))
                .negativeColor(Color.parseColor("#000000"))
                .neutralColor(Color.parseColor("#000000"))
                .show();

        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    // Tries the store app's market URI first and falls back to the web listing
                    // when no activity can handle it.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ixderex.instaprank")));
                } catch (ActivityNotFoundException e){
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixderex.instaprank")));
                }
                if (editor != null) {
                    editor.putBoolean("dontshowagain_instaprank", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain_instaprank", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        dialog.getActionButton(DialogAction.NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain_instaprank", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
    }
}
