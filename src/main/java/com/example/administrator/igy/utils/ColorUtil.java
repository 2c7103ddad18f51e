/*
 * Returns random opaque colours whose red, green and blue each fall in the same bounded range, so
 * no tag background is close to white or black.
 */
package com.example.administrator.igy.utils;

import android.graphics.Color;

import java.util.Random;

/**
 * Random colours for tag backgrounds.
 */
public class ColorUtil {
    /**
     * One generator is shared by all calls, and each call takes three independent draws from it.
     */
    private static final Random RANDOM = new Random();

    /**
     * A random, fairly saturated mid-tone colour, dark enough for white text.
     */
    public static int generateBeautifulColor() {
        // Each channel in 50..199 keeps the colour away from both white and black.
        int red = 50 + RANDOM.nextInt(150);
        int green = 50 + RANDOM.nextInt(150);
        int blue = 50 + RANDOM.nextInt(150);
        return Color.rgb(red, green, blue);
    }
}
