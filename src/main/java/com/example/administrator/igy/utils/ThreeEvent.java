/*
 * Wraps a single message string that getMsg returns unchanged after construction.
 */
package com.example.administrator.igy.utils;

public class ThreeEvent {
    public String mMsg;

    public ThreeEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
