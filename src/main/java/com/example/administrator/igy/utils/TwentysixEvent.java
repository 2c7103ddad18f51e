/*
 * Carries a single message string set by the constructor and returned by getMsg.
 */
package com.example.administrator.igy.utils;

public class TwentysixEvent {
    public String mMsg;

    public TwentysixEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
