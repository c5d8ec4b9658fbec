/* Stand-in for the SDK's data regions bean: a server (data centre) the account can live on. */
package com.tuya.smart.android.user.bean;

public class Region {
    public static class Server {
        private String name;
        private String server;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getServer() { return server; }
        public void setServer(String server) { this.server = server; }
    }
}
