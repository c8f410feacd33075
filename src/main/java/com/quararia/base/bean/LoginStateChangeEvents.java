package com.quararia.base.bean;

/**
 * Body of the "logged in elsewhere" push (30007), handed to ConnectionsManager.goLogout.
 */
public class LoginStateChangeEvents {
}
