/*
 * Enumerates two constants, LINE_ONE and LINE_TWO, with no fields or behavior.
 */
package com.example.administrator.igy.utils;

public enum Type {
    LINE_ONE,LINE_TWO
}
