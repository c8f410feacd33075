/*
 * Holds the static APP_ID and APP_HASH values, both writable at runtime.
 */
package org.telegram.messenger;

public class BuildVars {
    public static int APP_ID = 0;
    public static String APP_HASH = "";
}
