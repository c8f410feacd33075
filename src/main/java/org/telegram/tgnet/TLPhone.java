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
}
