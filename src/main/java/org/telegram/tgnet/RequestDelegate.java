package org.telegram.tgnet;

/**
 * Called once per request with either the response or the error (the other is null), on a
 * background thread: callers move UI work to the UI thread themselves.
 */
public interface RequestDelegate {
    void run(TLObject response, TLRPC.TL_error error);
}
