/*
 * Declares an empty class with no fields, methods or behavior.
 */
package org.telegram.receiver;

public class PushMessageReceiver {

}
