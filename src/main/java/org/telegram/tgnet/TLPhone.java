package org.telegram.tgnet;

/**
 * Call signalling requests: the local SDP offer or answer and ICE candidates of a call.
 */
public class TLPhone {

    public static class TL_inputPhoneCall extends TLObject {
        public long id;
        public long access_hash;
    }

    public static class TL_phone_webRTCLocalSdp extends TLObject {
        public TL_inputPhoneCall peer;
        public String sdp;
    }

    public static class TL_phone_webRTCCreateOffer extends TL_phone_webRTCLocalSdp {
    }

    public static class TL_phone_webRTCCreateAnswer extends TL_phone_webRTCLocalSdp {
    }

    public static class TL_phone_webRTCAddCandidate extends TLObject {
        public TL_inputPhoneCall peer;
        public String sdp;
        public String sdp_id;
        public int sdp_index;
    }

    /** A call between its caller (admin_id) and the called user (participant_id). */
    public static class PhoneCall extends TLObject {
        public long id;
        public long access_hash;
        public int admin_id;
        public int participant_id;
    }

    /** The caller's call, waiting for the other side. */
    public static class TL_phoneCallWaiting extends PhoneCall {
    }

    /** A call coming in to the participant. */
    public static class TL_phoneCallRequested extends PhoneCall {
    }

    /** The other side ended the call. */
    public static class TL_phoneCallDiscarded extends PhoneCall {
    }

    /** Calls a user: answered with TL_phoneCallWaiting, or USER_BUSY / USER_OFFLINE. */
    public static class TL_phone_requestCall extends TLObject {
        public TLRPC.InputUser user_id;
    }

    public static class TL_phone_discardCall extends TLObject {
        public TL_inputPhoneCall peer;
    }

    public static class TL_updatePhoneCall extends TLRPC.Update {
        public PhoneCall phone_call;
    }

    /** The other side's offer (sdp_type 1), answer (2) or ICE candidate (3) of a call. */
    public static class TL_updateWebRTC extends TLRPC.Update {
        public long call_id;
        public int sdp_type;
        public String sdp;
        public String sdp_id;
        public int sdp_index;
    }
}
