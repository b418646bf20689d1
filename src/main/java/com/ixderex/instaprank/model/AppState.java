package com.ixderex.instaprank.model;

// What the screens share while the app runs.
public class AppState {

    public static Chat currentChat;
    public static Message selectedMessage;
    public static String notificationHtml;
    public static int screenMode;
    public static int currentScreen;
}
