/*
 * Shows the home screen. It colours the status bar, records the launch through AppRater, and fills
 * the header with the stored app name. It also loads the saved chats into a vertical list and
 * points every "new chat" control at YeniSohbetEkleActivity. Tapping the header opens a dialog
 * whose save button writes a non-blank name through DatabaseHelper and updates the header at once.
 * Back, from the system or the toolbar button, sends the task behind others and finishes the
 * affinity instead of returning to an earlier screen. AppState.screenMode is reset to 0 each time
 * this screen is created.
 */
package com.ixderex.instaprank.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.ixderex.instaprank.adapter.ConversationAdapter;
import com.ixderex.instaprank.settings.AppRater;
import com.ixderex.instaprank.database.DatabaseHelper;
import com.ixderex.instaprank.utils.FontManager;
import com.ixderex.instaprank.model.AppName;
import com.ixderex.instaprank.model.AppState;
import com.ixderex.instaprank.model.Chat;
import com.test.sdk_3x.Bin;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

	Toolbar toolbar;

	// Chats
	RecyclerView chatList = null;
	ConversationAdapter chatAdapter = null;
	List<Chat> chats = null;
	private RecyclerView.LayoutManager layoutManager = null;
	DatabaseHelper chatStore;
	TextView instagramText;

	ImageView newChatIcon, newChatIconAttachment;
	ImageButton cameraButton;
	ImageButton backButton;
	private TextView emptyText;
	private RelativeLayout newChatLayout, toolbarLollipopLayout, toolbarLayout;

	/**
	 * Moves the task to the background, then finishes this activity and every activity below it
	 * with the same affinity, so back never returns to a screen opened earlier in this task.
	 */
	@Override
	public void onBackPressed() {
		moveTaskToBack(true);
		finishAffinity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bin.init(this);
		setContentView(R.layout.activity_main);

		// statusbar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			// finally change the color
			window.setStatusBarColor(this.getResources().getColor(R.color.colorAccent));
		}

		AppRater.recordLaunch(MainActivity.this);

		// AppState is static shared state, so any code reading screenMode after this point sees 0
		// until another screen changes it.
		AppState.screenMode = 0;

		toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar_main);

		toolbarLollipopLayout = (RelativeLayout) findViewById(R.id.rl_toolbar_main_lolipop);
		toolbar = (Toolbar) findViewById(R.id.toolbarmain);
		setSupportActionBar(toolbar);

		newChatLayout = (RelativeLayout) findViewById(R.id.rlYeniSohbet);
		instagramText = (TextView) findViewById(R.id.txtInstagram);

		newChatIcon = (ImageView) findViewById(R.id.img_yenisohbet_toolbar);
		newChatIconAttachment = (ImageView) findViewById(R.id.img_yenisohbet_toolbar_atti);

		cameraButton = (ImageButton) findViewById(R.id.camera_toolbar);
		backButton = (ImageButton) findViewById(R.id.back_toolbar);
		emptyText = (TextView) findViewById(R.id.txt_sohbet_bos);

		// Chats
		chatStore = DatabaseHelper.getInstance(this);

		// The "" + concatenation turns a null name into the text "null" rather than throwing,
		// though a null AppName object would still fail on getName().
		instagramText.setText("" + chatStore.getAppName().getName());
		instagramText.setTypeface(FontManager.getTypeface(getApplicationContext()));

		instagramText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is built and shown in one chain, so its custom view already exists
				// when the input field is looked up on the next line.
				final MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.this).title(
						"" + MainActivity.this.getResources().getString(R.string.edit)).customView(R.layout.custom_dialog_view,
								true).positiveText("" + MainActivity.this.getResources().getString(R.string.save_big))
						.positiveColor(Color.parseColor("#424242")).show();

				final EditText input = (EditText) dialog.getCustomView().findViewById(R.id.ed_instagram);
				// Pre-filling with the stored name lets the user edit the current value instead of
				// retyping it.
				input.setText("" + chatStore.getAppName().getName());
				dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// This local lookup shadows the field of the same name; only the local is
						// used inside the save handler.
						DatabaseHelper chatStore = DatabaseHelper.getInstance(MainActivity.this);

						// Blank or whitespace-only input stores nothing and leaves the header as
						// it was, but the dialog still closes. Non-blank input is stored
						// untrimmed, so " Bob " keeps its spaces.
						if (!input.getText().toString().trim().equals("")) {
							chatStore.insertAppName(new AppName(input.getText().toString()));
							instagramText.setText("" + input.getText().toString());
						}
						dialog.cancel();
					}
				});

				return;
			}
		});

		newChatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(MainActivity.this, YeniSohbetEkleActivity.class);
				startActivity(mIntent);
			}
		});

		newChatIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent mIntent = new Intent(MainActivity.this, YeniSohbetEkleActivity.class);
				startActivity(mIntent);

			}
		});

		newChatIconAttachment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent mIntent = new Intent(MainActivity.this, YeniSohbetEkleActivity.class);
				startActivity(mIntent);
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moveTaskToBack(true);
				finishAffinity();
			}
		});

		chatList = (RecyclerView) findViewById(R.id.recycler_view_sohbetler);
		chats = new ArrayList<Chat>();

		// With no stored chats, chatAdapter stays null and the list is given no adapter. The
		// empty-state text is shown instead and opens the new-chat screen when tapped.
		if (chatStore.getAllChats().size() > 0) {
			chats = chatStore.getAllChats();
			chatAdapter = new ConversationAdapter(this, chats);
		} else {
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent mIntent = new Intent(MainActivity.this, YeniSohbetEkleActivity.class);
					startActivity(mIntent);
				}
			});
		}

		// Tells RecyclerView that item changes never resize the list view itself, so it can skip a
		// full relayout on each change.
		chatList.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this);
		chatList.setLayoutManager(layoutManager);
		chatList.setAdapter(chatAdapter);

	}

}
