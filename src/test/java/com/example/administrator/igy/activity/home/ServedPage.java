/*
 * Fetches whatever a URL serves and returns the whole body as one UTF-8 string.
 */
package com.example.administrator.igy.activity.home;

import java.io.InputStream;
import java.util.Scanner;

/** What a WebView shows: the page the stand-in server serves at the address it was given to load. */
public class ServedPage {

    public static String of(String url) throws Exception {
        try (InputStream in = new java.net.URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the entire
            // stream as a single token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
