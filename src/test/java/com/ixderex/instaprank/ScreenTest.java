/*
 * Base for the screen tests. Before each test, startFresh clears the app's statics through
 * TestState and registers Gallery under the "test.gallery" authority. It then takes the
 * DatabaseHelper singleton, which reset forces to be rebuilt. JUnit runs a superclass @Before
 * first, so a subclass's own setup can already use store. addChat, message and text put chats in
 * the store; opened, pickPicture, row and shown read what the screens start and display.
 */
package com.ixderex.instaprank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixderex.instaprank.database.DatabaseHelper;
import com.ixderex.instaprank.model.AppState;
import com.ixderex.instaprank.model.Chat;
import com.ixderex.instaprank.model.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** What the screen tests share: fresh statics, a gallery to pick from, chats to start with. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /** The phone's gallery: one picture, whose file path it gives in the _data column; one it gives no path for; one gone. */
    public static class Gallery extends ContentProvider {
        static final Uri PICTURE = Uri.parse("content://test.gallery/images/7");
        static final Uri NO_PATH = Uri.parse("content://test.gallery/images/8");
        static final Uri GONE = Uri.parse("content://test.gallery/images/9");
        /**
         * The file path the picture reports in its _data column.
         */
        static final String PATH = "/sdcard/DCIM/beach.jpg";

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
            // A null cursor gives the "gone" case, so callers must cope with no cursor at all.
            if (GONE.equals(uri)) {
                return null;
            }
            // The cursor takes the caller's projection but gets a one-value row. A query must
            // therefore ask for exactly one column, or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {NO_PATH.equals(uri) ? null : PATH});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // the picture's bytes: none, which decodes to no bitmap, as a broken file would
            return ParcelFileDescriptor.open(new File("/dev/null"), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /**
     * Set anew in startFresh before every test.
     */
    protected DatabaseHelper store;

    @Before
    public void startFresh() throws Exception {
        TestState.reset();
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        store = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A chat as the new chat screen makes it: its date row first, then the messages. */
    protected Chat addChat(String name, String readStatus, Message... messages) {
        Chat chat = new Chat();
        chat.setName(name);
        chat.setPhoto("kayityok");
        chat.setReadStatus(readStatus);
        // insertChat returns the new row id as a long. It is narrowed to int for the model and
        // reused as the link target below.
        chat.setId((int) store.insertChat(chat));
        // The date row goes in first so it is always position 0. Each insert takes an array of
        // chat ids and links the message to every chat listed.
        store.insertMessage(message("kayityok", "Today 10:00", "kayityok", "kayityok"), new long[] {chat.getId()});
        for (Message message : messages) {
            store.insertMessage(message, new long[] {chat.getId()});
        }
        return chat;
    }

    protected static Message message(String side, String text, String photo, String heart) {
        Message message = new Message();
        message.setSide(side);
        message.setText(text);
        message.setPhotoPath(photo);
        message.setHeart(heart);
        // Every built message has a fixed time and read state. Tests rely on this to see "01:02"
        // and the flip to "gorulmedi".
        message.setTime("01:02:03");
        message.setReadState("goruldu");
        return message;
    }

    protected static Message text(String side, String text) {
        return message(side, text, "kayityok", "kayityok");
    }

    protected List<Message> messages() {
        // Needs AppState.currentChat to be set; with null it throws a NullPointerException.
        return store.getMessagesForChat(AppState.currentChat.getId());
    }

    /** The screen started last, checked to be the given one. */
    protected static Intent opened(Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent it returns, so repeated calls check started
        // screens in order. If nothing was started, next is null and getComponent throws.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Answers the screen's gallery request as the phone's picker would: with the picture's uri. */
    protected static void pickPicture(Activity screen) {
        pickPicture(screen, Gallery.PICTURE);
    }

    protected static void pickPicture(Activity screen, Uri picture) {
        // Takes the oldest pending start-for-result and checks it is a pick from external images.
        // It replies with the request's own intent so the result reaches the screen's handler with
        // the matching request code.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.intent.getData());
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** The row at a position, the list laid out on a tall screen. */
    protected static View row(RecyclerView list, int position) {
        // A RecyclerView makes view holders only during layout. Measuring and laying out on every
        // call picks up adapter changes, and 4000 pixels leaves room for every row these tests
        // use.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String shown(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
