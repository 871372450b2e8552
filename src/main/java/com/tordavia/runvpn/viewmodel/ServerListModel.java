package com.tordavia.runvpn.viewmodel;

/**
 * One row of the server list: name, flag drawable, stored token, last delay and whether the
 * server is active.
 */
public class ServerListModel {
    private final String name;
    private final int flag;
    private final String token;
    private final Long ping;
    private final boolean status;

    public ServerListModel(String name, int flag, String token, Long ping, boolean status) {
        this.name = name;
        this.flag = flag;
        this.token = token;
        this.ping = ping;
        this.status = status;
    }

    public String getName() { return name; }
    public int getFlag() { return flag; }
    public String getToken() { return token; }
    public Long getPing() { return ping; }
    public boolean isStatus() { return status; }
}
