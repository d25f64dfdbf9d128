/*
 * Holder for a completed-ad row. The constructor finds the views, sets sans-serif typefaces and
 * registers the row as its own click listener. bindCompleted fills the thumbnail, title, formatted
 * point value and point name. A click passes the item's detail URL and ad number to the
 * HolderInterface given to setListener; onClick calls it directly, so setListener is expected
 * before the first click.
 */
package com.brabelor.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabelor.R;
import com.brabelor.http.api.CompleteItem;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

/**
 * Binds one completed ad row. A click opens its detail page through the HolderInterface.
 */
public class CompleteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView mIvThumb;
    private TextView mTvTitle, mTvPoint, mTvPointName;
    private HolderInterface mListener;
    private CompleteItem mCompleteItem;

    public CompleteHolder(View itemView, Context context) {
        super(itemView);
        mIvThumb = itemView.findViewById(R.id.img_thumbnail);
        mTvTitle = itemView.findViewById(R.id.ad_title);
        mTvPoint = itemView.findViewById(R.id.ad_point);
        mTvPointName = itemView.findViewById(R.id.ad_point_txt);

        mTvTitle.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        // The point value and its unit are bold; the title stays normal weight.
        mTvPoint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        mTvPointName.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

        itemView.setOnClickListener(this);
    }

    public void bindCompleted(CompleteItem item, String pointName) {
        // Kept so onClick uses the item currently bound to this recycled holder.
        mCompleteItem = item;
        Picasso.get().load(item.getThumbImg()).into(mIvThumb, null);
        mTvTitle.setText(item.getAdSubject());
        // The pattern groups thousands: 12345 becomes "12,345" and 1234567 becomes "1,234,567",
        // while 0 prints as "0".
        mTvPoint.setText(new DecimalFormat("#,###,###").format(item.getFrontPoint()));
        mTvPointName.setText(pointName);
    }

    @Override
    public void onClick(View v) {
        mListener.startDetailWeb(mCompleteItem.getDetUrl(), mCompleteItem.getAdNo());
    }

    public void setListener(HolderInterface listener) {
        mListener = listener;
    }
}
