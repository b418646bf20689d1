/*
 * Robolectric tests of the new-chat and edit-chat form, using ScreenTest's store and helpers. The
 * first test walks the new-chat form from a rejected blank name through three gallery picks to a
 * saved chat, its date row and the opened chat screen. The second reaches the edit form from the
 * chat screen, checks that back discards changes, then saves an edit and checks that only the name
 * changed.
 */
package com.ixderex.instaprank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ixderex.instaprank.activity.MesajYazActivity;
import com.ixderex.instaprank.activity.SohbetDuzenleActivity;
import com.ixderex.instaprank.activity.YeniSohbetEkleActivity;
import com.ixderex.instaprank.model.AppState;
import com.ixderex.instaprank.model.Chat;
import com.ixderex.instaprank.model.Message;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatFormTest extends ScreenTest {

    @Test
    public void newChatIsSavedWithItsDateRowAndOpens() {
        YeniSohbetEkleActivity screen = Robolectric.buildActivity(YeniSohbetEkleActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.ed_sohbet_isim);
        // Spaces only: trimmed to empty, so nothing is stored and no screen starts.
        name.setText("   ");
        screen.findViewById(R.id.btnSohbetKaydet).performClick();
        assertTrue(store.getAllChats().isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.img_sohbet_fotograf).performClick();
        pickPicture(screen);
        screen.findViewById(R.id.img_sohbet_fotograf).performClick();
        // Picks without a usable path must leave the first pick's path in place, which is why the
        // saved photo is Gallery.PATH.
        pickPicture(screen, Gallery.NO_PATH);
        screen.findViewById(R.id.img_sohbet_fotograf).performClick();
        pickPicture(screen, Gallery.GONE);
        name.setText("Ann");
        screen.findViewById(R.id.btnSohbetKaydet).performClick();

        assertEquals(1, store.getAllChats().size());
        Chat chat = store.getAllChats().get(0);
        assertEquals("Ann", chat.getName());
        assertEquals(Gallery.PATH, chat.getPhoto());
        assertEquals("OKUNDU", chat.getReadStatus());
        assertEquals(chat.getId(), AppState.currentChat.getId());
        assertEquals(1, messages().size());
        Message dateRow = messages().get(0);
        assertEquals("kayityok", dateRow.getSide());
        // The date row reads the today string plus hours and minutes, and its time adds seconds.
        assertTrue(dateRow.getText(), dateRow.getText().matches("Today \\d\\d:\\d\\d"));
        assertTrue(dateRow.getTime(), dateRow.getTime().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("goruldu", dateRow.getReadState());
        opened(MesajYazActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void conversationNameOpensTheChatToEditAndBackLeavesItAsItWas() {
        Chat chat = addChat("Ann", "OKUNMADI");
        chat.setPhoto("/sdcard/ann.jpg");
        store.updateChat(chat);
        AppState.currentChat = chat;
        // Tapping the name on the chat screen starts the edit form, which is built from that
        // intent.
        Robolectric.buildActivity(MesajYazActivity.class).setup().get().findViewById(R.id.txt_isim).performClick();
        SohbetDuzenleActivity screen = Robolectric
                .buildActivity(SohbetDuzenleActivity.class, opened(SohbetDuzenleActivity.class)).setup().get();
        EditText name = screen.findViewById(R.id.ed_sohbet_isim);
        assertEquals("Ann", name.getText().toString());
        name.setText("Anna");
        // Back finishes without saving, so the store still holds "Ann".
        screen.findViewById(R.id.sohbet_geri).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("Ann", store.getAllChats().get(0).getName());

        // Built without an intent; AppState.currentChat is still the chat, so the form loads it
        // again.
        screen = Robolectric.buildActivity(SohbetDuzenleActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.ed_sohbet_isim)).setText("Anna");
        screen.findViewById(R.id.btnSohbetKaydet).performClick();
        Chat saved = store.getAllChats().get(0);
        assertEquals("Anna", saved.getName());
        assertEquals("/sdcard/ann.jpg", saved.getPhoto());
        // saveChat only sets name and photo, so the photo and read status stay as stored.
        assertEquals("OKUNMADI", saved.getReadStatus());
        opened(MesajYazActivity.class);
    }
}
