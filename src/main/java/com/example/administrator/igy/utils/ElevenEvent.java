/*
 * Carries one string message, stored at construction and exposed by getMsg.
 */
package com.example.administrator.igy.utils;

public class ElevenEvent {
    public String mMsg;

    public ElevenEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
