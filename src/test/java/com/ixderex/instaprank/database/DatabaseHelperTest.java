/*
 * Checks DatabaseHelper on a Robolectric database. It inserts chats and messages, reads them back,
 * updates and deletes them, and follows the link rows in mesajlar_sohbetler that tie messages to
 * chats. setUp resets the singleton through TestState, so each test gets a new helper. Several
 * message fields are written under one accessor name and read under another, and the asserts
 * confirm each pair reads back what was written.
 */
package com.ixderex.instaprank.database;

import android.database.DatabaseUtils;

import com.ixderex.instaprank.TestState;
import com.ixderex.instaprank.model.AppName;
import com.ixderex.instaprank.model.AppState;
import com.ixderex.instaprank.model.Chat;
import com.ixderex.instaprank.model.Message;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The photo path is derived from the name, so tests can tell chats apart by it.
     */
    private int chat(String name, String status) {
        Chat chat = new Chat();
        chat.setName(name);
        chat.setPhoto("/sdcard/" + name + ".jpg");
        chat.setStatus(status);
        return (int) db.insertChat(chat);
    }

    private Message message(String text, String side, String photo, String heart) {
        Message message = new Message();
        message.setText(text);
        message.setSender(side);
        message.setTime("12:34:56");
        message.setStatus("goruldu");
        message.setImagePath(photo);
        message.setHeart(heart);
        return message;
    }

    @Test
    public void messagesOfEachKindAreReadBackWholeForTheirChat() {
        int ayse = chat("ayse", "OKUNDU");
        int other = chat("other", "OKUNDU");
        // The first insert is a date row with side "kayityok". The message sent to other must not
        // appear, so ayse reads back 4 messages, not 5.
        db.insertMessage(message("Today 12:34", "kayityok", "kayityok", "kayityok"), new long[]{ayse});
        db.insertMessage(message("hi", "right", "kayityok", "kayityok"), new long[]{ayse});
        db.insertMessage(message("kayityok", "left", "/sdcard/p.jpg", "kayityok"), new long[]{ayse});
        db.insertMessage(message("kayityok", "left", "kayityok", "kalp"), new long[]{ayse});
        db.insertMessage(message("elsewhere", "right", "kayityok", "kayityok"), new long[]{other});

        List<Message> messages = db.getMessagesForChat(ayse);
        assertEquals(4, messages.size());
        assertEquals("Today 12:34", messages.get(0).getText());
        assertEquals("kayityok", messages.get(0).getSide());
        Message text = messages.get(1);
        // One joined string compares all six fields at once, each read through a different getter
        // from the one used to write it.
        assertEquals("hi|right|12:34:56|goruldu|kayityok|kayityok", text.getMessage() + "|" + text.getTypedBy() + "|"
                + text.getSentAt() + "|" + text.getReadState() + "|" + text.getPhotoPath() + "|" + text.getHeart());
        assertEquals("/sdcard/p.jpg", messages.get(2).getPhotoUrl());
        assertEquals("left", messages.get(2).getSide());
        assertEquals("kalp", messages.get(3).getSendHeart());
        assertEquals("kayityok", messages.get(3).getVoicePath());
    }

    @Test
    public void updateAndDeleteMessage() {
        int ayse = chat("ayse", "OKUNDU");
        db.insertMessage(message("hi", "right", "kayityok", "kayityok"), new long[]{ayse});
        Message edited = db.getMessagesForChat(ayse).get(0);
        edited.setText("bye");
        edited.setSide("left");
        edited.setTime("08:00:00");
        edited.setReadState("gorulmedi");
        // updateMessage writes the edited text, side, time and read state back to the same row.
        db.updateMessage(edited);

        Message read = db.getMessagesForChat(ayse).get(0);
        assertEquals("bye|left|08:00:00|gorulmedi", read.getText() + "|" + read.getSide() + "|" + read.getTime() + "|" + read.getSeenStatus());

        AppState.selectedMessage = read;
        // Deleting the message held in AppState.selectedMessage also clears that static.
        db.deleteMessage(read.getId());
        assertTrue(db.getMessagesForChat(ayse).isEmpty());
        assertNull(AppState.selectedMessage);
    }

    @Test
    public void messagesAndTheirLinksAreFoundByMessageIdWhenLinkIdsRunAhead() {
        int other = chat("other", "OKUNDU");
        int third = chat("third", "OKUNDU");
        int ayse = chat("ayse", "OKUNDU");
        // The shared message takes two link rows. After that, link ids run one ahead: "hi" is
        // message 2 with link 3, "there" is message 3 with link 4.
        db.insertMessage(message("shared", "left", "kayityok", "kayityok"), new long[]{other, third});
        db.insertMessage(message("hi", "right", "kayityok", "kayityok"), new long[]{ayse});
        db.insertMessage(message("there", "right", "kayityok", "kayityok"), new long[]{ayse});

        Message hi = db.getMessagesForChat(ayse).get(0);
        hi.setText("bye");
        db.updateMessage(hi);
        // Deleting "there" by its id of 3 must match message ids. Matching link ids would hit the
        // link of "hi" instead.
        db.deleteMessage(db.getMessagesForChat(ayse).get(1).getId());
        List<Message> left = db.getMessagesForChat(ayse);
        assertEquals(1, left.size());
        assertEquals("bye", left.get(0).getText());

        Chat chat = new Chat();
        chat.setId(ayse);
        // Deleting ayse removes only her link. The shared message keeps its two links, so third
        // still sees one message.
        db.deleteChat(chat, true);
        assertEquals(1, db.getMessagesForChat(third).size());
        assertEquals(2, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "mesajlar_sohbetler"));
    }

    @Test
    public void chatsNewestFirstUpdatedAndDeletedWithTheirMessages() {
        int old = chat("old", "OKUNDU");
        int recent = chat("recent", "OKUNMADI");
        // The raw update backdates old, so the newest-first order does not depend on two inserts
        // landing in the same second.
        db.getWritableDatabase().execSQL("UPDATE sohbetler SET created_at = '2020-01-01 00:00:00' WHERE id = " + old);
        db.insertMessage(message("hi", "right", "kayityok", "kayityok"), new long[]{recent});

        List<Chat> chats = db.getAllChats();
        assertEquals("recent", chats.get(0).getName());
        assertEquals("OKUNMADI", chats.get(0).getReadStatus());
        assertEquals("/sdcard/recent.jpg", chats.get(0).getPhotoUrl());
        assertEquals("old", chats.get(1).getName());

        Chat chat = chats.get(0);
        chat.setName("renamed");
        chat.setReadStatus("OKUNDU");
        db.updateChat(chat);
        assertEquals("renamed", db.getAllChats().get(0).getName());
        assertEquals("OKUNDU", db.getAllChats().get(0).getStatus());

        // Deleting with true also removes the chat's messages. recent held the only message, so
        // the mesajlar table ends empty.
        db.deleteChat(chat, true);
        assertEquals(1, db.getAllChats().size());
        assertEquals(old, db.getAllChats().get(0).getId());
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "mesajlar"));
    }

    @Test
    public void appNameLastSavedWins() {
        // With nothing saved, getAppName gives the default name; after two saves, the one saved
        // last is returned.
        assertEquals("Instagram", db.getAppName().getName());
        db.insertAppName(new AppName("first"));
        db.insertAppName(new AppName("second"));
        assertEquals("second", db.getAppName().getName());
    }
}
