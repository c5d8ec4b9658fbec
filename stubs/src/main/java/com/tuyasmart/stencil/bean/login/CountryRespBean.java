/* Stand-in for the SDK's country entry of the country-list files: a abbreviation, n name, c phone code, p spelling. */
package com.tuyasmart.stencil.bean.login;

public class CountryRespBean {
    private String a;
    private String n;
    private String c;
    private String p;

    public String getA() { return a; }
    public void setA(String a) { this.a = a; }
    public String getN() { return n; }
    public void setN(String n) { this.n = n; }
    public String getC() { return c; }
    public void setC(String c) { this.c = c; }
    public String getP() { return p; }
    public void setP(String p) { this.p = p; }
}
