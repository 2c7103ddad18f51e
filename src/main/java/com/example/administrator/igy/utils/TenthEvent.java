/*
 * Wraps a single message string stored at construction and returned by getMsg.
 */
package com.example.administrator.igy.utils;

public class TenthEvent {
    public String mMsg;

    public TenthEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
