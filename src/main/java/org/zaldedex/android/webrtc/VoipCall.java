/*
 * Declares an empty public interface that has no methods to implement.
 */
package org.zaldedex.android.webrtc;

public interface VoipCall {
}
