// Stand-in for Google Mobile Ads (not served; no network ads here): the status handed to the init listener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
