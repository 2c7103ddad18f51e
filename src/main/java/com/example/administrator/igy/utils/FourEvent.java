/*
 * Wraps one message string set at construction and read through getMsg.
 */
package com.example.administrator.igy.utils;

public class FourEvent {
    public String mMsg;

    public FourEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
