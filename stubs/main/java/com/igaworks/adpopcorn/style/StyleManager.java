package com.igaworks.adpopcorn.style;

import android.graphics.Color;

import java.util.HashMap;

/**
 * Replacement for an Adpopcorn offerwall internal: the style values CampaignListView reads.
 * Colours are "#RRGGBB" strings (getInt gives them as colour ints), sizes in dp.
 */
public class StyleManager {
    private static StyleManager instance;

    private HashMap<String, String> values = new HashMap<>();
    private HashMap<String, APSize> sizes = new HashMap<>();

    private StyleManager() {
        values.put("OFFERWALL_BG_COLOR", "#F2F2F2");
        values.put("OFFERWALL_TOP_PADDING", "10");
        values.put("SPECIAL_OFFER_BOTTOM_MARGIN_DP", "10");
        values.put("CAMPAIGN_LIST_BG_COLOR", "#FFFFFF");
        values.put("COMING_SOON_LAYOUT_BG_COLOR", "#EEEEEE");
        values.put("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR", "#3F51B5");
        values.put("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP", "4");
        values.put("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP", "1");
        values.put("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP", "12");
        values.put("CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR", "#3F51B5");
        values.put("CAMPAIGN_LIST_REWARD_VIEW_CHECKED_TEXT_COLOR", "#FFFFFF");
        values.put("CAMPAIGN_LIST_TITLE_TEXT_SIZE_DP", "14");
        values.put("CAMPAIGN_LIST_TITLE_TEXT_COLOR", "#222222");
        values.put("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP", "10");
        values.put("COMING_SOON_BADGE_COLOR", "#FFFFFF");
        values.put("COMING_SOON_BADGE_LINE_COLOR", "#999999");
        values.put("COMING_SOON_BADGE_TEXT_COLOR", "#999999");
        values.put("COMING_SOON_BADGE_DESC_TEXT_SIZE_DP", "11");
        values.put("COMING_SOON_BADGE_DESC_TEXT_COLOR", "#666666");
        values.put("DISABLE_CAMPAIGN_BADGE", "false");

        sizes.put("CAMPAIGN_LIST_BADGE_SIZE", new APSize(50, 18));
        sizes.put("CAMPAIGN_LIST_COMING_SOON_BADGE_SIZE", new APSize(70, 18));
        sizes.put("CAMPAIGN_LIST_APP_ICON_SIZE", new APSize(60, 60));
    }

    public static StyleManager getInstance() {
        if (instance == null) {
            instance = new StyleManager();
        }
        return instance;
    }

    public String getString(String key) {
        return values.get(key);
    }

    public int getInt(String key) {
        String value = values.get(key);
        if (value.startsWith("#")) {
            return Color.parseColor(value);
        }
        return Integer.parseInt(value);
    }

    public APSize getSize(String key) {
        return sizes.get(key);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.get(key));
    }
}
