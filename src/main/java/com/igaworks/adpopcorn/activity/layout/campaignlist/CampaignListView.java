/*
 * Builds one offerwall row that shows campaigns, with colours and sizes read from StyleManager and
 * ResourceUtils. The constructor prepares two reward backgrounds and calls buildLayout. In the
 * large layout that gives a flipper, a narrow side image and a vertical list area side by side;
 * otherwise it gives a top spacer and a padded, full-width flipper. setCampaigns must come after
 * construction: it resizes the large-layout views, creates the two CampaignItemView cells and
 * passes each campaign to bindCampaign. bindCampaign fills a cell's title, reward, badges and
 * icon, and it can only run once those two cells exist.
 */
package com.igaworks.adpopcorn.activity.layout.campaignlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.igaworks.adpopcorn.support.ImageHelper;
import com.igaworks.adpopcorn.support.PreferenceManager2;
import com.igaworks.adpopcorn.activity.layout.CampaignItemView;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.TextResources;
import com.igaworks.adpopcorn.cores.common.TextViewUtils;
import com.igaworks.adpopcorn.cores.common.ViewUtils;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleManager;

import shared.outline.style.util.ResourceUtils;

import java.util.List;

public class CampaignListView extends LinearLayout{
    /**
     * Created in both layout branches, with id 1, tag 0 and the shared click listener;
     * setCampaigns resizes it afterwards.
     */
    private ViewFlipper flipper;
    /**
     * Cells created by setCampaigns, tagged 1 and 2; bindCampaign sends index 0 to firstItem and
     * every other index to secondItem.
     */
    private CampaignItemView firstItem;
    private CampaignItemView secondItem;

    /**
     * listLayout, rowLayout and sideImage are assigned only in the large-layout branch of
     * buildLayout, and setCampaigns reads all three.
     */
    private LinearLayout listLayout;
    private LinearLayout rowLayout;
    private ImageView sideImage;

    /**
     * Mode 1 switches the large layout's scaled box from 618x326 to 600x316 and also picks cell
     * mode 1 for the items.
     */
    private int layoutMode = 0;

    private boolean largeLayout;
    private int width;
    private Context context;

    private View.OnClickListener clickListener;
    private TextResources resources;

    /**
     * reward textview background
     */
    private GradientDrawable rewardBackground;
    /**
     * Used for participated rewards: its fill and stroke both take the reward line colour, so the
     * label appears solid. The plain rewardBackground has a transparent fill ({0, 0}) with the
     * same stroke. Both cells share these two drawable instances.
     */
    private GradientDrawable rewardCheckedBackground;

    /**
     * Scales by 376/720, keeping that aspect ratio; for example 720 gives 376, and 1029 gives 537
     * after the int cast truncates 537.4.
     */
    private int scaleHeight(int appIconSize) {
        return (int)(appIconSize / 720d * 376d);
    }

    /**
     * Order matters: fields and drawables are set before buildLayout, which reads width,
     * largeLayout, layoutMode and clickListener.
     */
    public CampaignListView(Context context, int width, boolean largeLayout, int layoutMode, TextResources resources, View.OnClickListener clickListener) {
        super(context);

        this.context = context;

        this.width = width;
        this.largeLayout = largeLayout;
        this.layoutMode = layoutMode;
        this.clickListener = clickListener;

        this.resources = resources;

        /**
         * campaign reward drawable
         */
        rewardBackground = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {0, 0});

        rewardBackground.setShape(GradientDrawable.RECTANGLE);
        rewardBackground.setCornerRadius(ResourceUtils.getDimension("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP",context));
        rewardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The stroke width comes from a dimension resource and its colour from a parsed style
        // string, so both backgrounds draw the same outline.
        rewardBackground.setStroke(ResourceUtils.getDimension("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP",context), Color.parseColor(StyleManager.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")));

        rewardCheckedBackground = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {StyleManager.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR"), StyleManager.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")});

        rewardCheckedBackground.setShape(GradientDrawable.RECTANGLE);
        rewardCheckedBackground.setCornerRadius(ResourceUtils.getDimension("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP",context));
        rewardCheckedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rewardCheckedBackground.setStroke(ResourceUtils.getDimension("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP",context), Color.parseColor(StyleManager.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")));


        // The params are typed for an AbsListView parent, giving a full-width row whose height
        // wraps its content.
        AbsListView.LayoutParams param0 = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);

        setLayoutParams(param0);
        setOrientation(LinearLayout.VERTICAL);

        setBackgroundColor(Color.parseColor(StyleManager.getInstance().getString("OFFERWALL_BG_COLOR")));

        // Builds the child views now; campaign data is bound later, through setCampaigns.
        buildLayout();
    }

