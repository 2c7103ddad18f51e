/*
 * Holds one message string from the constructor, returned unchanged by getMsg.
 */
package com.example.administrator.igy.utils;

public class Event4 {
    public String mMsg;

    public Event4(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
