/*
 * Holds a single message string set by the constructor and read via getMsg.
 */
package com.example.administrator.igy.utils;

public class FifthEvent {
    public String mMsg;

    public FifthEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
