package com.project.zhwlrp.bean;

/**
 * EventBus event telling the outcome of a fingerprint setting.
 */
public class MessageEventData {
    private String successState;

    public MessageEventData(String successState) {
        this.successState = successState;
    }

    public String getSuccessState() {
        return successState;
    }
}
