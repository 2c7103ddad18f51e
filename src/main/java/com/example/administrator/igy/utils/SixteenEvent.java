/*
 * Holds one message string given to the constructor and exposed by getMsg.
 */
package com.example.administrator.igy.utils;

public class SixteenEvent{
    public String mMsg;

    public SixteenEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
