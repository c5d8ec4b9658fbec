/* Stand-in for the SDK's password-check token: the token and the RSA public key (modulus, exponent) to encrypt with. */
package com.tuya.sdk.user.bean;

public class TokenBean {
    public String token;
    public String publicKey;
    public String exponent;
}
