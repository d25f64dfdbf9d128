package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.ViewUtils;
import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleManager;

/**
 * Replacement for an Adpopcorn offerwall internal: one campaign cell with the numeric child ids
 * CampaignListView binds: 1 cell, 2 icon, 3 play icon, 4 info, 5 title, 6 coming-soon
 * description, 8 reward, 9 badge image, 10 badge text, 100 gender layout.
 * The flags and modes it is made with are kept; this replacement builds one layout for all.
 */
public class CampaignItemView extends FrameLayout {
    public final boolean largeItem;
    public final boolean specialOffer;
    public final int layoutMode;
    public final int cellMode;
    public final boolean leave;

    private CampaignItemView(Context context, boolean largeItem, boolean specialOffer, int layoutMode, int cellMode, boolean leave) {
        super(context);
        this.largeItem = largeItem;
        this.specialOffer = specialOffer;
        this.layoutMode = layoutMode;
        this.cellMode = cellMode;
        this.leave = leave;
    }

    // Two cells share the list column, so each takes half of its height.
    public static CampaignItemView create(Context context, boolean largeItem, boolean specialOffer, int layoutMode, int cellMode, boolean leave) {
        CampaignItemView item = new CampaignItemView(context, largeItem, specialOffer, layoutMode, cellMode, leave);
        item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout cell = new LinearLayout(context);
        cell.setId(1);
        cell.setOrientation(LinearLayout.HORIZONTAL);
        cell.setGravity(Gravity.CENTER_VERTICAL);
        item.addView(cell, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        APSize iconSize = StyleManager.getInstance().getSize("CAMPAIGN_LIST_APP_ICON_SIZE");
        FrameLayout iconLayout = new FrameLayout(context);
        cell.addView(iconLayout, new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, iconSize.getWidth()),
                ViewUtils.dpToPx(context, iconSize.getHeight())));
        ImageView icon = new ImageView(context);
        icon.setId(2);
        iconLayout.addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView playIcon = new ImageView(context);
        playIcon.setId(3);
        iconLayout.addView(playIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageView badgeImage = new ImageView(context);
        badgeImage.setId(9);
        iconLayout.addView(badgeImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));

        LinearLayout info = new LinearLayout(context);
        info.setId(4);
        info.setOrientation(LinearLayout.VERTICAL);
        cell.addView(info, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView badge = new TextView(context);
        badge.setId(10);
        info.addView(badge, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setId(5);
        info.addView(title);
        TextView description = new TextView(context);
        description.setId(6);
        info.addView(description);
        LinearLayout genderLayout = new LinearLayout(context);
        genderLayout.setId(100);
        info.addView(genderLayout);

        TextView reward = new TextView(context);
        reward.setId(8);
        reward.setGravity(Gravity.CENTER);
        cell.addView(reward, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return item;
    }
}
