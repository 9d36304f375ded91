// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by the registry): only the members the code calls.
package com.google.android.gms.ads.rewarded;

public final class ServerSideVerificationOptions {
    private final String userId;
    ServerSideVerificationOptions(String userId) { this.userId = userId; }
    public String getUserId() { return userId; }
    public static final class Builder {
        private String userId = "";
        public Builder setUserId(String userId) { this.userId = userId; return this; }
        public ServerSideVerificationOptions build() { return new ServerSideVerificationOptions(userId); }
    }
}
