/*
 * One network's row in the ARPM report. It is fixed at construction except for currentNetIdx,
 * which starts false and can be set later.
 */
package com.prilatec.sdk.arpm.model;

import java.io.Serializable;

/** One network row of the ARPM report. */
public class Item implements Serializable {
    private String areaNo = "", netNm = "", ecpm = "", fill = "", netIdx = "", advIdx = "", adState = "", weight = "";
    private boolean admin, currentNetIdx;

    /**
     * All eight text fields are Strings taken by position, so swapped arguments still compile;
     * keep the order areaNo, netNm, ecpm, fill, netIdx, advIdx, adState, weight.
     */
    public Item(String areaNo, String netNm, String ecpm, String fill, String netIdx, String advIdx, String adState, String weight, boolean admin) {
        this.areaNo = areaNo; this.netNm = netNm; this.ecpm = ecpm; this.fill = fill; this.netIdx = netIdx;
        this.advIdx = advIdx; this.adState = adState; this.weight = weight; this.admin = admin;
    }

    public String getAreaNo() { return areaNo; }
    public String getNetNm() { return netNm; }
    public String getEcpm() { return ecpm; }
    public String getFill() { return fill; }
    public String getNetIdx() { return netIdx; }
    public String getAdvIdx() { return advIdx; }
    public String getAdState() { return adState; }
    public String getWeight() { return weight; }
    public boolean isAdmin() { return admin; }
    public boolean isCurrentNetIdx() { return currentNetIdx; }
    public void setCurrentNetIdx(boolean currentNetIdx) { this.currentNetIdx = currentNetIdx; }
}
