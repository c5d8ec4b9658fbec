/* Stand-in for the network-diagnosis library's target: a host, its label, port and checks. */
package com.tuya.netdiagnosis.model;

public class DomainPort {
    public final String domain;
    public final String name;
    public final int port;
    public final boolean httpCheck;
    public final boolean pingCheck;
    public final boolean portCheck;

    public DomainPort(String domain, String name, int port, boolean httpCheck, boolean pingCheck, boolean portCheck) {
        this.domain = domain;
        this.name = name;
        this.port = port;
        this.httpCheck = httpCheck;
        this.pingCheck = pingCheck;
        this.portCheck = portCheck;
    }
}
