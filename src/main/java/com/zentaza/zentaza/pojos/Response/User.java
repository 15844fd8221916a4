/*
 * Holder for the signed-in user: id, auth token, e-mail and full name. SMSConfirmationActivity
 * fills it with the auth from the login reply.
 */
package com.zentaza.zentaza.pojos.Response;

import java.io.Serializable;

/**
 * The signed-in user, stored by Helper through Java serialization.
 */
public class User implements Serializable {
    /**
     * Adding, removing or retyping fields changes the serialized form, so a User saved earlier may
     * no longer read back.
     */
    String id;
    String auth;
    String eposta;
    String adsoyad;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getEposta() {
        return eposta;
    }

    public void setEposta(String eposta) {
        this.eposta = eposta;
    }

    public String getAdsoyad() {
        return adsoyad;
    }

    public void setAdsoyad(String adsoyad) {
        this.adsoyad = adsoyad;
    }
}
