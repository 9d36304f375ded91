/*
 * Holds one offer as parsed from JSON, with each public field bound by its @JsonName annotation to
 * a server key such as ads_idx or click_url. Most fields have a plain getter and setter. clickUrl
 * has only a setter, feedImageUrl and image312Url have only getters, and osType has neither, so
 * code reaches those through the public fields. Being Serializable, an instance can travel in a
 * Bundle or Intent extra.
 */
package com.dravedor.sdk.greenp.core;

import java.io.Serializable;

import app.rewards.JsonName;

public class AdItem implements Serializable {
    @JsonName("ads_brief_txt")
    public String briefText;
    /**
     * Holds a numeric code as text. OfferDetailDialog compares it with "1" and "5" and runs it
     * through Integer.parseInt, so a null or non-numeric value fails there.
     */
    @JsonName("ads_cate")
    public String category;
    @JsonName("ads_icon_img")
    public String iconImageUrl;
    @JsonName("ads_feed_img")
    public String feedImageUrl;
    /**
     * Kept as a string. OfferDetailDialog sends it in the join request and returns it as the
     * "adid" extra when the dialog closes.
     */
    @JsonName("ads_idx")
    public String id;
    @JsonName("ads_img_312")
    public String image312Url;
    @JsonName("ads_os_type")
    public String osType;
    @JsonName("ads_name")
    public String name;
    @JsonName("ads_package")
    public String packageName;
    /**
     * A double that stays 0.0 when the key is never set. OfferDetailDialog formats it through
     * AppUtils.formatNumber for display.
     */
    @JsonName("ads_reward_price")
    public double rewardPrice;
    @JsonName("ads_price_type")
    public String priceType;
    @JsonName("ads_summary")
    public String summary;
    @JsonName("click_url")
    public String clickUrl;

    public String getId() {
        return this.id;
    }

    public String getBriefText() {
        return this.briefText;
    }

    public String getFeedImageUrl() {
        return this.feedImageUrl;
    }

    public String getImage312Url() {
        return this.image312Url;
    }



    public String getIconImageUrl() {
        return this.iconImageUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public double getRewardPrice() {
        return this.rewardPrice;
    }

    public String getPriceType() {
        return this.priceType;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getCategory() {
        return this.category;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBriefText(String briefText) {
        this.briefText = briefText;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public void setRewardPrice(double rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
