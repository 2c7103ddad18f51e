/*
 * Wraps one message string, stored once and exposed through getMsg.
 */
package com.example.administrator.igy.utils;

public class TwentysevenEvent {
    public String mMsg;

    public TwentysevenEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
