/*
 * Serializable value holder for one rewarded video, so an entry can travel in an Intent extra or
 * Bundle; its values are fixed at construction and read only through getters.
 */
package model;

import java.io.Serializable;

/**
 * One in-house rewarded video: the video and landing URLs, the end card (ety type, et content,
 * re main image) and the tracking parameters of the click URL (u, g, c, cm, ta, i, ig, ar, tp, pa, pf, pp, rg).
 */
public class RewardAdopEntry implements Serializable {
    /**
     * Every field starts as an empty string, so a getter returns "" rather than null unless the
     * constructor was handed null.
     */
    private String videoUrl = "", landingUrl = "", ety = "", et = "", re = "";
    /**
     * The constructor does not take these tracking values, so in an entry built by it each one
     * stays an empty string.
     */
    private String u = "", g = "", c = "", cm = "", ta = "", i = "", ig = "", ar = "", tp = "", pa = "", pf = "", pp = "", rg = "";

    public RewardAdopEntry(String videoUrl, String landingUrl, String ety, String et, String re) {
        this.videoUrl = videoUrl; this.landingUrl = landingUrl; this.ety = ety; this.et = et; this.re = re;
    }

    public String getVideoUrl() { return videoUrl; }
    public String getLandingUrl() { return landingUrl; }
    public String getEty() { return ety; }
    public String getEt() { return et; }
    public String getRe() { return re; }
    public String getU() { return u; }
    public String getG() { return g; }
    public String getC() { return c; }
    public String getCm() { return cm; }
    public String getTa() { return ta; }
    public String getI() { return i; }
    public String getIg() { return ig; }
    public String getAr() { return ar; }
    public String getTp() { return tp; }
    public String getPa() { return pa; }
    public String getPf() { return pf; }
    public String getPp() { return pp; }
    public String getRg() { return rg; }
}
