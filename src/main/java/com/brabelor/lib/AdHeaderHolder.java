/*
 * Holds the list's header row, showing the point total with the number in red and a contact line
 * with a red bold range after the point name. A click anywhere on the row passes the
 * customer-service URL and ad number 0 to the listener, so setListener has to run before the first
 * click.
 */
package com.brabelor.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabelor.R;

public class AdHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private static final int START_POINT = 3; // 포인트 강조 시작 위치
    private HolderInterface mListener;
    private TextView mTvTotalPoint, mTvEnquire;
    private Context mContext;
    private String mCsUrl, mPointName;

    public AdHeaderHolder(View itemView, Context context, String pointName) {
        super(itemView);
        mContext = context;
        mTvTotalPoint = itemView.findViewById(R.id.total_point);
        mTvTotalPoint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        mTvEnquire = itemView.findViewById(R.id.guide_enquiry);
        mPointName = pointName;
        itemView.setOnClickListener(this);
    }

    public void bindHeader(String point, String pointName) {
        String source = mContext.getString(R.string.title_total_point, point) + pointName;
        SpannableString spannableString = new SpannableString(source);
        // The red range covers only the formatted number: for "12,345" it spans characters 3 to 9.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ca0d16")), START_POINT, point.length() + START_POINT, 0);
        mTvTotalPoint.setText(spannableString);

        // This line uses the name given to the constructor, while the title above uses the name
        // passed to this bind.
        String source1 = mContext.getString(R.string.guide_enquiry, mPointName);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(source1);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ca0d16")), 11 + mPointName.length(), 16 + mPointName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 11 + mPointName.length(), 16 + mPointName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvEnquire.setText(spannableStringBuilder);
    }

    @Override
    public void onClick(View v) {
        mListener.startDetailWeb(mCsUrl, 0);
    }

    public void setListener(HolderInterface listener, String url) {
        mListener = listener;
        mCsUrl = url;
    }
}
