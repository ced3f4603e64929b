package com.brabevel.youyicoo.data.protocol;

/**
 * Login answer (Gson): {"token": "..."}; also the data of a code 20002 (token refreshed) answer.
 */
public class UserToken {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
