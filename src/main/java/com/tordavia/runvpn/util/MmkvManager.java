package com.tordavia.runvpn.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.tordavia.runvpn.dto.ServerAffiliationInfo;
import com.tordavia.runvpn.dto.ServerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the servers and their delay results in MMKV. The "MAIN" store holds the server order and
 * the selected server's token; each server's config and last delay are stored under its token.
 */
public class MmkvManager {
    public static final MmkvManager INSTANCE = new MmkvManager();

    private static final String KEY_SERVER_LIST = "SERVER_LIST";
    private static final String KEY_SELECTED_SERVER = "SELECTED_SERVER";

    private final Gson gson = new Gson();

    private MMKV mainStorage() { return MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE); }
    private MMKV serverStorage() { return MMKV.mmkvWithID("SERVER_CONFIG", MMKV.MULTI_PROCESS_MODE); }
    private MMKV serverAffStorage() { return MMKV.mmkvWithID("SERVER_AFF", MMKV.MULTI_PROCESS_MODE); }

    /**
     * Replaces the stored servers with the API's, in its order. The selection is kept while that
     * server still exists, else the first server becomes selected.
     */
    public void storeServers(List<ServerConfig> servers) {
        List<String> tokens = new ArrayList<>();
        for (ServerConfig config : servers) {
            tokens.add(config.getServerid());
            serverStorage().encode(config.getServerid(), gson.toJson(config));
        }
        mainStorage().encode(KEY_SERVER_LIST, gson.toJson(tokens));
        if (!tokens.isEmpty() && !tokens.contains(mainStorage().decodeString(KEY_SELECTED_SERVER))) {
            mainStorage().encode(KEY_SELECTED_SERVER, tokens.get(0));
        }
    }

    public List<String> decodeServerList() {
        String json = mainStorage().decodeString(KEY_SERVER_LIST);
        if (json == null) return new ArrayList<>();
        return gson.fromJson(json, new TypeToken<List<String>>() { }.getType());
    }

    public ServerConfig decodeServerConfig(String token) {
        return gson.fromJson(serverStorage().decodeString(token), ServerConfig.class);
    }

    public ServerAffiliationInfo decodeServerAffiliationInfo(String token) {
        return gson.fromJson(serverAffStorage().decodeString(token), ServerAffiliationInfo.class);
    }

    public void encodeServerTestDelayMillis(String token, long delay) {
        serverAffStorage().encode(token, gson.toJson(new ServerAffiliationInfo(delay)));
    }

    /** The token of the chosen server, the first stored server when none is chosen. */
    public String getSelectedServer() {
        String selected = mainStorage().decodeString(KEY_SELECTED_SERVER);
        List<String> tokens = decodeServerList();
        return selected == null && !tokens.isEmpty() ? tokens.get(0) : selected;
    }
}
