/*
 * Shows an HTML notice from AppState.notificationHtml in a WebView, or starts MainActivity when
 * none is set. A local broadcast receiver with an empty onReceive is registered in onResume for
 * "registrationComplete" and "pushNotification" and unregistered in onPause. The on-screen back
 * controls lead to WelcomeActivity, while the system back key leads to MainActivity.
 */
package com.ixderex.instaprank.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ixderex.instaprank.R;
import com.ixderex.instaprank.model.AppState;

public class NotificationActivity extends AppCompatActivity {

    private BroadcastReceiver receiver;

    private WebView webView;
    /**
     * The tag is MainActivity's simple name, so this screen's log lines appear under
     * "MainActivity".
     */
    private static final String TAG = MainActivity.class.getSimpleName();

    ImageButton backButton;
    RelativeLayout backLayout;
    Toolbar toolbar;

    /**
     * Reads "regId" from the private "ah_firebase" preferences, which is null if it was never
     * stored, and logs it at error level.
     */
    private void logRegistrationId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        Log.e(TAG, "Firebase reg id: " + regId);
    }

    /**
     * Starts MainActivity without finishing this activity.
     */
    @Override
    public void onBackPressed(){
                startActivity(new Intent(NotificationActivity.this, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorAccent));
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar_notification);

        setSupportActionBar(toolbar);


        webView = (WebView) findViewById(R.id.vwMesaj);
        backButton = (ImageButton)findViewById(R.id.notification_geri);
        backLayout = (RelativeLayout)findViewById(R.id.rl_notification_geri);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 startActivity(new Intent(getApplicationContext(), WelcomeActivity.class));
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), WelcomeActivity.class));
            }
        });

        // Without HTML the WebView stays empty and MainActivity is started on top; onCreate still
        // goes on to create the receiver and log the id.
        if(AppState.notificationHtml!=null){
            webView.loadData(AppState.notificationHtml, "text/html; charset=utf-8", "UTF-8");
        }else{
            startActivity(new Intent(NotificationActivity.this, MainActivity.class));
        }


        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };

        logRegistrationId();

    }

    @Override
    protected void onPause() {
        // LocalBroadcastManager.unregisterReceiver removes every filter registered for this
        // receiver, so one call undoes both registrations made in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed and paired with the unregister in onPause, so repeated
        // resumes don't stack registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("pushNotification"));

    }

}
