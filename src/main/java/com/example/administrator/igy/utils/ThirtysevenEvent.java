/*
 * Holds one message string that getMsg hands back as the constructor stored it.
 */
package com.example.administrator.igy.utils;

public class ThirtysevenEvent {
    public String mMsg;

    public ThirtysevenEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
