/*
 * Robolectric tests of the launch screen, the chat list and the notification page, using
 * ScreenTest's store and helpers. They check the launch counter and first-launch flag, the empty
 * list and its new-chat shortcut, the order and look of rows for different last messages, and
 * where the notification page leads with and without its HTML.
 */
package com.ixderex.instaprank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixderex.instaprank.activity.MainActivity;
import com.ixderex.instaprank.activity.NotificationActivity;
import com.ixderex.instaprank.activity.WelcomeActivity;
import com.ixderex.instaprank.activity.YeniSohbetEkleActivity;
import com.ixderex.instaprank.model.AppState;
import com.ixderex.instaprank.settings.AppPreferences;

import app.launch.AppLaunchHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatListTest extends ScreenTest {

    @Test
    public void launchIsRecordedAndOpensTheChatListEmptyOnAFreshInstall() {
        // launchCount is static and outlives single tests, so the check is relative to its value
        // before.
        int launches = AppLaunchHelper.launchCount;
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(launches + 1, AppLaunchHelper.launchCount);
        // Opening the welcome screen clears the first-time flag and hands over to the chat list.
        assertFalse(new AppPreferences(welcome).isFirstTimeLaunch());
        assertTrue(welcome.isFinishing());

        MainActivity list = Robolectric.buildActivity(MainActivity.class, opened(MainActivity.class)).setup().get();
        View empty = list.findViewById(R.id.txt_sohbet_bos);
        // On an empty store the empty-state view shows, and tapping it opens the new-chat form.
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.performClick();
        opened(YeniSohbetEkleActivity.class);
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void chatsShowNewestFirstWithTheirLastMessage() {
        // Four last messages: a text, a photo from the right side, a photo from the left side, and
        // a "kalp" message.
        addChat("Ann", "OKUNDU", text("right", "see you"));
        addChat("Bob", "OKUNDU", message("right", "kayityok", "/sdcard/a.jpg", "kayityok"));
        addChat("Cem", "OKUNMADI", message("left", "kayityok", "/sdcard/b.jpg", "kayityok"));
        addChat("Dan", "OKUNDU", message("left", "kayityok", "kayityok", "kalp"));
        // a minute apart: the list sorts by creation time, which counts only seconds
        store.getWritableDatabase().execSQL(
                "UPDATE sohbetler SET created_at = datetime('2024-05-01 10:00', '+' || id || ' minutes')");

        // created_at moves each chat id minutes past one fixed time, so Dan, added fourth, sorts
        // first and Ann last.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.txt_sohbet_bos).getVisibility());
        RecyclerView list = screen.findViewById(R.id.recycler_view_sohbetler);

        View dan = row(list, 0);
        assertEquals("Dan", shown(dan, R.id.txt_isim));
        // A "kalp" last message shows the kalp view and hides the text view.
        assertEquals(View.VISIBLE, dan.findViewById(R.id.rl_txt_sohbet_kalp).getVisibility());
        assertEquals(View.INVISIBLE, dan.findViewById(R.id.rl_txt_sohbet_mesaj).getVisibility());
        View cem = row(list, 1);
        // A left-side photo shows the chat name before the shared-photo text, and Cem's unread
        // status makes the name bold.
        assertEquals("Cem " + screen.getString(R.string.f_shared_photo), shown(cem, R.id.txt_mesaj));
        assertSame(Typeface.DEFAULT_BOLD, ((TextView) cem.findViewById(R.id.txt_isim)).getTypeface());
        // A right-side photo shows the you-shared-photo text instead.
        assertEquals(screen.getString(R.string.you_shared_photo), shown(row(list, 2), R.id.txt_mesaj));
        View ann = row(list, 3);
        assertEquals("Ann", shown(ann, R.id.txt_isim));
        assertEquals("see you", shown(ann, R.id.txt_mesaj));
        // Ann is read, so her name keeps the default typeface.
        assertSame(Typeface.DEFAULT, ((TextView) ann.findViewById(R.id.txt_isim)).getTypeface());
    }

    @Test
    public void notificationShowsItsPageOrGoesToTheChatList() {
        // With HTML set, the page loads it and starts nothing until back opens the welcome screen.
        AppState.notificationHtml = "<p>3 new followers</p>";
        NotificationActivity page = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        WebView web = page.findViewById(R.id.vwMesaj);
        assertEquals("<p>3 new followers</p>", shadowOf(web).getLastLoadData().data);
        assertNull(shadowOf(page).getNextStartedActivity());
        page.findViewById(R.id.notification_geri).performClick();
        opened(WelcomeActivity.class);

        // Without HTML the page goes straight to the chat list.
        AppState.notificationHtml = null;
        Robolectric.buildActivity(NotificationActivity.class).setup();
        opened(MainActivity.class);
    }
}
