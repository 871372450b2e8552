package com.tordavia.runvpn.api.models;

/**
 * Answer of the API's sync call; the app only waits for it and reads nothing from it.
 */
public class Sync {
}
