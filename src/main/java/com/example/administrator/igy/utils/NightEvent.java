/*
 * Holds one message string passed in and returned unchanged by getMsg.
 */
package com.example.administrator.igy.utils;

public class NightEvent {
    public String mMsg;

    public NightEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
