/*
 * Edits the single message held in AppState.selectedMessage, closing at once if none is set.
 * Otherwise it shows the photo, voice or text panel, chosen by which fields hold the "kayityok"
 * sentinel, and fills in the time, sender side and read state. The side and read toggles and the
 * time picker only change local fields and views. Nothing is stored until save builds a new
 * Message with the same id, passes it to DatabaseHelper.updateMessage and starts MesajYazActivity.
 * Delete removes the row, clears the selection and starts the same screen. A photo picked from the
 * gallery comes back through onActivityResult as a file path kept in photoPath.
 */
package com.ixderex.instaprank.activity;

import app.ads.AdConfig;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixderex.instaprank.R;
import com.ixderex.instaprank.database.DatabaseHelper;
import com.ixderex.instaprank.model.AppState;
import com.ixderex.instaprank.model.Message;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

public class MesajDuzenleActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener {

	/**
	 * Chooses which label onTimeSet writes: 0 targets timeText, any other value otherTimeText.
	 * Static, so it is shared by every instance.
	 */
	static int timeTarget = 0;
	/**
	 * pickTarget is the media kind of the current pick (the photo tap sets 0) and is read by both
	 * save and onActivityResult. pickImageRequest is the request code sent with the pick intent
	 * and matched when the result returns.
	 */
	public static int pickTarget = 0, pickImageRequest = 1;

	EditText messageEdit;
	TextView timeText, otherTimeText;
	ImageButton leftSenderButton, rightSenderButton, readButton, unreadButton, backButton;
	RelativeLayout backLayout;
	// no message when the screen is recreated after the process died: onCreate then closes it
	String senderSide = AppState.selectedMessage == null ? "kayityok" : AppState.selectedMessage.getSide(),
			readState = AppState.selectedMessage == null ? "kayityok" : AppState.selectedMessage.getReadState();

	Button saveButton, deleteButton, downloadButton;

	LinearLayout photoContext, messageContext, sessionContext;
	ImageView photoImage, heartImage;

