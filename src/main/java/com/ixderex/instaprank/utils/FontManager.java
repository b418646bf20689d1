package com.ixderex.instaprank.utils;

import android.content.Context;
import android.graphics.Typeface;

// The typeface of the screens' titles, made once.
public class FontManager {

    private static Typeface typeface;

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.create("cursive", Typeface.NORMAL);
        }
        return typeface;
    }
}
