package com.ixderex.instaprank;

import com.ixderex.instaprank.database.DatabaseHelper;
import com.ixderex.instaprank.model.AppState;

import java.lang.reflect.Field;

// Robolectric keeps JVM statics between tests: clears the app's shared state before each one.
public class TestState {

    /**
     * Reflection clears the helper's singleton so getInstance builds a new one. The field must
     * stay named "instance".
     */
    public static void reset() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppState.currentChat = null;
        AppState.selectedMessage = null;
        AppState.notificationHtml = null;
        AppState.screenMode = 0;
        AppState.currentScreen = 0;
    }
}
