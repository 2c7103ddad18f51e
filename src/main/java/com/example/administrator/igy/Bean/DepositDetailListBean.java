/*
 * Declares an empty class with no fields or methods.
 */
package com.example.administrator.igy.Bean;

public class DepositDetailListBean {
}
