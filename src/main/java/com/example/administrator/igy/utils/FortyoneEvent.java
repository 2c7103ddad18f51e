/*
 * Wraps one message string that the constructor stores and getMsg reads.
 */
package com.example.administrator.igy.utils;

public class FortyoneEvent {
    public String mMsg;

    public FortyoneEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
