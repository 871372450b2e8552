// Stand-in for Google Mobile Ads (not served; no network ads here): details of an ad response (always empty here).
package com.google.android.gms.ads;

import android.os.Bundle;

public class ResponseInfo {
    private final Bundle responseExtras = new Bundle();

    ResponseInfo() {}

    public Bundle getResponseExtras() {
        return responseExtras;
    }

    @Override
    public String toString() {
        return "ResponseInfo{extras=" + responseExtras + "}";
    }
}
