/*
 * Launcher screen that marks the first launch as done and increments the shared launch counter. It
 * then hands off to MainActivity and finishes itself, so Back does not return to it.
 */
package com.ixderex.instaprank.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixderex.instaprank.settings.AppPreferences;

import app.launch.AppLaunchHelper;

/** The launcher: records the launch and opens the chat list. */
public class WelcomeActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AppPreferences(this).setFirstTimeLaunch(false);
		AppLaunchHelper.launchCount++;

		startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
		finish();
	}
}
