/*
 * Carries one string message, set once by the constructor and read by getMsg.
 */
package com.example.administrator.igy.utils;

public class TwelveEvent {
    public String mMsg;

    public TwelveEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
