/*
 * A Serializable holder for one zone's ARPM report: string fields filled by setters, an admin
 * flag, and an ordered map of per-network Items. Every string field starts non-null, so a report
 * holds null only if a setter passes one. Item is also Serializable, so the whole entry can be
 * serialized together with its map.
 */
package com.prilatec.sdk.arpm.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** ARPM report of one zone: totals, changes in percent, and the networks by key. */
public class ARPMEntry implements Serializable {
    /**
     * imp, ecpm and rev start as "-" while their paired value fields start empty, so an unset
     * metric shows a dash.
     */
    private String region = "", totalEcpm = "", totalRev = "", imp = "-", impValue = "", ecpm = "-", ecpmValue = "",
            rev = "-", revValue = "", pd = "", nd = "", opType = "", areaNm = "", type = "", ciTier = "", areaIdx = "", adId = "";
    private boolean admin;
    /**
     * LinkedHashMap keeps insertion order, so networks come back in the order they were added; the
     * map has no setter and is filled through getItemMap.
     */
    private final Map<String, Item> itemMap = new LinkedHashMap<>();

    public Map<String, Item> getItemMap() { return itemMap; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String getTotalEcpm() { return totalEcpm; }
    public void setTotalEcpm(String totalEcpm) { this.totalEcpm = totalEcpm; }
    public String getTotalRev() { return totalRev; }
    public void setTotalRev(String totalRev) { this.totalRev = totalRev; }
    public String getImp() { return imp; }
    public String getImpValue() { return impValue; }
    /**
     * Each metric is set together with its companion value in one call, so both halves are always
     * replaced at the same time.
     */
    public void setImp(String imp, String impValue) { this.imp = imp; this.impValue = impValue; }
    public String getEcpm() { return ecpm; }
    public String getEcpmValue() { return ecpmValue; }
    public void setEcpm(String ecpm, String ecpmValue) { this.ecpm = ecpm; this.ecpmValue = ecpmValue; }
    public String getRev() { return rev; }
    public String getRevValue() { return revValue; }
    public void setRev(String rev, String revValue) { this.rev = rev; this.revValue = revValue; }
    public String getPd() { return pd; }
    public String getNd() { return nd; }
    public void setPeriod(String pd, String nd) { this.pd = pd; this.nd = nd; }
    public String getAreaIdx() { return areaIdx; }
    public void setAreaIdx(String areaIdx) { this.areaIdx = areaIdx; }
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public boolean isAdmin() { return admin; }
    public void setAdmin(boolean admin) { this.admin = admin; }
    public String getOpType() { return opType; }
    public void setOpType(String opType) { this.opType = opType; }
    public String getAreaNm() { return areaNm; }
    public void setAreaNm(String areaNm) { this.areaNm = areaNm; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCiTier() { return ciTier; }
    public void setCiTier(String ciTier) { this.ciTier = ciTier; }
}
