/*
 * Shows one ad row: thumbnail, title, an action label on a rounded background in the ad's color,
 * the point value and the point name. A new icon or a not-applied label is chosen from the click
 * code. bindAd must run before any click, since onClick reads the item it stores. A click either
 * passes the ad to the listener's setCpi or opens its detail URL, after a confirm dialog when the
 * ad has an age limit.
 */
package com.brabelor.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabelor.R;
import com.brabelor.http.api.AdItem;
import com.brabelor.http.util.DialogUtil;

import com.squareup.picasso.Picasso;

public class AdHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView mIvThumb, mIvIconNew;
    private TextView mTvNotApplied, mTvTitle, mTvAction, mTvPoint, mTvPointName;
    private Context mContext;
    private HolderInterface mListener;
    private AdItem mAdItem;

    public AdHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mIvThumb = itemView.findViewById(R.id.img_thumbnail);
        mIvIconNew = itemView.findViewById(R.id.ic_new);
        mTvNotApplied = itemView.findViewById(R.id.ic_not_applied);
        mTvTitle = itemView.findViewById(R.id.ad_title);
        mTvAction = itemView.findViewById(R.id.ad_action);
        mTvPoint = itemView.findViewById(R.id.ad_point);
        mTvPointName = itemView.findViewById(R.id.ad_point_txt);

        mTvTitle.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        mTvAction.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        mTvPoint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        mTvPointName.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        mTvNotApplied.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        itemView.setOnClickListener(this);

    }

    public void bindAd(AdItem item, int index, String pointName) {
        mAdItem = item;
        Picasso.get().load(item.getThumbImg()).into(mIvThumb, null);
        mTvTitle.setText(item.getAdSubject());
        mTvAction.setText(item.getAdAction());
        mTvAction.setBackground(getBgDrawable(item.getColor()));

        String txt = item.getFrontPoint();
        // Points longer than four characters get a smaller size: "1,000" uses 21dip and "500" uses
        // 24sp.
        if(txt.length() > 4) {
            mTvPoint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
        } else {
            mTvPoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        }
        mTvPoint.setText(txt);
        if(item.getColor() != null) {
            mTvPoint.setTextColor(Color.parseColor(item.getColor()));
        }

        mTvPointName.setText(pointName);

        // Code 0 shows the new icon unless the ad number is one of the comma-ended numbers in the
        // "key_ad_no" preference string. Code 10 shows the not-applied label, and other codes show
        // neither. Both views are set in every branch because holders are reused.
        switch (item.getClickCode()) {
            case 0:
                // 신규아이콘 적용
                String strNo = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext()).getString("key_ad_no", "");
                // A comma goes before the stored string so the first entry matches too: with
                // "12,34," and ad 34, ",12,34," contains ",34," and the icon is hidden.
                if(!("," + strNo).contains("," + item.getAdNo() + ",")) {
                    mIvIconNew.setVisibility(View.VISIBLE);
                } else {
                    mIvIconNew.setVisibility(View.GONE);
                }
                mTvNotApplied.setVisibility(View.GONE);
                break;
            case 10:
                mIvIconNew.setVisibility(View.GONE);
                mTvNotApplied.setVisibility(View.VISIBLE);
                break;
            default:
                mIvIconNew.setVisibility(View.GONE);
                mTvNotApplied.setVisibility(View.GONE);
                break;
        }
        // The index is the ad's place in the ad list, not the adapter position, so banners between
        // ads do not break the stripe: even ads get light gray and odd ones white.
        itemView.setBackgroundColor(
                index % 2 == 0 ? mContext.getResources().getColor(R.color.light_gray) : Color.parseColor("#ffffff"));
    }

    /**
     * With an age limit above 0 the detail opens only from the dialog's confirm callback;
     * otherwise it opens at once with the ad's detail URL and number.
     */
    private void checkAgeLimitAndStartDetail(final AdItem adItem){
        // 나이 제한이 있는 경우 alert
        if(adItem.getAgeLimit() > 0) {
            DialogUtil.getInsance(mContext).showMessageConfirm(adItem.getAlertMsg(), new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mListener.startDetailWeb(adItem.getDetailUrl(), adItem.getAdNo());
                }
            }, null);
        } else {
            mListener.startDetailWeb(adItem.getDetailUrl(), adItem.getAdNo());
        }
    }

    /**
     * A null color falls back to white; any other value must be a string Color.parseColor accepts,
     * or it throws IllegalArgumentException.
     */
    private Drawable getBgDrawable(String color) {
        final float radius = 4.0f;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        if(color == null) { // color 값이 없는 경우
            color = "#ffffff";
        }
        drawable.setColor(Color.parseColor(color));
        // The eight values are an x and a y radius for each of the four corners, all 4 pixels.
        drawable.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
        return drawable;
    }

    @Override
    public void onClick(View v) {
        // Only an ad with click code 10 and action type "I" goes to setCpi; every other ad, code
        // 10 included, takes the detail path.
        if(mAdItem.getClickCode() == 10 && mAdItem.getAdActionType().equals("I")) {
            mListener.setCpi(mAdItem);
        } else {
            checkAgeLimitAndStartDetail(mAdItem);
        }
    }

    public void setListener(HolderInterface listener) {
        mListener = listener;
    }
}
