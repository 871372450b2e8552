// Stand-in for Google Mobile Ads (not served; no network ads here): an ad request (carries nothing here).
package com.google.android.gms.ads;

import android.content.Context;

public class AdRequest {
    private AdRequest() {}

    public boolean isTestDevice(Context context) {
        return false;
    }

    public static class Builder {
        public Builder() {}

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
