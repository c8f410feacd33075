/*
 * Mutable holder pairing a user with a WebRTCController. VideoMeetingActivity subscribes to it as
 * an event type and redraws its grid on each one without reading these fields.
 */
package org.telegram.ui.ui_v3.videomeeting;

import org.telegram.messenger.voip.WebRTCController;
import org.telegram.tgnet.TLRPC;

public class VoipCallSession {

    private TLRPC.User user;
    private WebRTCController webRTCController;

    public VoipCallSession(TLRPC.User user, WebRTCController webRTCController) {
        this.user = user;
        this.webRTCController = webRTCController;
    }

    public TLRPC.User getUser() {
        return user;
    }

    public void setUser(TLRPC.User user) {
        this.user = user;
    }

    public WebRTCController getWebRTCController() {
        return webRTCController;
    }

    public void setWebRTCController(WebRTCController webRTCController) {
        this.webRTCController = webRTCController;
    }
}
