/*
 * Carries a single message string, given on construction and returned via getMsg.
 */
package com.example.administrator.igy.utils;

public class FortysixEvent {
    public String mMsg;

    public FortysixEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
