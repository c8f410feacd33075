// Stand-in for the Jrmf red-packet SDK (com.velnetor.rplib): only the members this app calls, written from its callers.
// The Jrmf red-packet service (its screens and its servers) cannot run here: see JrmfRpClient.
package com.velnetor.rplib.http.model;

/** Reply of a Jrmf request: respstat "0000" means success. */
public class BaseModel {

    public String respstat;
    public String respmsg;

    public boolean isSuccess() {
        return "0000".equals(respstat);
    }
}
