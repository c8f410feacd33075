/*
 * Pairs a sendMessage request with its outcome: the short sent-message update on success, or the
 * error on failure, as the two constructors set them. Nothing enforces that exactly one outcome is
 * present, since the setters can fill both or neither, so readers should check each for null.
 */
package im.kexin.app.messenger.bean;

import org.telegram.tgnet.TLRPC;

public class MessageSend {


    public MessageSend() {

    }

    public MessageSend(TLRPC.TL_messages_sendMessage sendMessage, TLRPC.TL_updateShortSentMessage shortSentMessage) {
        this.sendMessage = sendMessage;
        this.shortSentMessage = shortSentMessage;
    }

    /**
     * The failure form leaves shortSentMessage null.
     */
    public MessageSend(TLRPC.TL_error finalError, TLRPC.TL_messages_sendMessage sendMessage) {
        this.finalError = finalError;
        this.sendMessage = sendMessage;
    }

    private TLRPC.TL_messages_sendMessage sendMessage;

    private TLRPC.TL_updateShortSentMessage shortSentMessage;

    private TLRPC.TL_error finalError;


    public TLRPC.TL_error getFinalError() {
        return finalError;
    }

    public void setFinalError(TLRPC.TL_error finalError) {
        this.finalError = finalError;
    }

    public TLRPC.TL_messages_sendMessage getSendMessage() {
        return sendMessage;
    }

    public void setSendMessage(TLRPC.TL_messages_sendMessage sendMessage) {
        this.sendMessage = sendMessage;
    }

    public TLRPC.TL_updateShortSentMessage getShortSentMessage() {
        return shortSentMessage;
    }

    public void setShortSentMessage(TLRPC.TL_updateShortSentMessage shortSentMessage) {
        this.shortSentMessage = shortSentMessage;
    }
}
