/*
 * Stand-in for the channel SDK (sign-in and billing services are not rebuilt here): the local
 * guest channel has type 0.
 */
package com.quicksdk;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        // Always 0 here, whatever the build; the real SDK gives the type of the channel package it
        // runs in.
        return 0;
    }
}
