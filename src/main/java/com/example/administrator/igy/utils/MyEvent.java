/*
 * Pairs an int event type with an untyped Object payload, both public fields.
 */
package com.example.administrator.igy.utils;

public class MyEvent {
    public int eventType;
    public Object data;

}
