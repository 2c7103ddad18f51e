/*
 * Wraps a single string message, stored on construction and read by getMsg.
 */
package com.example.administrator.igy.utils;

public class Event5 {
    public String mMsg;

    public Event5(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
