/*
 * Holds the shared-preference keys and the mode names; DEFAULT_MODE is the VPN mode.
 */
package com.tordavia.runvpn.ui;

/**
 * Preference keys and the app's modes.
 */
public class Constants {
    public static final String KEY_API_USER_TOKEN = "api_user_token";
    public static final String KEY_API_REFRESH_TOKEN = "api_refresh_token";
    /**
     * AtraApplication reads the app-open ad unit under this key and falls back to the
     * admob_app_open string.
     */
    public static final String KEY_ADMOB_TOKEN = "admob_token";
    public static final String PREF_MODE = "pref_mode";
    public static final String MODE_VPN = "VPN";
    public static final String DEFAULT_MODE = MODE_VPN;
}
