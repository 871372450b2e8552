package com.tordavia.runvpn.dto;

/**
 * What is measured about a server: its last delay test in milliseconds, -1 for a failed test.
 */
public class ServerAffiliationInfo {
    private long testDelayMillis;

    public ServerAffiliationInfo(long testDelayMillis) {
        this.testDelayMillis = testDelayMillis;
    }

    public long getTestDelayMillis() { return testDelayMillis; }
}
