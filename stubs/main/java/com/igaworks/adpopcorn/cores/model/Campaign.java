package com.igaworks.adpopcorn.cores.model;

/**
 * Replacement for an Adpopcorn offerwall internal: one campaign of the offerwall list.
 */
public class Campaign {
    private String iconUrl;
    private String title;
    private String reward;
    private int sourceType;
    private String campaignKey;
    private boolean comingSoon;
    private int comingSoonCount;
    private String comingSoonDescription;
    private int badgeType;

    public Campaign(String campaignKey, String title, String reward, String iconUrl, int sourceType, int badgeType,
                    boolean comingSoon, int comingSoonCount, String comingSoonDescription) {
        this.campaignKey = campaignKey;
        this.title = title;
        this.reward = reward;
        this.iconUrl = iconUrl;
        this.sourceType = sourceType;
        this.badgeType = badgeType;
        this.comingSoon = comingSoon;
        this.comingSoonCount = comingSoonCount;
        this.comingSoonDescription = comingSoonDescription;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getReward() {
        return reward;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getCampaignKey() {
        return campaignKey;
    }

    public boolean isComingSoon() {
        return comingSoon;
    }

    public int getComingSoonCount() {
        return comingSoonCount;
    }

    public String getComingSoonDescription() {
        return comingSoonDescription;
    }

    public int getBadgeType() {
        return badgeType;
    }
}
