/*
 * Carries a single message string given to the constructor and read by getMsg.
 */
package com.example.administrator.igy.utils;

public class ThirtyoneEvent {
    public String mMsg;

    public ThirtyoneEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