	/**
	 * Holds the file path of a newly picked file, or the "kayityok" sentinel when nothing was
	 * picked, in which case save keeps the message's existing path.
	 */
	String photoPath = "kayityok";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and before the null guard, so the ad call happens even when
		// the screen closes immediately.
		AdConfig.loadAndShowAds("edit_message_act",this);
		super.onCreate(savedInstanceState);
		// The field initialisers already fell back to the sentinel for this case. Returning after
		// finish() keeps the view code below from dereferencing the missing message.
		if (AppState.selectedMessage == null) {
			finish();
			return;
		}
		setContentView(R.layout.mesaj_duzenle);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(this.getResources().getColor(R.color.colorAccent));
		}

		// findViews must come before populateViews and the listener setup, because both use the
		// fields it assigns.
		findViews();
		populateViews();

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Message message = new Message();
				message.setId(AppState.selectedMessage.getId());
				message.setSide(senderSide);
				// The label holds "HH:mm", and seconds are appended for storage, so "09:05" is
				// saved as "09:05:00".
				message.setTime(timeText.getText().toString() + ":00");
				message.setReadState(readState);

				// The kind of content kept follows the original message, not the user's edits.
				// Sentinel text plus sentinel voice path means a photo message, sentinel text with
				// a voice path means a voice message, and anything else is a text message.
				if (AppState.selectedMessage.getText().toString().trim().equals("kayityok")) {
					if (AppState.selectedMessage.getVoicePath().toString().trim().equals("kayityok")) {
						// For a photo message, a picked path replaces the old one only when
						// something was picked and pickTarget is 0. Otherwise the stored photo
						// path is kept.
						if (photoPath.toString().trim().equals("kayityok") || pickTarget != 0) {
							message.setPhotoPath(AppState.selectedMessage.getPhotoPath());
						} else {
							message.setPhotoPath(photoPath);
						}
						message.setText("kayityok");
						message.setVoicePath("kayityok");
					} else {
						message.setText("kayityok");
						message.setPhotoPath("kayityok");

						// For a voice message, a picked path is used only when pickTarget is 1.
						// After a photo pick (pickTarget 0), the stored voice path stays.
						if (photoPath.toString().trim().equals("kayityok") || pickTarget != 1) {
							message.setVoicePath(AppState.selectedMessage.getVoicePath());
						} else {
							message.setVoicePath(photoPath);
						}
					}
				} else {
					// A text message takes whatever is in the edit field, even an empty string.
					// The other two fields are reset to the sentinel.
					message.setText("" + messageEdit.getText().toString());
					message.setPhotoPath("kayityok");
					message.setVoicePath("kayityok");
				}

				DatabaseHelper chatStore = DatabaseHelper.getInstance(getApplicationContext());
				chatStore.updateMessage(message);

				// This screen is not finished before the new one starts.
				Intent mIntent = new Intent(MesajDuzenleActivity.this, MesajYazActivity.class);
				startActivity(mIntent);
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				MesajDuzenleActivity.super.finish();
			}
		});

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				MesajDuzenleActivity.super.finish();

			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DatabaseHelper messageStore = DatabaseHelper.getInstance(getApplicationContext());
				// Deleting row
				messageStore.deleteMessage(AppState.selectedMessage.getId());

				// Clearing the selection means a recreated editor would close itself through the
				// guard in onCreate instead of editing a deleted row.
				AppState.selectedMessage = null;

				Intent mIntent = new Intent(MesajDuzenleActivity.this, MesajYazActivity.class);
				startActivity(mIntent);
			}
		});

		// The two sender buttons act as one toggle with only one visible. Tapping the visible left
		// button sets the side to "right" and reveals the right button, and the right button does
		// the reverse.
		leftSenderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				senderSide = "right";
				leftSenderButton.setVisibility(View.INVISIBLE);
				rightSenderButton.setVisibility(View.VISIBLE);
				return;
			}
		});

		rightSenderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				senderSide = "left";
				leftSenderButton.setVisibility(View.VISIBLE);
				rightSenderButton.setVisibility(View.INVISIBLE);
				return;
			}
		});

		// Same toggle pattern for read state. Tapping the read button stores "gorulmedi" and swaps
		// in the unread button, and the unread button stores "goruldu".
		readButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				readState = "gorulmedi";
				readButton.setVisibility(View.INVISIBLE);
				unreadButton.setVisibility(View.VISIBLE);
				return;
			}
		});

		unreadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				readState = "goruldu";
				readButton.setVisibility(View.VISIBLE);
				unreadButton.setVisibility(View.INVISIBLE);
				return;
			}
		});

		timeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the picked time to timeText through onTimeSet. The picker opens at the
				// current hour and minute in 24-hour mode.
				timeTarget = 0;
				Calendar now = Calendar.getInstance();
				TimePickerDialog tpd = TimePickerDialog.newInstance(MesajDuzenleActivity.this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
				tpd.setAccentColor("#000000");
				tpd.setTitle("" + MesajDuzenleActivity.this.getResources().getString(R.string.posted_at));
				tpd.show(getFragmentManager(), "Timepickerdialog");
				return;
			}
		});

		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tries the store app's market URI first. If no activity handles it, the
				// ActivityNotFoundException branch opens the web page of the same listing instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.exampledev.fakechat")));
					return;
				} catch (ActivityNotFoundException e) {
					MesajDuzenleActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/details?id=com.exampledev.fakechat&hl=tr")));
					return;
				}
			}
		});

		return;
	}

	@SuppressWarnings("resource")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for pickImageRequest that carries data is handled. A cancelled
		// pick leaves photoPath and the preview unchanged.
		if (requestCode == pickImageRequest && resultCode == RESULT_OK && data != null) {
			// gets the URI of the image picked
			Uri selectedimage = data.getData();

			// column holding the file path of the image
			String[] filePath = { MediaStore.Images.Media.DATA };

			// cursor to get the image
			Cursor cursor = getContentResolver().query(selectedimage, filePath, null, null, null);
			// hasRow is false for a null or empty cursor. columnIndex then becomes -1 and
			// photoPath falls back to the sentinel, so save keeps the old path.
			boolean hasRow = cursor != null && cursor.moveToFirst();

			// getting the column value
			int columnIndex = hasRow ? cursor.getColumnIndex(filePath[0]) : -1;

			// assigning the fileName to a string, "kayityok" when the gallery gives none
			photoPath = columnIndex >= 0 && !cursor.isNull(columnIndex) ? cursor.getString(columnIndex) : "kayityok";

			// close the cursor
			if (cursor != null) cursor.close();

			// The preview refreshes only for photo picks (pickTarget 0). It loads from the content
			// URI rather than the file path, as a 100x100 centre-cropped thumbnail.
			if (!photoPath.toString().trim().equals("kayityok")) {
				if (pickTarget == 0) {
					Picasso.with(getApplicationContext())
							.load(selectedimage)
							.placeholder(R.drawable.error_image).resize(100, 100)
							.centerCrop()
							.into(photoImage);
				}

			}
		}

		return;
	}

	/**
	 * Looks up the views this screen uses by their ids in the mesaj_duzenle layout, so it only
	 * works after setContentView.
	 */
	private void findViews() {
		this.messageEdit = (EditText) findViewById(R.id.ed_mesaj);

		this.timeText = (TextView) findViewById(R.id.txt_gonderilme_zamani);

		this.backButton = (ImageButton) findViewById(R.id.mesaj_duzenle_geri);
		this.leftSenderButton = (ImageButton) findViewById(R.id.img_kim_gonderdi_left);
		this.rightSenderButton = (ImageButton) findViewById(R.id.img_kim_gonderdi_right);
		this.unreadButton = (ImageButton) findViewById(R.id.img_iletilme_durumu_yaz_gorulmedi);
		this.readButton = (ImageButton) findViewById(R.id.img_iletilme_durumu_yaz_goruldu);

		this.photoImage = (ImageView) findViewById(R.id.img_mesaj_yaz_fotograf);
		this.backLayout = (RelativeLayout) findViewById(R.id.rl_mesaj_duzenle_geri);

		this.saveButton = (Button) findViewById(R.id.btnKaydet);
		this.deleteButton = (Button) findViewById(R.id.btnSil);
		this.heartImage = (ImageView) findViewById(R.id.img_kalp);

		this.downloadButton = (Button) findViewById(R.id.btnWhatsFakeDownload);

		this.photoContext = (LinearLayout) findViewById(R.id.llfotograf_context);

		this.messageContext = (LinearLayout) findViewById(R.id.llmesaj_context);

		this.sessionContext = (LinearLayout) findViewById(R.id.llseskayit_context);

		return;
	}

	/**
	 * Applies the same sentinel test as save to choose one panel to show; the other panels keep
	 * their layout visibility. Only the photo panel gets a tap handler, which sets pickTarget to 0
	 * and opens the gallery picker. The time, sender and read-state views are then filled from the
	 * message.
	 */
	private void populateViews() {

		if (AppState.selectedMessage != null) {

			if (AppState.selectedMessage.getText().toString().trim().equals("kayityok")) {
				if (AppState.selectedMessage.getVoicePath().toString().trim().equals("kayityok")) {

					this.photoContext.setVisibility(View.VISIBLE);

					this.photoImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pickTarget = 0;
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent, pickImageRequest);
						}
					});

					Picasso.with(getApplicationContext())
							.load(AppState.selectedMessage.getPhotoPath())
							.placeholder(R.drawable.error_image).resize(100, 100)
							.centerCrop()
							.into(photoImage);

				} else {
					this.sessionContext.setVisibility(View.VISIBLE);
				}
			} else {
				this.messageContext.setVisibility(View.VISIBLE);
			}

		}

		this.messageEdit.setText("" + AppState.selectedMessage.getText());

		// The stored time is split on ':' and only the first two parts are shown, so "14:30:00"
		// appears as "14:30". A value without a colon would throw here.
		String[] time = AppState.selectedMessage.getTime().split(":");
		this.timeText.setText(time[0] + ":" + time[1]);

		// Any side other than "right", after trimming, is shown as the left sender.
		if (AppState.selectedMessage.getSide().toString().trim().equals("right")) {
			System.out.println("rihgt:" + AppState.selectedMessage);
			this.rightSenderButton.setVisibility(View.VISIBLE);
			this.leftSenderButton.setVisibility(View.INVISIBLE);
		} else {
			System.out.println("left");
			this.rightSenderButton.setVisibility(View.INVISIBLE);
			this.leftSenderButton.setVisibility(View.VISIBLE);
		}

		// Reads the readState field copied from the message when the activity was constructed. Any
		// value other than "goruldu" shows the unread button.
		if (readState.toString().trim().equals("goruldu")) {
			this.readButton.setVisibility(View.VISIBLE);
			this.unreadButton.setVisibility(View.INVISIBLE);
		} else {
			this.readButton.setVisibility(View.INVISIBLE);
			this.unreadButton.setVisibility(View.VISIBLE);
		}

		return;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		return;
	}

	@Override
	public void onPause() {
		super.onPause();
		return;
	}

	@Override
	public void onResume() {
		super.onResume();
		return;
	}

	@Override
	public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute, int second) {
		String hour = "" + hourOfDay;
		String min = "" + minute;

		if (hourOfDay < 10) {
			hour = "0" + hourOfDay;
		}

		if (minute < 10) {
			min = "0" + minute;
		}

		String time = hour + ":" + min;

		if (timeTarget == 0) {
			timeText.setText(time);
		} else {
			otherTimeText.setText(time);
		}
	}
}
