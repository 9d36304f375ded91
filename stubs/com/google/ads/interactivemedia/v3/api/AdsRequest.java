// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3, not served): an ad request.
package com.google.ads.interactivemedia.v3.api;

public class AdsRequest {
    private String adTagUrl;
    private AdDisplayContainer container;

    public void setAdTagUrl(String adTagUrl) { this.adTagUrl = adTagUrl; }

    public void setAdDisplayContainer(AdDisplayContainer container) { this.container = container; }
}
