/*
 * Lets the user compose a chat for the chat held in AppState.currentChat: typed text, a heart, or
 * a picture picked from the gallery. Each one is saved through DatabaseHelper as a Message whose
 * sender is "right" or "left", as chosen on screen. Every write follows the same path: build a
 * Message with "kayityok" in the fields it doesn't use, insert it for the current chat id, reload
 * that chat's messages into MessageAdapter and rebuild the RecyclerView. onCreate must run first,
 * because it loads the messages field and creates the adapter that every handler uses. A picked
 * picture only arrives later, through onActivityResult, after openGallery has started the picker,
 * and a text watcher switches the bottom bar between the heart and camera icons and the sender and
 * send controls.
 */
package com.ixderex.instaprank.activity;

import app.ads.AdConfig;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixderex.instaprank.R;
import com.ixderex.instaprank.adapter.MessageAdapter;
import com.ixderex.instaprank.utils.FontManager;
import com.ixderex.instaprank.database.DatabaseHelper;
import com.ixderex.instaprank.model.AppState;
import com.ixderex.instaprank.model.Message;

import java.io.FileDescriptor;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MesajYazActivity extends AppCompatActivity {

    /**
     * Request code passed to startActivityForResult in openGallery and matched in onActivityResult
     * to recognise the gallery result.
     */
    private static int pickRequestCode = 1;

    MessageAdapter adapter = null;
    /**
     * Message list loaded in onCreate and handed to the adapter; each refresh takes its scroll
     * position from this list's size, and sendHeart and the info dialog read its last and first
     * entries.
     */
    List<Message> messages = null;

    Toolbar toolbar;

    EditText messageEdit;
    ImageView heartImage, cameraImage, leftSenderImage, rightSenderImage,
            pictureImage,backImage;
    TextView sendText, nameText;
    /**
     * Replaced with a new LinearLayoutManager on every refresh, so the scroll to the last message
     * applies to the rebuilt list.
     */
    public RecyclerView.LayoutManager layoutManager = null;
    public RecyclerView recyclerView = null;
    /**
     * Sender stored on every new message; it is "right" by default and is switched between "right"
     * and "left" by tapping the sender icons.
     */
    String sender = "right";
    /**
     * Holds "kayityok" until onActivityResult resolves a file path for the picked image; the same
     * string marks every unused Message field.
     */
    String picturePath = "kayityok";
    ImageButton infoButton;
    RelativeLayout backLayout;

    /**
     * Opens the content URI read-only through the content resolver and decodes it in one pass;
     * BitmapFactory returns null for data it can't decode, and a failure to open throws
     * IOException up to onActivityResult.
     */
    private Bitmap loadBitmap(Uri selectedImage) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(selectedImage, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return bitmap;
    }

    /**
     * Binds the views of R.layout.mesaj_yaz, so it must run after setContentView; it also records
     * this screen in AppState.currentScreen as 1 and applies the FontManager typeface to the chat
     * name.
     */
    private void initViews() {

        messageEdit = (EditText) findViewById(R.id.ed_mesaj_yaz);
        heartImage = (ImageView) findViewById(R.id.img_kalp);
        cameraImage = (ImageView) findViewById(R.id.img_camera);
        leftSenderImage = (ImageView) findViewById(R.id.img_kim_gonderdi_send_left);
        rightSenderImage = (ImageView) findViewById(R.id.img_kim_gonderdi_send_rigth);
        pictureImage = (ImageView) findViewById(R.id.img_pic);
        sendText = (TextView) findViewById(R.id.txt_send);
        backLayout = (RelativeLayout) findViewById(R.id.rl_mesaj_yaz_geri);
        infoButton = (ImageButton) findViewById(R.id.img_info);
        backImage = (ImageView) findViewById(R.id.mesaj_yaz_geri);
        nameText = (TextView) findViewById(R.id.txt_isim);
        AppState.currentScreen = 1;
        sendText.setText(getString(R.string.send_message_button));
        nameText.setTypeface(FontManager.getTypeface(getApplicationContext()));


    }

    /**
     * The picker call returns at once and the picked image is only saved later in
     * onActivityResult, so the refresh here just redraws the messages already stored.
     */
    private void openGallery() {
        Log.d("tiklama:", "camera_click");
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, pickRequestCode);

        // Clearing the text also fires the text watcher, which shows the heart and camera icons
        // and hides the sender and send controls.
        messageEdit.setText("");

        pictureImage.setVisibility(View.VISIBLE);

        rightSenderImage.setVisibility(View.INVISIBLE);
        leftSenderImage.setVisibility(View.INVISIBLE);
        sendText.setVisibility(View.INVISIBLE);

        // Reload from the database, drop the attached views and recycled holders, then attach a
        // fresh layout manager and the adapter, so every row is rebound and the list opens at its
        // end; the same sequence follows each write in this class.
        adapter.updateMessages(DatabaseHelper.getInstance(getApplicationContext()).getMessagesForChat(AppState.currentChat.getId()));
        recyclerView.removeAllViews();
        recyclerView.getRecycledViewPool().clear();
        layoutManager = new LinearLayoutManager(getApplicationContext());
        // Scrolls only when there are two or more messages; with zero or one message there is
        // nothing to scroll to.
        if (messages.size() > 1) {
            layoutManager.scrollToPosition(messages.size() - 1);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds a heart message for the current sender, with "kalp" in the heart field and "kayityok"
     * for text and image. When the messages field holds more than one entry, the heart is added
     * only if the last entry's heart is "kayityok". With zero or one entry it is always added.
     */
    private void sendHeart() {
        Log.d("tiklama:", "mic_click");
        if (messages.size() > 1) {
            // Example: with three messages whose last one has heart "kalp", nothing is inserted
            // and the list is not refreshed.
            if (messages.get(messages.size() - 1).getHeart().toString().trim().equals("kayityok")) {
                Message message = new Message();

                message.setText("kayityok");
                message.setSender(sender);
                message.setTime(getTimeWithSeconds());
                message.setStatus("goruldu");
                message.setImagePath("kayityok");
                message.setHeart("kalp");

                DatabaseHelper aDatabaseHelper = DatabaseHelper.getInstance(getApplicationContext());
                aDatabaseHelper.insertMessage(message, new long[]{AppState.currentChat.getId()});

                if (AppState.currentChat != null) {

                    adapter.updateMessages(aDatabaseHelper.getMessagesForChat(AppState.currentChat.getId()));

                    recyclerView.removeAllViews();
                    recyclerView.getRecycledViewPool().clear();

                    layoutManager = new LinearLayoutManager(getApplicationContext());
                    if (messages.size() > 1) {
                        layoutManager.scrollToPosition(messages.size() - 1);
                    }

                    recyclerView.setLayoutManager(layoutManager);

                    recyclerView.setAdapter(adapter);
                }

            }

        } else {
            // Same insert and refresh as above, without the last-message check.
            Message message = new Message();

            message.setText("kayityok");
            message.setSender(sender);
            message.setTime(getTimeWithSeconds());
            message.setStatus("goruldu");
            message.setImagePath("kayityok");
            message.setHeart("kalp");

            DatabaseHelper aDatabaseHelper = DatabaseHelper.getInstance(getApplicationContext());
            aDatabaseHelper.insertMessage(message, new long[]{AppState.currentChat.getId()});

            if (AppState.currentChat != null) {

                adapter.updateMessages(aDatabaseHelper.getMessagesForChat(AppState.currentChat.getId()));

                recyclerView.removeAllViews();

                recyclerView.getRecycledViewPool().clear();

                layoutManager = new LinearLayoutManager(getApplicationContext());

                if (messages.size() > 1) {
                    layoutManager.scrollToPosition(messages.size() - 1);
                }

                recyclerView.setLayoutManager(layoutManager);

                recyclerView.setAdapter(adapter);

            }

        }


    }

    /**
     * Formats the current time as "yyyy/MM/dd HH:mm:ss", keeps the part after the space and
     * rejoins its three fields; a time of 14:05:09 gives "14:05:09". This string is the time
     * stored on each message.
     */
    private String getTimeWithSeconds() {
        String currentTime =
                new SimpleDateFormat(
                        "yyyy/MM/dd HH:mm:ss")
                        .format(Calendar.getInstance().getTime());

        String[] parts = currentTime.split(" ");

        String[] timeParts = parts[1].split(":");


        return timeParts[0] + ":" + timeParts[1] + ":" + timeParts[2];

    }

    /**
     * Same split as getTimeWithSeconds but keeps only hours and minutes, so 14:05:09 gives
     * "14:05"; used to prefill the info dialog.
     */
    private String getTimeHourMinute() {
        String currentTime =
                new SimpleDateFormat(
                        "yyyy/MM/dd HH:mm:ss")
                        .format(Calendar.getInstance().getTime());

        String[] parts = currentTime.split(" ");

        String[] timeParts = parts[1].split(":");


        return timeParts[0] + ":" + timeParts[1];

    }

    /**
     * Acts only on a successful gallery pick that carries data; another request code, a cancelled
     * pick or a null intent does nothing beyond the superclass call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();
            // MediaStore.Images.Media.DATA is the file-path column; the message stores this path,
            // not the content URI.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor imageCursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);

            // "kayityok" when the gallery gives no cursor, no row or no file path
            boolean hasRow = imageCursor != null && imageCursor.moveToFirst();

            int idx = hasRow ? imageCursor.getColumnIndex(filePathColumn[0]) : -1;
            picturePath = idx >= 0 && !imageCursor.isNull(idx) ? imageCursor.getString(idx) : "kayityok";

            // The cursor is closed before decoding, since only the path string is needed from it.
            if (imageCursor != null) imageCursor.close();

            try {
                // The bitmap is decoded only for the log line below; if opening the URI throws
                // IOException, the catch skips both the insert and the refresh.
                Bitmap bm = loadBitmap(selectedImageUri);
                // A picture message is inserted only when a file path was found; without one the
                // list is still refreshed but nothing new is stored.
                if (!picturePath.toString().trim().equals("kayityok")) {
                    System.out.println("picturepath" + picturePath);
                    Message message = new Message();

                    message.setText("kayityok");
                    message.setSender(sender);
                    message.setTime(getTimeWithSeconds());
                    message.setStatus("goruldu");
                    message.setImagePath(picturePath);
                    message.setHeart("kayityok");

                    DatabaseHelper aDatabaseHelper = DatabaseHelper.getInstance(getApplicationContext());
                    aDatabaseHelper.insertMessage(message, new long[]{AppState.currentChat.getId()});
                }

                if (AppState.currentChat != null) {

                    DatabaseHelper aDatabaseHelper = DatabaseHelper.getInstance(getApplicationContext());
                    adapter.updateMessages(aDatabaseHelper.getMessagesForChat(AppState.currentChat.getId()));

                    recyclerView.removeAllViews();

                    recyclerView.getRecycledViewPool().clear();

                    layoutManager = new LinearLayoutManager(getApplicationContext());

                    if (messages.size() > 1) {
                        layoutManager.scrollToPosition(messages.size() - 1);
                    }

                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);

                }
                Log.d("yol", "" + bm);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Starts MainActivity instead of the default finish, so the back key does not close this
     * activity; the back icon and the back layout take the same path.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(MesajYazActivity.this, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AdConfig.loadAndShowAds("messsage_act", this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mesaj_yaz);
        // setStatusBarColor exists from API 21 on, and the colour is drawn only with the
        // translucent flag cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorAccent));
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar_mesajyaz);
        setSupportActionBar(toolbar);
        // initViews must run before the currentChat checks below, which write to nameText and may
        // leave early.
        initViews();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_mesajlar);

        // Empty list so the field isn't null before the database load; it is replaced below unless
        // the screen leaves early.
        messages = new ArrayList<Message>();

        if (AppState.currentChat != null) {


            nameText.setText(AppState.currentChat.getName());
        }

        if (AppState.currentChat == null) {
            // the chat is kept in memory only: a screen recreated after the process died goes back to the chat list
            onBackPressed();
            finish();
            return;
        }

        DatabaseHelper aDatabaseHelper = DatabaseHelper.getInstance(getApplicationContext());
        // Loads the stored messages for the chat id; this list becomes the adapter's data and
        // supplies the size used for every later scroll.
        messages = aDatabaseHelper.getMessagesForChat(AppState.currentChat.getId());


        adapter = new MessageAdapter(MesajYazActivity.this, messages);
        // Tells RecyclerView that changes to its items don't change its own size.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getApplicationContext());

        if (messages.size() > 1) {
            layoutManager.scrollToPosition(messages.size() - 1);
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        if (AppState.currentChat != null) {

       }
        // Builds a text message from the input for the current sender and stores it; the button is
        // visible only while the input holds non-blank text, as the watcher below decides.
        sendText.setOnClickListener(new OnClickListener() {


            public void onClick(View v) {

                Message in_message_item;
                in_message_item = new Message();
                in_message_item.setText(messageEdit.getText().toString());
                in_message_item.setSender(sender);
                in_message_item.setTime(getTimeWithSeconds());
                in_message_item.setStatus("goruldu");
                in_message_item.setImagePath("kayityok");
                in_message_item.setHeart("kayityok");
                System.out.println("Gonderilenn mesaj:" + in_message_item);

                DatabaseHelper aDatabaseHelper = DatabaseHelper.getInstance(getApplicationContext());
                // Inserted for the chat id and then reloaded, so the adapter shows what the
                // database holds rather than the local object.
                aDatabaseHelper.insertMessage(in_message_item, new long[]{AppState.currentChat.getId()});

                adapter.updateMessages(aDatabaseHelper.getMessagesForChat(AppState.currentChat.getId()));
                recyclerView.removeAllViews();
                recyclerView.getRecycledViewPool().clear();

                layoutManager = new LinearLayoutManager(getApplicationContext());
                if (messages.size() > 1) {
                    layoutManager.scrollToPosition(messages.size() - 1);
                }
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

                // Clearing the input fires the watcher, which shows heart and camera and hides the
                // sender and send controls; the lines below set the same state again.
                messageEdit.setText("");

                heartImage.setVisibility(View.VISIBLE);

                rightSenderImage.setVisibility(View.INVISIBLE);
                leftSenderImage.setVisibility(View.INVISIBLE);
                sendText.setVisibility(View.INVISIBLE);


            }
        });

        messageEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Non-blank input shows the send control and the icon for the current sender and hides
            // heart and camera; blank or whitespace-only input such as "  " restores heart and
            // camera and hides the rest.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!messageEdit.getText().toString().trim().equals("")) {
                    if (sendText.getVisibility() == View.VISIBLE) {
                    }

                    // Only the value "right", after trim, shows the right icon; any other sender
                    // value shows the left one.
                    if (sender.toString().trim().equals("right")) {
                        rightSenderImage.setVisibility(View.VISIBLE);
                        leftSenderImage.setVisibility(View.INVISIBLE);
                    }
                    else{
                        rightSenderImage.setVisibility(View.INVISIBLE);
                        leftSenderImage.setVisibility(View.VISIBLE);
                    }

                    heartImage.setVisibility(View.INVISIBLE);
                    cameraImage.setVisibility(View.INVISIBLE);
                    sendText.setVisibility(View.VISIBLE);
                } else {

                    heartImage.setVisibility(View.VISIBLE);
                    cameraImage.setVisibility(View.VISIBLE);
                    leftSenderImage.setVisibility(View.INVISIBLE);
                    rightSenderImage.setVisibility(View.INVISIBLE);
                    sendText.setVisibility(View.INVISIBLE);

                }

            }
        });
        cameraImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

               openGallery();
            }
        });
        heartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendHeart();
            }
        });

        // Tapping the chat name opens SohbetDuzenleActivity, which gets no extras; only the chat
        // held in AppState links the two screens.
        nameText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MesajYazActivity.this, SohbetDuzenleActivity.class);
                startActivity(intent);
            }
        });

        pictureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
            }
        });

        // Tapping the right icon switches the sender to "left" and swaps the icons, and the left
        // icon does the reverse, so the visible icon always matches the sender of the next
        // message.
        rightSenderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sender = "left";
                rightSenderImage.setVisibility(View.INVISIBLE);
                leftSenderImage.setVisibility(View.VISIBLE);

                Log.d("tiklama:", "kim gonderdi click left");
            }
        });

        leftSenderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sender = "right";
                rightSenderImage.setVisibility(View.VISIBLE);
                leftSenderImage.setVisibility(View.INVISIBLE);

                Log.d("tiklama:", "kim gonderdi click rihgt");
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Opens a dialog whose field is prefilled with the R.string.today text, a space and the
        // current hour and minute.
        infoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final MaterialDialog dialog = new MaterialDialog.Builder(MesajYazActivity.this)
                        .title(""+getResources().getString(R.string.edit))
                        .customView(R.layout.custom_dialog_view_today, true)
                        .positiveText(""+getResources().getString(R.string.save_big))
                        .positiveColor(Color.parseColor("#424242"))
                        .show();

                final EditText input = (EditText) dialog.getCustomView().findViewById(R.id.ed_today);
                input.setText(getResources().getString(R.string.today)+" "+getTimeHourMinute());
                // On save, non-blank input becomes the text of the first message in the messages
                // field, which is then passed to insertMessage for the current chat. Blank input
                // writes nothing. Either way the list is refreshed and the dialog closed.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DatabaseHelper aDatabaseHelper = DatabaseHelper.getInstance(MesajYazActivity.this);

                        if (!input.getText().toString().trim().equals("")) {


                            Message editing = messages.get(0);
                            editing.setText("" + input.getText());
                            aDatabaseHelper.insertMessage(editing, new long[]{AppState.currentChat.getId()});
                            System.out.println("else girdi" + aDatabaseHelper.getAppName());
                            input.setText("" + input.getText().toString());
                        }

                        adapter.updateMessages(aDatabaseHelper.getMessagesForChat(AppState.currentChat.getId()));
                        recyclerView.removeAllViews();
                        recyclerView.getRecycledViewPool().clear();

                        layoutManager = new LinearLayoutManager(getApplicationContext());
                        if (messages.size() > 1) {
                            layoutManager.scrollToPosition(messages.size() - 1);
                        }
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);

                        dialog.cancel();


                    }
                });
            }
        });
    }
}
