/*
 * Wraps a single message string stored at construction and handed back by getMsg.
 */
package com.example.administrator.igy.utils;

public class TwentyeightEvent {
    public String mMsg;

    public TwentyeightEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
