/*
 * Tests the MaterialDialogs the app shows, and its Glide image loads, by acting on real screens in
 * Robolectric. dialog() idles the main looper so queued work runs, then takes the latest dialog
 * and fails unless it is showing. press() idles again after a button, so the button's effects are
 * in place before the asserts: a started activity, a saved row, a rebound list. Each result is
 * checked on screen and in the store the base class opens.
 */
package com.ixderex.instaprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixderex.instaprank.activity.MainActivity;
import com.ixderex.instaprank.activity.MesajYazActivity;
import com.ixderex.instaprank.activity.SohbetDuzenleActivity;
import com.ixderex.instaprank.model.AppState;
import com.ixderex.instaprank.model.Chat;
import com.ixderex.instaprank.model.Message;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The dialogs and loaders of the libraries the app calls, driven through its screens. */
public class DialogsTest extends ScreenTest {

    private static MaterialDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void press(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratePromptShowsAfterAHundredLaunchesAndTenDaysThenStopsForGood() {
        // These keys hold the launch count and first-launch time the rate prompt reads. Writing
        // them sets up any history the test needs.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater_instaprank", Context.MODE_PRIVATE);
        long elevenDaysAgo = System.currentTimeMillis() - 11L * 24 * 60 * 60 * 1000;
        // A count of 98 makes this launch the 99th. That is under the hundred, so no dialog is
        // shown even at eleven days.
        prefs.edit().putLong("launch_count_instaprank", 98).putLong("date_firstlaunch_instaprank", elevenDaysAgo).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        // Moving the first launch two days later makes it nine days old. The next launch then
        // reaches the count but not the age.
        prefs.edit().putLong("date_firstlaunch_instaprank", elevenDaysAgo + 2L * 24 * 60 * 60 * 1000).commit();
        Robolectric.buildActivity(MainActivity.class).setup(); // launch 100, but only 9 days in
        assertNull(ShadowDialog.getLatestDialog());
        // Back to eleven days. The next launch is the 101st and passes both limits, so the prompt
        // shows.
        prefs.edit().putLong("date_firstlaunch_instaprank", elevenDaysAgo).commit();

        // no store app: rating falls back to the web page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, a start must resolve to a registered activity. Registering a
        // browser for this web URI lets the positive button's fallback resolve. The started
        // intent's data matching it shows that fallback was used.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixderex.instaprank"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        Robolectric.buildActivity(MainActivity.class).setup();
        press(dialog(), DialogAction.POSITIVE);
        assertEquals(web.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        // Choosing to rate also sets the dontshowagain flag, which stops the prompt.
        assertTrue(prefs.getBoolean("dontshowagain_instaprank", false));

        // Each round clears the preferences and restarts at 99, so the 100th launch shows the
        // prompt again. ShadowDialog.reset forgets that dialog, so a null latest dialog after the
        // next launch proves none was shown.
        for (DialogAction other : new DialogAction[] {DialogAction.NEGATIVE, DialogAction.NEUTRAL}) {
            prefs.edit().clear().putLong("launch_count_instaprank", 99).putLong("date_firstlaunch_instaprank", elevenDaysAgo).commit();
            Robolectric.buildActivity(MainActivity.class).setup();
            press(dialog(), other);
            ShadowDialog.reset();
            Robolectric.buildActivity(MainActivity.class).setup();
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void appTitleDialogSavesOnlyNonEmptyText() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.txtInstagram);
        // A title of just a space is ignored, so only "My Insta" reaches the title view and the
        // store.
        for (String typed : new String[] {" ", "My Insta"}) {
            title.performClick();
            MaterialDialog dialog = dialog();
            ((EditText) dialog.getCustomView().findViewById(R.id.ed_instagram)).setText(typed);
            press(dialog, DialogAction.POSITIVE);
        }
        assertEquals("My Insta", title.getText().toString());
        assertEquals("My Insta", store.getAppName().getName());
    }

    @Test
    public void chatRowOptionsToggleReadEditAndDelete() {
        addChat("Ann", "OKUNDU", text("left", "hi"));
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view_sohbetler);

        // A long press opens the chat's options. For an "OKUNDU" chat the neutral label is the
        // unread string. Pressing it stores "OKUNMADI" and the row's name turns bold.
        row(list, 0).performLongClick();
        MaterialDialog options = dialog();
        assertEquals(screen.getString(R.string.unread), options.getActionButton(DialogAction.NEUTRAL).getText().toString());
        press(options, DialogAction.NEUTRAL);
        assertEquals("OKUNMADI", store.getAllChats().get(0).getReadStatus());
        assertEquals(Typeface.DEFAULT_BOLD, ((TextView) row(list, 0).findViewById(R.id.txt_isim)).getTypeface());

        row(list, 0).performLongClick();
        // The negative button opens SohbetDuzenleActivity. The positive button deletes the chat
        // from the store and from the list.
        press(dialog(), DialogAction.NEGATIVE);
        opened(SohbetDuzenleActivity.class);

        row(list, 0).performLongClick();
        press(dialog(), DialogAction.POSITIVE);
        assertTrue(store.getAllChats().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void dateRowDialogEditsAndDeletes() {
        // The rows are 0 the "Today 10:00" date row, 1 "hi", and 2 a "kayityok" date row with text
        // "Yesterday".
        Chat chat = addChat("Ann", "OKUNDU", text("right", "hi"), message("kayityok", "Yesterday", "kayityok", "kayityok"));
        AppState.currentChat = chat;
        MesajYazActivity screen = Robolectric.buildActivity(MesajYazActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view_mesajlar);

        row(list, 0).performClick();
        MaterialDialog dialog = dialog();
        EditText text = dialog.getCustomView().findViewById(R.id.ed_today);
        assertEquals("Today 10:00", text.getText().toString());
        text.setText("Monday 09:00");
        press(dialog, DialogAction.POSITIVE);
        // The edited text is saved on the same stored message, which stays first.
        assertEquals("Monday 09:00", store.getMessagesForChat(chat.getId()).get(0).getText());

        // Deleting row 0 does not remove its message; the message stays with empty text. Deleting
        // row 2 removes its message, which leaves two: "" and then "hi".
        row(list, 0).performClick();
        press(dialog(), DialogAction.NEGATIVE);
        row(list, 2).performClick();
        press(dialog(), DialogAction.NEGATIVE);
        List<Message> messages = store.getMessagesForChat(chat.getId());
        assertEquals(2, messages.size());
        assertEquals("", messages.get(0).getText());
        assertEquals("hi", messages.get(1).getText());
    }

    @Test
    public void avatarAndPhotoOfAMissingFileShowTheirPlaceholders() throws InterruptedException {
        // The photo path points at a file that does not exist, so its load fails.
        Chat chat = addChat("Ann", "OKUNDU", message("left", "kayityok", "/sdcard/missing.jpg", "kayityok"));
        AppState.currentChat = chat;
        MesajYazActivity screen = Robolectric.buildActivity(MesajYazActivity.class).setup().get();
        android.view.View photoRow = row((RecyclerView) screen.findViewById(R.id.recycler_view_mesajlar), 1);
        for (int i = 0; i < 20; i++) { // the loads fail on Glide's threads and report back on the main one
            // Twenty rounds of 50 ms give the loads about a second in total. Each idle then
            // delivers whatever has come back.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ImageView photo = photoRow.findViewById(R.id.mesaj_yaz_left_foto);
        ImageView avatar = photoRow.findViewById(R.id.img_mesaj_yaz_left);
        assertNotNull(photo.getDrawable());
        // The failed photo shows the error_image placeholder, and the avatar shows the
        // profilephoto mipmap.
        assertEquals(R.drawable.error_image, shadowOf(photo.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.profilephoto, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }
}
