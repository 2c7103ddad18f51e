/*
 * Carries one message string given at construction and returned through getMsg.
 */
package com.example.administrator.igy.utils;

public class FifteenEvent {
    public String mMsg;

    public FifteenEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
