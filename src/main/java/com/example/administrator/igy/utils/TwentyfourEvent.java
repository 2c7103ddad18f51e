/*
 * Wraps one message string that the constructor stores and getMsg returns.
 */
package com.example.administrator.igy.utils;

public class TwentyfourEvent {
    public String mMsg;

    public TwentyfourEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
