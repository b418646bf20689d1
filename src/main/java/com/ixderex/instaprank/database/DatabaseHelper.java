/*
 * Stores chats, messages, a link table that ties each message to one or more chats, and a table of
 * application names in one SQLite file. Callers insert a chat first and then pass its id in the
 * array given to insertMessage, which writes the message row and one link row per chat id.
 * getMessagesForChat later joins all three tables back together. Deleting runs the other way:
 * message rows and their links, then the chat row. Every insert stamps created_at from the local
 * clock, and getInstance hands back a cached helper.
 */
package com.ixderex.instaprank.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixderex.instaprank.model.AppName;
import com.ixderex.instaprank.model.AppState;
import com.ixderex.instaprank.model.Chat;
import com.ixderex.instaprank.model.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String LOG = "DatabaseHelper";

    /**
     * Raising this above 1 makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * every table and all stored rows.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "insta_prank_sqlite_database";

    // Table Names
    private static final String TABLE_MESSAGE = "mesajlar";
    private static final String TABLE_CHAT = "sohbetler";
    private static final String TABLE_MESSAGE_CHAT = "mesajlar_sohbetler";
    private static final String TABLE_APP_NAME = "application_name";

    // Common column names
    private static String KEY_ID="id";
    /**
     * Filled by getDateTime on every insert and never changed by the update methods; getAllChats
     * sorts chats on it.
     */
    private static final String KEY_CREATED_AT = "created_at";

    // message table - column names
    private static String KEY_MESSAGE = "mesaj";
    private static String KEY_TYPED_BY = "kim_gonderdi";
    private static String KEY_SENT_AT = "gonderilme_zamani";
    private static String KEY_DELIVERY_TYPE = "iletilme_durumu";
    private static String KEY_SEND_PHOTO= "send_fotograf";
    private static String KEY_SEND_HEART= "send_kalp";

    //2. table - column names
    private static String KEY_CHAT_NAME = "isim";
    private static String KEY_CHAT_PHOTO= "fotograg";
    private static String KEY_STATUS = "okundumu";

    //appname table
    private static String KEY_APP_NAME = "name";

    // message chat link table - column names
    private static final String FOREIGN_KEY_MESSAGE_ID = "mesaj_id";
    /**
     * Each link row pairs one mesaj_id with one sohbet_id, so a message shown in several chats has
     * several link rows. These are plain INTEGER columns, so the methods below keep them in step
     * with the message and chat tables, as deleteMessage does.
     */
    private static final String FOREIGN_KEY_CHAT_ID = "sohbet_id";


    // Table message create statement
    private static final String CREATE_TABLE_MESSAGE = "CREATE TABLE "+ TABLE_MESSAGE + "(" + KEY_ID + " INTEGER PRIMARY KEY ," + KEY_MESSAGE + " TEXT,"
            + KEY_TYPED_BY + " TEXT," + KEY_SENT_AT + " TEXT," + KEY_DELIVERY_TYPE + " TEXT," + KEY_SEND_PHOTO + " TEXT,"
            + KEY_SEND_HEART + " TEXT," + KEY_CREATED_AT + " DATETIME" + ")";

    //Table chat create statement
    private static final String CREATE_TABLE_CHAT= "CREATE TABLE "+ TABLE_CHAT + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_CHAT_NAME + " TEXT," + KEY_CHAT_PHOTO + " TEXT," + KEY_STATUS+ " TEXT,"
            + KEY_CREATED_AT + " DATETIME" + ")";

    // Table message chat create statement
    private static final String CREATE_TABLE_MESSAGE_CHAT= "CREATE TABLE "+ TABLE_MESSAGE_CHAT+ "(" + KEY_ID + " INTEGER PRIMARY KEY ,"
            + FOREIGN_KEY_MESSAGE_ID + " INTEGER," + FOREIGN_KEY_CHAT_ID + " INTEGER," + KEY_CREATED_AT + " DATETIME" + ")";

    // Table application_name create statement
    private static final String CREATE_TABLE_APP_NAME= "CREATE TABLE "+ TABLE_APP_NAME+ "(" + KEY_APP_NAME + " TEXT"+ ","
            +KEY_CREATED_AT + " DATETIME" + ")";

    /**
     * Shared by getInstance; it starts null and is set on the first call.
     */
    private static DatabaseHelper instance =null;

    /**
     * Returns the helper built from the first Context passed in, and later calls ignore their
     * argument. The constructor is public, so other code can still create separate helpers on the
     * same database file.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Formats the current local time with zero-padded fields, largest unit first, so the text
     * sorts in the same order as the times it holds, which getAllChats relies on. A new formatter
     * is built on each call, so no formatter is shared between calls.
     */
    private String getDateTime(){
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return (dateFormat.format(date));
    }

    // updating a message
    public int updateMessage(Message message) {
        // Rewrites every content column of the row whose id equals message.getId() and leaves
        // created_at untouched. It returns the number of rows changed, which is 0 when no row has
        // that id.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MESSAGE, message.getMessage());
        values.put(KEY_TYPED_BY, message.getTypedBy());
        values.put(KEY_SENT_AT, message.getSentAt());
        values.put(KEY_DELIVERY_TYPE, message.getDeliveryType());
        values.put(KEY_SEND_PHOTO, message.getSendPhoto());
        values.put(KEY_SEND_HEART, message.getSendHeart());

        // updating row
        System.out.println("update mesaj" + message);
        return db.update(TABLE_MESSAGE, values, KEY_ID + " = ?",new String[] { String.valueOf(message.getId())});

    }

    // inserting an app_name
    public long insertAppName(AppName appName) {
        // application_name has no id column, so each call adds another row instead of replacing
        // one; getAppName then reads back the last row its cursor returns.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_APP_NAME, appName.getName());
        values.put(KEY_CREATED_AT, getDateTime());
        // insert row
        return db.insert(TABLE_APP_NAME, null, values);
    }

    // create 1- message
    public long insertMessage(Message message,long[] allChatIds) {
        // Writes the message row first, then one link row per entry in allChatIds, so one message
        // can appear in several chats. An empty array leaves the message unlinked, and
        // getMessagesForChat will not return it.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_MESSAGE, message.getMessage());
        values.put(KEY_TYPED_BY, message.getTypedBy());
        values.put(KEY_SENT_AT, message.getSentAt());
        values.put(KEY_DELIVERY_TYPE, message.getDeliveryType());
        values.put(KEY_SEND_PHOTO, message.getSendPhoto());
        values.put(KEY_SEND_HEART, message.getSendHeart());
        values.put(KEY_CREATED_AT, getDateTime());
        // insert row
        long messageId = db.insert(TABLE_MESSAGE, null, values);

        System.out.println("create mesaj" + message);
        for (long chatId : allChatIds) {
            insertMessageChatLink(messageId, chatId);
        }

        return messageId;
    }

    /**
     * Creating a new chat
     */
    public long insertChat(Chat chat) {
        // Returns the new row id, which for an INTEGER PRIMARY KEY column is SQLite's rowid, or -1
        // if the insert fails. This id is what insertMessage expects in allChatIds and what
        // getMessagesForChat takes.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CHAT_NAME, chat.getName());
        values.put(KEY_CHAT_PHOTO, chat.getPhoto());
        values.put(KEY_STATUS, chat.getStatus());
        values.put(KEY_CREATED_AT, getDateTime());

        // insert row
        long chatId = db.insert(TABLE_CHAT, null, values);

        System.out.println("create yeni sohbet" + chat);

        return chatId;
    }

    // create 3- mesaj to chat link
    public long insertMessageChatLink(long messageId, long chatId) {
        // Adds one pairing row with its own id; calling it twice with the same pair stores two
        // rows.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(FOREIGN_KEY_MESSAGE_ID, messageId);
        values.put(FOREIGN_KEY_CHAT_ID, chatId);
        values.put(KEY_CREATED_AT, getDateTime());

        return db.insert(TABLE_MESSAGE_CHAT, null, values);
    }

    // getting all chats
    public List<Chat> getAllChats() {
        List<Chat> chats = new ArrayList<Chat>();
        // Newest chats come first because getDateTime's fixed-width text sorts in time order.
        // Chats created within the same second come back in whatever order SQLite returns.
        String selectQuery = "SELECT  * FROM " + TABLE_CHAT+" ORDER BY " + KEY_CREATED_AT + " DESC";

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Chat chat = new Chat();
                chat.setId(c.getInt((c.getColumnIndex(KEY_ID))));
                chat.setName(c.getString(c.getColumnIndex(KEY_CHAT_NAME)));
                chat.setPhoto(c.getString(c.getColumnIndex(KEY_CHAT_PHOTO)));
                chat.setStatus(c.getString(c.getColumnIndex(KEY_STATUS)));

                // adding to chat list
                chats.add(chat);
            } while (c.moveToNext());
        }
        // The cursor is closed before returning, and an empty table gives an empty list, not null.
        c.close();

        return chats;
    }

    // get messages for chat
    public List<Message> getMessagesForChat(int chatId) {
        ArrayList<Message> messages = new ArrayList<Message>();
        // Joins the chat, link and message tables. For chatId 5 it keeps link rows whose sohbet_id
        // is 5, but only while chat 5 itself still exists, and returns the message rows those
        // links point to. There is no ORDER BY, so the messages come in whatever order SQLite
        // produces.
        String selectQuery = "SELECT  td.* FROM " + TABLE_MESSAGE + " td, " + TABLE_CHAT
                + " tg, " + TABLE_MESSAGE_CHAT + " tt WHERE tg." + KEY_ID + " = '"
                + chatId + "'" + " AND tg." + KEY_ID + " = "
                + "tt." + FOREIGN_KEY_CHAT_ID + " AND td." + KEY_ID
                + " = " + "tt." + FOREIGN_KEY_MESSAGE_ID;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Message message = new Message();
                // td.* selects only message columns, so id here is the message id, not the chat id
                // or the link id.
                message.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                message.setMessage(c.getString(c.getColumnIndex(KEY_MESSAGE)));
                message.setTypedBy(c.getString(c.getColumnIndex(KEY_TYPED_BY)));
                message.setSentAt(c.getString(c.getColumnIndex(KEY_SENT_AT)));
                message.setDeliveryType(c.getString(c.getColumnIndex(KEY_DELIVERY_TYPE)));
                message.setSendPhoto(c.getString(c.getColumnIndex(KEY_SEND_PHOTO)));
                message.setSendHeart(c.getString(c.getColumnIndex(KEY_SEND_HEART)));

                // adding to message list
                messages.add(message);
            } while (c.moveToNext());
        }
        c.close();

        return messages;
    }
    public AppName getAppName() {
        String selectQuery = "SELECT  * FROM " + TABLE_APP_NAME;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // An AppName is returned even when the table is empty, with no name set. With several
        // rows, each pass overwrites the name, so the last row read wins.
        AppName appName = new AppName();

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                appName.setName(c.getString(c.getColumnIndex(KEY_APP_NAME)));
            } while (c.moveToNext());
        }
        c.close();

        return appName;
    }


    // delete message
    public void deleteMessage(long message_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Removes the message row and then every link row for it, so no link is left pointing at
        // the deleted message.
        db.delete(TABLE_MESSAGE, KEY_ID + " = ?",
                new String[]{String.valueOf(message_id)});
        db.delete(TABLE_MESSAGE_CHAT, FOREIGN_KEY_MESSAGE_ID + " = ?",
                new String[]{String.valueOf(message_id)});

        System.out.println("delete mesaj" + message_id);

        // Clears the app-wide selected message on every delete, whichever id was removed.
        AppState.selectedMessage = null;

    }
    // delete message chat link
    public void deleteMessageChatLinks(long message_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes only the link rows; the message row itself stays.
        db.delete(TABLE_MESSAGE_CHAT, FOREIGN_KEY_MESSAGE_ID + " = ?",
                new String[]{String.valueOf(message_id)});
    }

    // delete chat
    public void deleteChat(Chat chat, boolean should_delete_all_messages) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Messages are collected before the chat row is deleted because getMessagesForChat joins
        // on the chat table; with the chat already gone, it would return nothing. When this flag
        // is false, only the chat row is removed, and its link rows and messages remain.
        if (should_delete_all_messages) {

            // get all messages under this chat
            List<Message> chatMessages = getMessagesForChat(chat.getId());

            // delete all messages
            for (Message message : chatMessages) {

                deleteMessage(message.getId());
                System.out.println("delete yeni sohbet mesajları" + message);

            }
            for (Message message : chatMessages) {
                deleteMessageChatLinks(message.getId());
                System.out.println("delete birlesik mesajları" + message);

            }
        }

        // now delete the chat
        db.delete(TABLE_CHAT, KEY_ID + " = ?",
                new String[]{String.valueOf(chat.getId())});

    }

    // updating a chat
    public int updateChat(Chat chat) {
        // Like updateMessage, this keeps created_at as first written, so editing a chat does not
        // move it in the order from getAllChats. It returns the number of rows changed.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CHAT_NAME, chat.getName());
        values.put(KEY_CHAT_PHOTO, chat.getPhoto());
        values.put(KEY_STATUS, chat.getStatus());

        System.out.println("update yeni sohbet" + chat);

        // updating row
        return db.update(TABLE_CHAT, values, KEY_ID + " = ?",
                new String[] { String.valueOf(chat.getId()) });
    }

    /**
     * Runs only when the database file does not exist yet, and creates all four tables in one
     * pass.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //creating requried tables
        db.execSQL(CREATE_TABLE_MESSAGE);
        db.execSQL(CREATE_TABLE_CHAT);
        db.execSQL(CREATE_TABLE_MESSAGE_CHAT);
        db.execSQL(CREATE_TABLE_APP_NAME);

    }

    /**
     * Called when DATABASE_VERSION is higher than the stored version. It drops all four tables
     * with their data and rebuilds the empty schema through onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE_CHAT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APP_NAME);

        // create new tables
        onCreate(db);
    }


}
