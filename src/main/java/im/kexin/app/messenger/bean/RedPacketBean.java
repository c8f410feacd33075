/*
 * Holds a red packet's id, message, sender user id and access hash. It builds the preview text
 * shown in place of the packet: the localized red-packet label in square brackets, followed by the
 * packet message.
 */
package im.kexin.app.messenger.bean;

import android.text.SpannableStringBuilder;

import im.kexin.app.messenger.R;

import org.telegram.messenger.LocaleController;

public class RedPacketBean {

    private String envelopesID;

    private String envelopeMessage;

    private String envelopesUserId;

    private long access_hash;


    /**
     * Leaves the strings null and access_hash 0, to be filled through the setters.
     */
    public RedPacketBean() {

    }

    public RedPacketBean(String envelopesID, String envelopeMessage, String envelopesUserId) {
        this.envelopesID = envelopesID;
        this.envelopeMessage = envelopeMessage;
        this.envelopesUserId = envelopesUserId;
    }

    public RedPacketBean(String envelopesID, String envelopeMessage, String envelopesUserId, long access_hash) {
        this.envelopesID = envelopesID;
        this.envelopeMessage = envelopeMessage;
        this.envelopesUserId = envelopesUserId;
        this.access_hash = access_hash;
    }

    public long getAccess_hash() {
        return access_hash;
    }

    public void setAccess_hash(long access_hash) {
        this.access_hash = access_hash;
    }

    public String getEnvelopesUserId() {
        return envelopesUserId;
    }

    public void setEnvelopesUserId(String envelopesUserId) {
        this.envelopesUserId = envelopesUserId;
    }

    public String getEnvelopesID() {
        return envelopesID;
    }

    public void setEnvelopesID(String envelopesID) {
        this.envelopesID = envelopesID;
    }

    public String getEnvelopeMessage() {
        return envelopeMessage;
    }

    public void setEnvelopeMessage(String envelopeMessage) {
        this.envelopeMessage = envelopeMessage;
    }

    /**
     * For a label L and the message "Hi", the result is "[L]Hi"; a null message appends the text
     * "null" through string concatenation. No spans are added, so getReplaceNameString returns the
     * same characters.
     */
    public SpannableStringBuilder getReplaceName() {
        String text = "[" + LocaleController.formatString("kexin_red", R.string.kexin_red) + "]" + envelopeMessage;
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        return ss;
    }

    public String getReplaceNameString() {

        return getReplaceName().toString();
    }
}
