// Stand-in for Google Mobile Ads (not served; no network ads here): the error of a failed ad load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    private final ResponseInfo responseInfo = new ResponseInfo();

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + getCode() + ", message=" + getMessage() + ", responseInfo=" + responseInfo + "}";
    }
}
