/*
 * Holder for a banner row in a RecyclerView. bindBanner stores the item and loads its thumbnail
 * with Picasso. A tap anywhere on the row starts an ACTION_VIEW intent for the item's ad URL,
 * using the context given at construction.
 */
package com.brabelor.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabelor.R;
import com.brabelor.http.api.BannerItem;

import com.squareup.picasso.Picasso;

/**
 * Binds one banner row. A click opens the banner's ad_url outside the SDK.
 */
public class BannerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView mIvBanner;
    private Context mContext;
    private BannerItem mBannerItem;

    public BannerHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mIvBanner = itemView.findViewById(R.id.img_banner);
        itemView.setOnClickListener(this);
    }

    public void bindBanner(BannerItem item) {
        // Stored so that onClick opens the item most recently bound to this recycled holder.
        mBannerItem = item;
        Picasso.get().load(item.getThumbImg()).into(mIvBanner, null);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mBannerItem.getAdUrl()));
        // The URL goes to whatever app handles ACTION_VIEW for it, usually a browser.
        mContext.startActivity(intent);
    }
}
