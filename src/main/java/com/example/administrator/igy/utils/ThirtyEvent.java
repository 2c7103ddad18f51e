/*
 * Holds a single string message passed in and returned by getMsg.
 */
package com.example.administrator.igy.utils;

public class ThirtyEvent {
    public String mMsg;

    public ThirtyEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
