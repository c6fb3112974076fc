/*
 * Defines one string constant: a preference key whose value is its own name.
 */
package com.privavex.hd.videoplayer.model;

public class Constant {
    public static final String PREF_SEARCH_ORDERS = "PREF_SEARCH_ORDERS";
}
