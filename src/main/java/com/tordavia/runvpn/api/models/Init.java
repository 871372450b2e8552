/*
 * Holds the start-up data that Gson fills from the API answer: the server list plus three nested
 * groups for app settings, ad settings and texts for the user. Gson sets the private fields by
 * reflection, and the getters only return them, so each value is whatever the JSON carried. A
 * field missing from the JSON keeps its Java default: null for objects and strings, false for
 * booleans and 0 for ints. Because of that, a missing config group comes back from getConfig as
 * null.
 */
package com.tordavia.runvpn.api.models;

import com.tordavia.runvpn.dto.ServerConfig;

import java.util.List;

/**
 * Start-up data from the API's /data call: the servers, the app settings, the ad settings and the
 * texts shown to the user. Field names are the JSON names.
 */
public class Init {
    /**
     * Gson matches the field name, so the getter's get prefix does not affect deserialization.
     */
    private boolean gdprEnabled;
    /**
     * Each entry is deserialized into a ServerConfig using that class's field names as the JSON
     * keys.
     */
    private List<ServerConfig> servers;
    /**
     * The connection observer reads this group's boost flag after a connect, and the footer banner
     * click reads its link.
     */
    private Config config;
    private Ads ads;
    private Message message;

    public boolean getGdprEnabled() { return gdprEnabled; }
    public List<ServerConfig> getServers() { return servers; }
    public Config getConfig() { return config; }
    public Ads getAds() { return ads; }
    public Message getMessage() { return message; }

    public static class Config {
        /**
         * When true, the boost button is shown once the tunnel connects; when false it stays
         * hidden.
         */
        private boolean boost;
        private String footerBanner;
        /**
         * Opened with a generic VIEW intent when the footer banner is clicked.
         */
        private String footerBannerLink;
        private String redirect;
        private String redirectType;
        private String redirectShowMessage;
        private String redirectLink;
        private String adsLoad;
        private int loadingTimeAfterConnect;
        private int appBoostTime;
        private String closeAccessOldVersion;
        private int selectServerTime;
        private int disconnectWaitTime;

        public boolean isBoost() { return boost; }
        public String getFooterBanner() { return footerBanner; }
        public String getFooterBannerLink() { return footerBannerLink; }
        public String getRedirect() { return redirect; }
        public String getRedirectType() { return redirectType; }
        public String getRedirectShowMessage() { return redirectShowMessage; }
        public String getRedirectLink() { return redirectLink; }
        public String getAdsLoad() { return adsLoad; }
        public int getLoadingTimeAfterConnect() { return loadingTimeAfterConnect; }
        public int getAppBoostTime() { return appBoostTime; }
        public String getCloseAccessOldVersion() { return closeAccessOldVersion; }
        public int getSelectServerTime() { return selectServerTime; }
        public int getDisconnectWaitTime() { return disconnectWaitTime; }
    }

    /**
     * One string per ad placement; several placements are paired with a matching Type string.
     */
    public static class Ads {
        private String menuButton;
        private String menuButtonType;
        private String connectButton;
        private String beforeConnect;
        private String afterConnect;
        private String disconnectButton;
        private String disconnectButtonType;
        private String banner;
        private String adsBoost;
        private String adsBoostType;
        private String switchServer;
        private String switchServerType;

        public String getMenuButton() { return menuButton; }
        public String getMenuButtonType() { return menuButtonType; }
        public String getConnectButton() { return connectButton; }
        public String getBeforeConnect() { return beforeConnect; }
        public String getAfterConnect() { return afterConnect; }
        public String getDisconnectButton() { return disconnectButton; }
        public String getDisconnectButtonType() { return disconnectButtonType; }
        public String getBanner() { return banner; }
        public String getAdsBoost() { return adsBoost; }
        public String getAdsBoostType() { return adsBoostType; }
        public String getSwitchServer() { return switchServer; }
        public String getSwitchServerType() { return switchServerType; }
    }

    /**
     * Texts from the server for cases such as no server being available or a redirect.
     */
    public static class Message {
        private String noServer;
        private String waitForConnect;
        private String redirect;

        public String getNoServer() { return noServer; }
        public String getWaitForConnect() { return waitForConnect; }
        public String getRedirect() { return redirect; }
    }
}
