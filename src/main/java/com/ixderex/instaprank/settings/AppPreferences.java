/*
 * Wraps one private SharedPreferences file that remembers whether the app has been launched
 * before. The editor is created once in the constructor and reused by every write.
 */
package com.ixderex.instaprank.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor; //shared pref'e yazmak için gerekli
    int mode = Context.MODE_PRIVATE; //Operating mode only private mode avaible 0

    //Shared Preferences isimleri
    private static final String SHARED_PREFERENCES_NAME = "instaPrankSharedPreferencesName";
    private static final String IS_FIRST_TIME_LAUNCH_NAME = "IsFirstTimeLaunch";

    public AppPreferences(Context context){
        this.context=context;
        preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME,mode);
        editor = preferences.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH_NAME, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true when the flag has never been written, so a fresh install reads as a
        // first launch until setFirstTimeLaunch(false) is called.
        return preferences.getBoolean(IS_FIRST_TIME_LAUNCH_NAME, true);
    }
}
