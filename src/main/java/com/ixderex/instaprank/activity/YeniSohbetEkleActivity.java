/*
 * Collects a chat name and an optional gallery photo, stores a new chat with a first date message,
 * and opens the chat screen. A photo tap starts a gallery pick; onActivityResult turns the picked
 * item into a file path in photoPath and showPhoto draws it. The save button trims the name and,
 * only when it is not empty, calls saveChat, which ends in openChat. SohbetDuzenleActivity reuses
 * the package-private views and photoPath and overrides saveChat to update a chat instead.
 */
package com.ixderex.instaprank.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixderex.instaprank.R;
import com.ixderex.instaprank.adapter.CircleCropTransformation;
import com.ixderex.instaprank.database.DatabaseHelper;
import com.ixderex.instaprank.model.AppState;
import com.ixderex.instaprank.model.Chat;
import com.ixderex.instaprank.model.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A new chat: a name and a photo from the gallery. SohbetDuzenleActivity edits a chat on the same screen. */
public class YeniSohbetEkleActivity extends AppCompatActivity {

	/**
	 * onActivityResult matches this code to tell the gallery result apart from any other.
	 */
	private static final int pickImageRequest = 1;

	TextView titleText;
	EditText nameEdit;
	ImageView photoImage;
	/**
	 * Kept as the chat's photo value when no picture is picked, and saved as is.
	 */
	String photoPath = "kayityok";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sohbet_bilgi);

		// setStatusBarColor exists from Lollipop on, and it only paints the bar once translucency
		// is cleared and the window draws system bar backgrounds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(this.getResources().getColor(R.color.colorAccent));
		}

		titleText = (TextView) findViewById(R.id.txt_sohbet_baslik);
		nameEdit = (EditText) findViewById(R.id.ed_sohbet_isim);
		photoImage = (ImageView) findViewById(R.id.img_sohbet_fotograf);
		// The edit subclass sets its own title after this runs.
		titleText.setText(R.string.new_chat);

		photoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, pickImageRequest);
			}
		});

		findViewById(R.id.btnSohbetKaydet).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEdit.getText().toString().trim();
				// A blank or spaces-only name trims to "", so nothing is saved and the screen
				// stays open.
				if (!name.equals("")) {
					saveChat(name);
				}
			}
		});

		findViewById(R.id.sohbet_geri).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data leaves photoPath as it was.
		if (requestCode == pickImageRequest && resultCode == RESULT_OK && data != null) {
			String[] filePath = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(data.getData(), filePath, null, null, null);
			// -1 when the query gave no cursor, no row or no DATA column; path is then null and
			// the current photo stays.
			int column = cursor != null && cursor.moveToFirst() ? cursor.getColumnIndex(filePath[0]) : -1;
			String path = column >= 0 ? cursor.getString(column) : null;
			if (cursor != null) cursor.close();

			if (path != null) {
				photoPath = path;
				showPhoto();
			}
		}
	}

	/**
	 * The placeholder shows while the path loads; the result is cropped to a circle.
	 */
	void showPhoto() {
		Glide.with(this)
				.load(photoPath)
				.placeholder(R.mipmap.profilephoto)
				.bitmapTransform(new CircleCropTransformation(this))
				.into(photoImage);
	}

	/** Stores the chat with its first message, the date row the conversation starts with. */
	void saveChat(String name) {
		DatabaseHelper chatStore = DatabaseHelper.getInstance(this);
		Chat chat = new Chat();
		chat.setName(name);
		chat.setPhoto(photoPath);
		chat.setReadStatus("OKUNDU");
		// The row id insertChat returns becomes the chat id, which the date row below is filed
		// under.
		chat.setId((int) chatStore.insertChat(chat));

		Date now = new Date();
		Message dateRow = new Message();
		dateRow.setSide("kayityok");
		// At 14:05:09 the text is the today string plus " 14:05" and the time "14:05:09", both in
		// the device's default time zone.
		dateRow.setText(getString(R.string.today) + " " + new SimpleDateFormat("HH:mm").format(now));
		dateRow.setTime(new SimpleDateFormat("HH:mm:ss").format(now));
		dateRow.setReadState("goruldu");
		chatStore.insertMessage(dateRow, new long[]{chat.getId()});

		openChat(chat);
	}

	/**
	 * The chat goes into AppState before the chat screen starts, and finish takes this form off
	 * the back stack so back from the chat does not return to it.
	 */
	void openChat(Chat chat) {
		AppState.currentChat = chat;
		startActivity(new Intent(this, MesajYazActivity.class));
		finish();
	}
}
