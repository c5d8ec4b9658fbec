/* Stand-in for the SDK's password-check token: the token and the RSA public key (modulus, exponent) to encrypt with. */
package com.tuya.sdk.user.bean;

public class TokenBean {
    public String token;
    public String publicKey;
    public String exponent;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getExponent() {
        return exponent;
    }

    public void setExponent(String exponent) {
        this.exponent = exponent;
    }
}
