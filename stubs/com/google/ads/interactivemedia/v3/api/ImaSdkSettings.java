// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3, not served): SDK settings.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
    private String language;

    public void setLanguage(String language) { this.language = language; }
}
