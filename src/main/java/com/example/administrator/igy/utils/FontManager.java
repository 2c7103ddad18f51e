/*
 * Builds a new Typeface each time from the file at the given path, relative to the app's assets
 * folder.
 */
package com.example.administrator.igy.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads an icon font from the assets folder.
 */
public class FontManager {

    public static Typeface getTypeface(Context context, String font) {
        return Typeface.createFromAsset(context.getAssets(), font);
    }
}
