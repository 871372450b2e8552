package com.tordavia.runvpn.dto;

/**
 * One server as the API sends it and as it is stored: its id, what the list shows and where the
 * tunnel connects.
 */
public class ServerConfig {
    private String serverid;
    private String name;
    private String flag;
    private boolean status;
    private String address;
    private int port;

    public String getServerid() { return serverid; }
    public String getName() { return name; }
    public String getFlag() { return flag; }
    public boolean getStatus() { return status; }
    public String getAddress() { return address; }
    public int getPort() { return port; }
}
