package com.jalnedex;

import java.util.Random;

/**
 * The game's ids, the ad and module flags that login sets, and the game server's addresses.
 */
public class Common {
    public static final int APP_ID = 10001;
    public static final int PLAFORM_ID = 1;

    public static int AD_FLAG = 0;
    public static int MODULE_FLAG = 0;
    /** Percentage of users who get ads. */
    public static int AD_RANDOM_RATE = 100;
    /** Whether this user is in the ad group, drawn by initAdUserFlag. */
    public static boolean AD_USER_FLAG = true;

    /** The game server's base address: the server stand-in on this machine. */
    public static String SERVER_ADDR = "http://localhost:8765";

    public static void initAdUserFlag() {
        AD_USER_FLAG = new Random().nextInt(100) < AD_RANDOM_RATE;
    }

    public static String getLoginAddr() {
        return SERVER_ADDR + "/login";
    }

    public static String getExceptionAddr() {
        return SERVER_ADDR + "/exception";
    }
}