    /**
     * Large branch: zero-height spacer, then a horizontal row of flipper, 8dp side image and
     * vertical listLayout. Other branch: a top spacer, then a vertical container padded 20dp on
     * each side that holds the flipper.
     */
    private void buildLayout() {
        if(largeLayout) {
            // A spacer of height 0, added first so the row is the second child.
            View view = new View(context);
            LayoutParams param = new LayoutParams(
                    LayoutParams.FILL_PARENT,
                    0);
            view.setLayoutParams(param);
            addView(view);

            // The width and height ratios scale fixed base sizes to the screen; mode 1 then swaps
            // in slightly smaller bases.
            int listWidth = (int)(ViewUtils.getWidthRatio() * 618);
            int listHeight = (int)(ViewUtils.getHeightRatio() * 326);

            if(layoutMode == 1) {
                listWidth = (int)(ViewUtils.getWidthRatio() * 600);
                listHeight = (int)(ViewUtils.getHeightRatio() * 316);
            }

            rowLayout = new LinearLayout(context);
            param = new LayoutParams(
                    LayoutParams.FILL_PARENT,
                    listHeight);
            rowLayout.setLayoutParams(param);
            rowLayout.setOrientation(HORIZONTAL);
            rowLayout.setId(0);
            flipper = new ViewFlipper(context);
            param = new LayoutParams(
                    listWidth,
                    listHeight - ViewUtils.dpToPx(context, 1));
            flipper.setLayoutParams(param);
            flipper.setId(1);
            // rowLayout and the flipper have ids 0 and 1, and the flipper has tag 0. The item
            // cells get tags 1 and 2, so the one click listener can tell the sources apart by tag.
            flipper.setTag(0);
            flipper.setOnClickListener(clickListener);
            rowLayout.addView(flipper);

            sideImage = new ImageView(context);
            param = new LayoutParams(
                    ViewUtils.dpToPx(context, 8),
                    LayoutParams.FILL_PARENT);
            sideImage.setLayoutParams(param);
            rowLayout.addView(sideImage);

            listLayout = new LinearLayout(context);
            param = new LayoutParams(
                    listWidth,
                    listHeight);
            listLayout.setLayoutParams(param);
            listLayout.setOrientation(VERTICAL);
            listLayout.setGravity(Gravity.TOP);
            rowLayout.addView(listLayout);

            addView(rowLayout);
        } else {
            // A style value in dp; when it is zero or negative, the spacer below gets height 0.
            int padding = StyleManager.getInstance().getInt("OFFERWALL_TOP_PADDING");
            /**
             * topPadding
             */
            View view = new View(context);
            if(padding > 0) {
                LayoutParams param = new LayoutParams(
                        LayoutParams.FILL_PARENT,
                        ViewUtils.dpToPx(context, padding));
                view.setLayoutParams(param);
            }
            else {
                LayoutParams param = new LayoutParams(
                        LayoutParams.FILL_PARENT,
                        0);
                view.setLayoutParams(param);
            }

            /**
             * flipper layout
             */
            int listHeight = scaleHeight(width - ViewUtils.dpToPx(context, 17));

            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(new LayoutParams(
                    LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.VERTICAL);

            int bottomMargin = StyleManager.getInstance().getInt("SPECIAL_OFFER_BOTTOM_MARGIN_DP");
            // The bottom padding comes from the SPECIAL_OFFER_BOTTOM_MARGIN_DP style value,
            // converted from dp.
            layout.setPadding(ViewUtils.dpToPx(context, 20), 0, ViewUtils.dpToPx(context, 20), ViewUtils.dpToPx(context, bottomMargin));
            layout.setId(0);
            flipper = new ViewFlipper(context);

            flipper.setLayoutParams(new LayoutParams(
                    LayoutParams.FILL_PARENT,
                    listHeight));
            flipper.setId(1);
            flipper.setTag(0);
            flipper.setOnClickListener(clickListener);
            layout.addView(flipper);

            // The spacer is added before the container so it sits above the flipper.
            addView(view);
            addView(layout);
        }
	}

    /**
     * campaignItem에 캠페인 정보를 설정한다.
     */
    private void bindCampaign(int adIndex, Campaign campaignOb) {
        // Reads every campaign field up front; reward may later be replaced by participated text.
        String iconUrl = campaignOb.getIconUrl();
        String title = campaignOb.getTitle();
        String reward = campaignOb.getReward();
        int sourceType = campaignOb.getSourceType();
        String campaignKey = campaignOb.getCampaignKey();
        boolean isComingSoon = campaignOb.isComingSoon();
        int comingSoonVariableCtn = campaignOb.getComingSoonCount();
        String comingSoonDescription = campaignOb.getComingSoonDescription();
        int badgeType = campaignOb.getBadgeType();

        Context context = this.context;

        int bagdeTextColor = TextViewUtils.getBadgeTextColor(sourceType);
        int badgeBackgroundColor = TextViewUtils.getBadgeColor(sourceType);
        String badgeText = TextViewUtils.getBadgeText(resources, sourceType);
        APSize badgeSize = StyleManager.getInstance().getSize("CAMPAIGN_LIST_BADGE_SIZE");
        APSize comingSoonBadgeSize = StyleManager.getInstance().getSize("CAMPAIGN_LIST_COMING_SOON_BADGE_SIZE");

        // Each call builds new badge and coming-soon drawables, because their colours depend on
        // sourceType. The corner radius is half the badge height in px, which gives pill-shaped
        // ends.
        GradientDrawable badgeBackground = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {badgeBackgroundColor, badgeBackgroundColor});

        badgeBackground.setShape(GradientDrawable.RECTANGLE);
        badgeBackground.setCornerRadius(ViewUtils.dpToPx(context, badgeSize.getHeight()) / 2);
        badgeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        GradientDrawable comingSoonBadgeBackground = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {StyleManager.getInstance().getInt("COMING_SOON_BADGE_COLOR"), StyleManager.getInstance().getInt("COMING_SOON_BADGE_COLOR")});

