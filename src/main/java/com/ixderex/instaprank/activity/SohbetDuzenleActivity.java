package com.ixderex.instaprank.activity;

import android.os.Bundle;

import com.ixderex.instaprank.R;
import com.ixderex.instaprank.database.DatabaseHelper;
import com.ixderex.instaprank.model.AppState;
import com.ixderex.instaprank.model.Chat;

/** Edits the name and photo of AppState.currentChat, on the new chat screen. */
public class SohbetDuzenleActivity extends YeniSohbetEkleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate builds the new-chat form first. This then overwrites its title, name and
		// photo with the current chat's.
		super.onCreate(savedInstanceState);
		if (AppState.currentChat == null) {
			// recreated after the process died: the chat kept in memory is gone
			finish();
			return;
		}
		titleText.setText(R.string.edit);
		nameEdit.setText(AppState.currentChat.getName());
		photoPath = AppState.currentChat.getPhoto();
		showPhoto();
	}

	@Override
	void saveChat(String name) {
		// Updates the existing chat in place, keeping its id and read status. Unlike a new chat,
		// no date row is added.
		Chat chat = AppState.currentChat;
		chat.setName(name);
		chat.setPhoto(photoPath);
		DatabaseHelper.getInstance(this).updateChat(chat);
		openChat(chat);
	}
}
