package com.zentaza.zentaza.pojos.Response;

import java.io.Serializable;

/**
 * The reply to sign-in or demo registration; gsm is set when the phone still needs confirming.
 */
public class LoginResponse implements Serializable {
    boolean status;
    String authKey;
    String gsm;
    User user;

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getGsm() {
        return gsm;
    }

    public void setGsm(String gsm) {
        this.gsm = gsm;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
