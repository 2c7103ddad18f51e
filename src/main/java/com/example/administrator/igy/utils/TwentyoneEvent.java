/*
 * Holds one string message passed to the constructor and read via getMsg.
 */
package com.example.administrator.igy.utils;

public class TwentyoneEvent {
    public String mMsg;

    public TwentyoneEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
