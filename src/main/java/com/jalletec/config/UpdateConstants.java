/*
 * Holds the action string "app_update" in a static field that is not final.
 */
package com.jalletec.config;

public class UpdateConstants {
    public static String ACTION = "app_update";
}
