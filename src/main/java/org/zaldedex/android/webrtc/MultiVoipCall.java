package org.zaldedex.android.webrtc;

/**
 * Declares no members, so it adds no state or behavior of its own.
 */
public class MultiVoipCall {
}
