package com.brabelor.lib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The footer row. Like the header, a click opens the CS page with ad number 0.
 */
public class FooterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private HolderInterface mListener;
    private String mCsUrl;

    public FooterHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mListener.startDetailWeb(mCsUrl, 0);
    }

    public void setListener(HolderInterface listener, String csUrl) {
        mListener = listener;
        mCsUrl = csUrl;
    }
}
