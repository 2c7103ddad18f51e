/*
 * Carries a single string message, set once and read via getMsg.
 */
package com.example.administrator.igy.utils;

public class SixEvent {
    public String mMsg;

    public SixEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
