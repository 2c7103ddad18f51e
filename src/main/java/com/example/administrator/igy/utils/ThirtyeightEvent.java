/*
 * Wraps one message string that the constructor stores for getMsg to return.
 */
package com.example.administrator.igy.utils;

public class ThirtyeightEvent {
    public String mMsg;

    public ThirtyeightEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
