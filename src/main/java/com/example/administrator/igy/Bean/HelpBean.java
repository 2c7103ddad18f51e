/*
 * Declares no fields or methods, so it carries no data.
 */
package com.example.administrator.igy.Bean;

public class HelpBean {
}
