package com.org.equdao.equdao;

/**
 * Permission names declared by the app.
 */
public final class Manifest {

    /**
     * Nested class named lowercase so code reads Manifest.permission.JPUSH_MESSAGE.
     */
    public static final class permission {
        /**
         * Permission for receiving JPush messages.
         */
        public static final String JPUSH_MESSAGE = "com.org.equdao.equdao.permission.JPUSH_MESSAGE";
    };
}
