/*
 * Wraps one message string that getMsg returns exactly as stored.
 */
package com.example.administrator.igy.utils;

public class SeventhEvent {
    public String mMsg;

    public SeventhEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
