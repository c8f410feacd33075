/*
 * Holds what the server reports about a packet before it is opened: a status code with error text,
 * the packet type, the sender's id, the wish text, and the sender's name split into first and last
 * parts. It is Serializable, so it can be passed in an Intent or Bundle.
 */
package com.project.zhwlrp.bean;

import java.io.Serializable;

/**
 * State of a red packet before it is opened.
 */
public class RPStatus implements Serializable {
    /**
     * status and envelope_type are raw int codes whose values are not defined here.
     */
    private int status;
    private int envelope_type;
    /**
     * The sender's id is an int, which stays 0 until set.
     */
    private int send_user_id;
    private String error;
    private String envelope_wish;
    /**
     * The name comes in two parts, and either part is null until its setter runs.
     */
    private String first_name;
    private String last_name;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEnvelope_type() {
        return envelope_type;
    }

    public void setEnvelope_type(int envelope_type) {
        this.envelope_type = envelope_type;
    }

    public int getSend_user_id() {
        return send_user_id;
    }

    public void setSend_user_id(int send_user_id) {
        this.send_user_id = send_user_id;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getEnvelope_wish() {
        return envelope_wish;
    }

    public void setEnvelope_wish(String envelope_wish) {
        this.envelope_wish = envelope_wish;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }
}
