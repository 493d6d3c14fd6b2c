/*
 * Holds the app's custom permission name for JPush messages.
 */
package com.privanix.activity;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.privanix.activity.permission.JPUSH_MESSAGE";
    }
}
