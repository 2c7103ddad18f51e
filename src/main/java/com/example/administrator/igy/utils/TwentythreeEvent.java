/*
 * Holds one message string given at construction and handed back by getMsg.
 */
package com.example.administrator.igy.utils;

public class TwentythreeEvent {
    public String mMsg;

    public TwentythreeEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
