package com.tordavia.runvpn.api.models;

/**
 * Body of an API error response, e.g. when this app version is too old.
 */
public class Error {
    private String message;
    private boolean updateRequired;

    public String getMessage() { return message; }
    public boolean isUpdateRequired() { return updateRequired; }
}
