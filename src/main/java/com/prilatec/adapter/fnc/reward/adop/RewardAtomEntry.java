/*
 * The house video ad entry, which is Serializable so it can travel as the "adcode" Intent extra.
 * The fields have no setters. Gson fills them from the JSON keys of the same names, and any key
 * that is absent stays null. The getters return the raw strings unchanged.
 */
package com.prilatec.adapter.fnc.reward.adop;

import java.io.Serializable;

/**
 * The house video ad, parsed by Gson from the entry's ad code: image (aic) and video (ait) URLs,
 * landing URL (lu), and the tracking values of the video log.
 */
public class RewardAtomEntry implements Serializable {
    private String aic, ait, lu;
    private String ui, gi, ci, cmi, ti, ii, igi, area_idx, tp, tar_price_agency, tar_price_fee, tar_price_adop, tr;

    public String getAic() { return aic; }
    public String getAit() { return ait; }
    public String getLu() { return lu; }
    public String getUi() { return ui; }
    public String getGi() { return gi; }
    public String getCi() { return ci; }
    public String getCmi() { return cmi; }
    public String getTi() { return ti; }
    public String getIi() { return ii; }
    public String getIgi() { return igi; }
    public String getArea_idx() { return area_idx; }
    public String getTp() { return tp; }
    public String getTar_price_agency() { return tar_price_agency; }
    public String getTar_price_fee() { return tar_price_fee; }
    public String getTar_price_adop() { return tar_price_adop; }
    public String getTr() { return tr; }
}