        comingSoonBadgeBackground.setShape(GradientDrawable.RECTANGLE);
        comingSoonBadgeBackground.setCornerRadius(ViewUtils.dpToPx(context, comingSoonBadgeSize.getHeight()) / 2);
        comingSoonBadgeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        comingSoonBadgeBackground.setStroke(ViewUtils.dpToPx(context, 1), Color.parseColor(StyleManager.getInstance().getString("COMING_SOON_BADGE_LINE_COLOR")));


        // Same outline as rewardBackground, but a separate instance; it is applied to coming-soon
        // rewards.
        GradientDrawable rewardComingSoonBackground = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {0, 0});

        rewardComingSoonBackground.setShape(GradientDrawable.RECTANGLE);
        rewardComingSoonBackground.setCornerRadius(ResourceUtils.getDimension("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP",this.context));
        rewardComingSoonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rewardComingSoonBackground.setStroke(ResourceUtils.getDimension("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP",this.context), Color.parseColor(StyleManager.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")));

        LinearLayout cell;
        ImageView icon;
        ImageView playIcon;
        LinearLayout layoutInfo;
        TextView titleView;
        TextView rewardView;
        TextView badgeView;
        ImageView badgeImage;
        TextView comingSoonDescriptionView;
        FrameLayout item;

        APSize iconSize;

        // Both cells share the same fixed numeric child ids, so only the item being read changes;
        // any adIndex other than 0 resolves to secondItem.
        if (adIndex == 0) {
            cell = firstItem.findViewById(1);
            icon = firstItem.findViewById(2);
            playIcon = firstItem.findViewById(3);
            layoutInfo = firstItem.findViewById(4);
            titleView = firstItem.findViewById(5);
            comingSoonDescriptionView = firstItem.findViewById(6);
            rewardView = firstItem.findViewById(8);
            badgeImage = firstItem.findViewById(9);
            badgeView = firstItem.findViewById(10);
            item = firstItem;
        } else {
            cell = secondItem.findViewById(1);
            icon = secondItem.findViewById(2);
            playIcon = secondItem.findViewById(3);
            layoutInfo = secondItem.findViewById(4);
            titleView = secondItem.findViewById(5);
            comingSoonDescriptionView = secondItem.findViewById(6);
            rewardView = secondItem.findViewById(8);
            badgeImage = secondItem.findViewById(9);
            badgeView = secondItem.findViewById(10);
            item = secondItem;
        }

        LinearLayout genderLayout = item.findViewById(100);
        // The view with id 100 is always hidden in this row.
        genderLayout.setVisibility(View.GONE);

        String bgColorKey = "CAMPAIGN_LIST_BG_COLOR";
        // Coming-soon campaigns take their cell background from a separate style key.
        if(isComingSoon)
            bgColorKey = "COMING_SOON_LAYOUT_BG_COLOR";

        cell.setBackgroundColor(StyleManager.getInstance().getInt(bgColorKey));
        // Zero is a fully transparent colour, so the cell background shows through the info area.
        layoutInfo.setBackgroundColor(0);

        // Source types 16, 26 and 27 show the play icon loaded from assets; every other type hides
        // it, which resets a reused cell.
        if (sourceType == 16 || sourceType == 26
                || sourceType == 27) {
            playIcon.setVisibility(View.VISIBLE);
            ImageHelper.loadAssetImage(context, "igaw_ap_ic_play.png", playIcon, false);
        } else {
            playIcon.setVisibility(View.GONE);
        }

        boolean isLeave = false;

        // For source types 7 and 23, a stored participateFlag keyed by campaignKey marks the
        // campaign as participated and swaps in the participated reward text; type 25 does the
        // same below with survey text. For other types isLeave stays false.
        if (sourceType == 7 || sourceType == 23) {
            isLeave = PreferenceManager2.getInstance().getBoolean(context, "participateFlag", campaignKey, false);
            if (isLeave) {
                reward = resources.participatedRewardText;
            }
        }

        if (sourceType == 25) {
            isLeave = PreferenceManager2.getInstance().getBoolean(context, "participateFlag", campaignKey, false);
            if (isLeave) {
                reward = resources.surveyParticipatedRewardText;
            }
        }

        /**
         * campaign reward
         */
        if(isLeave) {
            // Participated text is padded with a space on each side and keeps the base text size,
            // with no shrinking by length.
            String rewardForCheck = ResourceUtils.concat(" ", reward, " ");
            TextViewUtils.applyTextStyle(rewardView, rewardForCheck,
                    StyleManager.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP"),
                    ResourceUtils.getColor("CAMPAIGN_LIST_REWARD_VIEW_CHECKED_TEXT_COLOR"), null, 0, 0,
                    TextUtils.TruncateAt.END, false);
            rewardView.setBackgroundDrawable(rewardCheckedBackground);

        } else {
            int rewardSize = StyleManager.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP");

            // Longer rewards shrink: 9 or more characters lose 4, and 7 or 8 characters lose 2.
            // With a base of 14, "1234567" gets 12 and "123456789" gets 10. A null reward keeps
            // the base size.
            if(reward != null && reward.length() >= 9) {
                rewardSize = rewardSize - 4;
            } else if(reward != null && reward.length() >= 7) {
                rewardSize = rewardSize - 2;
            }

            TextViewUtils.applyTextStyle(rewardView, reward,
                    rewardSize,
                    ResourceUtils.getColor("CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR"),
                    null, 0, 0,
                    TextUtils.TruncateAt.END, false);

            rewardView.setBackgroundDrawable(rewardBackground);
        }

        TextViewUtils.applyTextStyle(titleView, title,
                StyleManager.getInstance().getInt("CAMPAIGN_LIST_TITLE_TEXT_SIZE_DP"),
                ResourceUtils.getColor("CAMPAIGN_LIST_TITLE_TEXT_COLOR"),
                null, 0, 2,
                TextUtils.TruncateAt.END,false);

        // Normal campaigns get the source-type badge and have their description hidden.
        // Coming-soon ones get a count-based badge text, a visible description and their own
        // reward outline.
        if(!isComingSoon) {

            TextViewUtils.applyTextStyle(badgeView, badgeText,
                    StyleManager.getInstance().getInt("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP"),
                    bagdeTextColor,
                    null, 0, 1,
                    TextUtils.TruncateAt.END,false);

            badgeView.setBackgroundDrawable(badgeBackground);

            comingSoonDescriptionView.setVisibility(View.GONE);

            // Badge text longer than 9 characters is forced to 9dip after styling, overriding the
            // style size.
            if(badgeText != null && badgeText.length() > 9) {
                badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            }

        } else {

            // A count of exactly 1 picks the singular text; any other count, 0 included, picks the
            // other form.
            String badgeTextWithCtn = comingSoonVariableCtn == 1 ? resources.comingSoonBadgeTextOne : resources.comingSoonBadgeTextOther;

            TextViewUtils.applyTextStyle(badgeView, badgeTextWithCtn,
                    StyleManager.getInstance().getInt("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP"),
                    ResourceUtils.getColor("COMING_SOON_BADGE_TEXT_COLOR"),
                    null, 0, 1,
                    TextUtils.TruncateAt.END,false);

            TextViewUtils.applyTextStyle(comingSoonDescriptionView, comingSoonDescription,
                    StyleManager.getInstance().getInt("COMING_SOON_BADGE_DESC_TEXT_SIZE_DP"),
                    ResourceUtils.getColor("COMING_SOON_BADGE_DESC_TEXT_COLOR"),
                    null, 0, 2,
                    TextUtils.TruncateAt.END,false);

            badgeView.setBackgroundDrawable(comingSoonBadgeBackground);
            comingSoonDescriptionView.setVisibility(View.VISIBLE);
            // Applied after the reward branch above, so a coming-soon campaign replaces both the
            // plain and the checked reward backgrounds.
            rewardView.setBackgroundDrawable(rewardComingSoonBackground);
        }

        // When DISABLE_CAMPAIGN_BADGE is set, the image badge is hidden whatever badgeType is.
        // Otherwise types 1, 2 and 3 load their own asset, and any other value hides it.
        if(!StyleManager.getInstance().getBoolean("DISABLE_CAMPAIGN_BADGE")) {
            if (badgeType == 1) {
                badgeImage.setVisibility(View.VISIBLE);
                ImageHelper.loadAssetImage(context, "igaw_ap_badge_new.png", badgeImage, false);
            }
            else if (badgeType == 2) {
                badgeImage.setVisibility(View.VISIBLE);
                ImageHelper.loadAssetImage(context, "igaw_ap_badge_hot.png", badgeImage, false);
            }
            else if (badgeType == 3) {
                badgeImage.setVisibility(View.VISIBLE);
                ImageHelper.loadAssetImage(context, "igaw_ap_badge_end.png", badgeImage, false);
            } else {
                badgeImage.setVisibility(View.GONE);
            }
        }
        else {
            badgeImage.setVisibility(View.GONE);
        }

        // The icon is tagged with its URL before loading, then loaded at the styled icon size
        // converted from dp to px.
        icon.setTag(iconUrl);
        iconSize = StyleManager.getInstance().getSize("CAMPAIGN_LIST_APP_ICON_SIZE");
        ImageLoader.loadImage(context, iconUrl, icon, ViewUtils.dpToPx(context, iconSize.getWidth()), ViewUtils.dpToPx(context, iconSize.getHeight()), null);
    }

    /**
     * Returns at once on null; any exception thrown inside, including from sizing or binding, is
     * caught and printed, which leaves the row partly built.
     */
    public void setCampaigns(List<Campaign> ads, boolean leave) {
        if (ads == null)
            return;

        try {
            // Repeats the same base sizes as buildLayout, so the row height here matches the one
            // set there.
            int listWidth = (int)(ViewUtils.getWidthRatio() * 618);
            int listHeight = (int)(ViewUtils.getHeightRatio() * 326);

            if(layoutMode == 1) {
                listWidth = (int)(ViewUtils.getWidthRatio() * 600);
                listHeight = (int)(ViewUtils.getHeightRatio() * 316);
            }

            LayoutParams param = new LayoutParams(
                    LayoutParams.FILL_PARENT,
                    listHeight);
            rowLayout.setLayoutParams(param);

            LayoutParams param2;

            // In participated mode the flipper is shortened by twice the height ratio instead of
            // 1dp.
            if(leave) {
                param2 = new LayoutParams(
                        listWidth,
                        listHeight - (int)(ViewUtils.getHeightRatio() * 2));
            } else {
                param2 = new LayoutParams(
                        listWidth,
                        listHeight - ViewUtils.dpToPx(context, 1));
            }

            flipper.setLayoutParams(param2);

            // Widens the side image from its initial 8dp to 15 scaled width units.
            LayoutParams param3 = new LayoutParams(
                    (int)(ViewUtils.getWidthRatio() * 15),
                    LayoutParams.FILL_PARENT);
            sideImage.setLayoutParams(param3);

            int cellMode = (layoutMode == 1) ? 1 : 0;
            // Each call creates two new cells and appends them to listLayout, then binds them in
            // list order. With three campaigns, index 2 is bound to secondItem after index 1 and
            // overwrites it; an empty list leaves both cells unbound.
            firstItem = CampaignItemView.create(context, true, false, layoutMode, cellMode, leave);
            firstItem.setTag(1);
            firstItem.setOnClickListener(clickListener);
            listLayout.addView(firstItem);

            secondItem = CampaignItemView.create(context, true, false, layoutMode, cellMode, leave);
            secondItem.setTag(2);
            secondItem.setOnClickListener(clickListener);
            listLayout.addView(secondItem);

            for (int i = 0; i < ads.size(); i++) {
                bindCampaign(i, ads.get(i));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
