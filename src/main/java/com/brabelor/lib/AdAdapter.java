/*
 * Builds a RecyclerView list in a fixed row order. A header at position 0 shows the point total,
 * followed by the ads with banners placed at the positions their seq gives. When completed items
 * exist, a completed header and those items come next, and a footer is always last.
 * setBannerAndDone and setTotalSize derive the banner positions, the completed header position and
 * the row count from the current lists. getItemViewType and onBindViewHolder map a position to a
 * row kind through getItemType. filterListData narrows the ads by action type and sets the header
 * point to their sum.
 */
package com.brabelor.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabelor.R;
import com.brabelor.http.api.AdItem;
import com.brabelor.http.api.BannerItem;
import com.brabelor.http.api.CompleteItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values returned by getItemViewType; onCreateViewHolder switches on them, so each ItemType
     * needs its own value here.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_BANNER = 2;
    private static final int VIEW_TYPE_COMPLETED_HEADER = 3;
    private static final int VIEW_TYPE_COMPLETED = 4;
    private static final int VIEW_TYPE_FOOTER = 5;

    public enum ItemType {
        HEADER, AD_ITEM, BANNER, COMPLETE_HEADER, COMPLETED, FOOTER
    }

    public enum ListType {
        ALL, CPA, CPI, CPS
    }

    private Context mContext;
    private List<AdItem> mAdList;
    private List<BannerItem> mBannerList;
    private List<CompleteItem> mCompleteList;

    /**
     * Row count cached by setTotalSize; it has to be recomputed whenever a list changes, because
     * getItemCount and the footer test in getTypeAfterComplet read it.
     */
    private int mTotalSize;
    /**
     * Point total shown in the header; filterList replaces it with the sum of the shown ads'
     * points.
     */
    private int mSavePoint;

    private HolderInterface mListener;
    private String mCsUrl;
    private String mPointName;

    /**
     * Adapter positions of the kept banners, in the same order as mBannerList, so an entry's index
     * is also that banner's index in mBannerList.
     */
    private List<Integer> mBannerIndex;
    /**
     * Position of the completed header: the ad and banner count plus one for the top header.
     */
    private int mCompleteHeaderIndex;

    /**
     * Ads matched by the last type filter; it is empty after ALL or when no ad matched, and
     * setData reads empty as no filter.
     */
    private List<AdItem> mFiltered = new ArrayList<>();
    private List<AdItem> mFullList;
    private List<BannerItem> mBannerFull;
    private int mSavePointFull;

    public AdAdapter(Context context, List<AdItem> adItems, List<BannerItem> banners, List<CompleteItem> doneItems, int savePoint, String pointName) {
        mContext = context;
        mAdList = adItems;
        mSavePoint = savePoint;
        mBannerList = banners;
        mCompleteList = doneItems;
        mBannerIndex = new ArrayList<>();
        mPointName = pointName;

        setBannerAndDone();
        setTotalSize();

        // 필터용
        mFullList = new ArrayList<>(mAdList);
        mBannerFull = new ArrayList<>(mBannerList);
        // mFullList, mBannerFull and mSavePointFull keep these constructor values and setData never
        // updates them, so choosing ALL always restores these lists and point.
        mSavePointFull = mSavePoint;

        LogUtil.d("ad = " + mAdList.size() + ", banner = " + mBannerList.size() + ", complete = " + mCompleteList.size() + ", total size = " + mTotalSize + ", pointName = " + mPointName);
    }

    /**
     * Header and footer always take two rows, and the completed header a third when completed
     * items exist: 5 ads, 2 banners and 3 completed items give 5 + 2 + 3 + 3 = 13 rows.
     */
    private void setTotalSize() {
        mTotalSize = mAdList.size() + mBannerList.size() + mCompleteList.size() + (mCompleteList.isEmpty() ? 2 : 3);
    }

    // set banner index list, completed header index
    private void setBannerAndDone() {
        int adSize = mAdList.size();
        // Dropped banners are removed through the iterator, so they leave mBannerList itself and
        // mBannerList and mBannerIndex stay the same length.
        Iterator<BannerItem> iterator = mBannerList.iterator();
        while(iterator.hasNext()) {
            BannerItem item = iterator.next();
            // A seq is an adapter position. The rows end after every ad and the banners kept so
            // far plus this one: with 5 ads the first kept banner may sit at up to 6 and the
            // second at up to 7, so a larger seq is dropped.
            if(item.getSeq() <= adSize + mBannerIndex.size() + 1) {
                mBannerIndex.add(item.getSeq());
            } else {
                iterator.remove();
            }
        }
        if(mCompleteList.isEmpty()) {
            // Position 0 is the top header, and getTypeAfterComplet reads this index only when
            // completed items exist.
            mCompleteHeaderIndex = 0;
        } else {
            // With 5 ads and 2 kept banners the completed header sits at 8, the completed items
            // start at 9 and the footer is last.
            mCompleteHeaderIndex = mAdList.size() + mBannerList.size() + 1;
        }
    }

    // @return -1 : header
    private int getAdIndex(int position) {
        // i starts at 1 for the header and grows for each banner at or before the position; the
        // walk stops at the first seq past it, so mBannerIndex is read as ascending. With banners
        // at 3 and 6, position 5 gives 5 - 2 = 3, the fourth ad.
        int i = 1;
        for(Integer item : mBannerIndex) {
            if(position < item) {
                return position - i;
            } else {
                i++;
            }
        }
        return position - i;
    }

    // @return banner list size : not a banner item
    private int getBannerIndex(int position) {
        // With banners at 3 and 6, position 6 gives 1, the second banner in mBannerList.
        int i = 0;
        for(Integer item : mBannerIndex) {
            if(position == item) {
                return i;
            } else {
                i++;
            }
        }
        return i;
    }

    private ItemType getItemType(int position) {
        if(position == 0) { // header
            return ItemType.HEADER;
        } else if(mBannerList.size() > 0) {
            // Banner positions are checked before the ad and completed ranges, so a position
            // holding a banner never binds as an ad.
            if(mBannerIndex.contains(position)) {
                return ItemType.BANNER;
            } else {
                return  getTypeAfterComplet(position);
            }
        } else {
            return  getTypeAfterComplet(position);
        }
    }

    private ItemType getTypeAfterComplet(int position) {
        if(mCompleteList.size() > 0) {
            if(position < mCompleteHeaderIndex) {
                return ItemType.AD_ITEM;
            } else if(position == mCompleteHeaderIndex) {
                return ItemType.COMPLETE_HEADER;
            } else if(position < (getItemCount() - 1)) {
                return ItemType.COMPLETED;
            } else {
                return ItemType.FOOTER;
            }
        } else {
            if(position < (getItemCount() - 1)) {
                return ItemType.AD_ITEM;
            } else {
                return ItemType.FOOTER;
            }
        }
    }

    /**
     * Clamps an index into 0 to limit - 1 before a list read: checkLimit(7, 5) gives 4 and
     * checkLimit(-1, 5) gives 0.
     */
    public int checkLimit(int size, int limit) {
        if(size < 0) {
            return 0;
        }
        if(size >= limit) {
            return limit - 1;
        } else {
            return size;
        }
    }

    @Override
    public int getItemCount() {
        return mTotalSize;
    }

    @Override
    public int getItemViewType(int position) {
        switch (getItemType(position)) {
            case HEADER:
                return VIEW_TYPE_HEADER;
            case AD_ITEM:
                return VIEW_TYPE_ITEM;
            case BANNER:
                return VIEW_TYPE_BANNER;
            case COMPLETE_HEADER:
                return VIEW_TYPE_COMPLETED_HEADER;
            case COMPLETED:
                return VIEW_TYPE_COMPLETED;
            case FOOTER:
                return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_FOOTER;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int adIndex;
        switch (getItemType(position)) {
            case HEADER:
                // The "#,###" pattern adds grouping, so 12345 shows as 12,345 with the default
                // locale's separator.
                DecimalFormat formatter = new DecimalFormat("#,###");
                String strPoint = formatter.format(mSavePoint);
                ((AdHeaderHolder) holder).bindHeader(strPoint, mPointName);
                break;
            case AD_ITEM:
                // The ad index also sets the row's alternating background in bindAd.
                adIndex = checkLimit(getAdIndex(position), mAdList.size());
                ((AdHolder) holder).bindAd(mAdList.get(adIndex), adIndex, mPointName);
                break;
            case BANNER:
                int bannerIndex = checkLimit(getBannerIndex(position), mBannerList.size());
                ((BannerHolder) holder).bindBanner(mBannerList.get(bannerIndex));
                break;
            case COMPLETE_HEADER:
                // This holder's view is the bare TextView built in onCreateViewHolder, so its text
                // and colors are set here on each bind.
                TextView textView = (TextView) holder.itemView;
                textView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                textView.setText(R.string.completed);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setBackgroundColor(Color.parseColor("#747474"));
                break;
            case COMPLETED:
                ((CompleteHolder) holder).bindCompleted(mCompleteList.get(position - mCompleteHeaderIndex - 1), mPointName);
                break;
            case FOOTER:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                view = LayoutInflater.from(mContext).inflate(R.layout.as2_sdk_item_ad_header, parent, false);
                // The listener and the customer-service URL are copied into the holder when it is
                // created, so setHolderListener must run before the first layout.
                holder = new AdHeaderHolder(view, mContext, mPointName);
                ((AdHeaderHolder) holder).setListener(mListener, mCsUrl);
                break;
            case VIEW_TYPE_ITEM:
                view = LayoutInflater.from(mContext).inflate(R.layout.as2_sdk_item_ad, parent, false);
                holder = new AdHolder(view, mContext);
                ((AdHolder) holder).setListener(mListener); // for go detail web
                break;
            case VIEW_TYPE_BANNER:
                view = LayoutInflater.from(mContext).inflate(R.layout.as2_sdk_item_banner, parent, false);
                holder = new BannerHolder(view, mContext);
                break;
            case VIEW_TYPE_COMPLETED_HEADER:
                // The completed header has no layout resource; a full-width TextView with 12sp
                // text serves as the item view.
                TextView textView = new TextView(mContext);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setPadding(10, 10, 10, 10);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setLayoutParams(layoutParams);
                holder = new CommonHolder(textView);
                textView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                break;
            case VIEW_TYPE_COMPLETED:
                view = LayoutInflater.from(mContext).inflate(R.layout.as2_sdk_item_completed, parent, false);
                holder = new CompleteHolder(view, mContext);
                ((CompleteHolder) holder).setListener(mListener);
                break;
            case VIEW_TYPE_FOOTER:
                view = LayoutInflater.from(mContext).inflate(R.layout.as2_sdk_item_ad_footer, parent, false);
                String source = mContext.getString(R.string.guide_enquiry, mPointName);
                TextView textView1 = view.findViewById(R.id.guide_enquiry);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(source);
                // The red bold range starts 11 characters plus the point name's length into the
                // text and covers five characters, so it shifts with the name put into
                // guide_enquiry.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ca0d16")), 11 + mPointName.length(), 16 + mPointName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 11 + mPointName.length(), 16 + mPointName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textView1.setText(spannableStringBuilder);
                TextView textView2 = view.findViewById(R.id.adsync);
                textView2.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                holder = new FooterHolder(view);
                ((FooterHolder) holder).setListener(mListener, mCsUrl);
                break;
        }
        return holder;
    }

    /**
     * Replaces the lists and recomputes the banner positions and the row count, but it does not
     * notify the RecyclerView, so the caller has to. While a type filter has matches, the filtered
     * ads stay shown and adList is ignored.
     */
    public void setData(List<AdItem> adList, List<BannerItem> bannerList, List<CompleteItem> completeList, int point, String name) {
        mAdList = mFiltered.isEmpty() ? adList : mFiltered;
        mBannerList = bannerList;
        mCompleteList = completeList;
        mSavePoint = point;
        mPointName = name;

        // Cleared first because setBannerAndDone appends; stale positions would inflate the
        // kept-banner bound and the type checks.
        mBannerIndex.clear();
        setBannerAndDone();
        setTotalSize();
    }

    public void setHolderListener(HolderInterface listener, String csUrl) {
        mListener = listener;
        mCsUrl = csUrl;
    }

    // 필터 ------------------------------------
    public void filterListData(ListType type) {
        // Cleared before each choice, so ALL leaves it empty and a new type starts from nothing.
        mFiltered.clear();
        switch (type) {
            case ALL :
                mAdList = mFullList;
                mSavePoint = mSavePointFull;
                break;
            case CPA:
                filterList("CPA");
                break;
            case CPI:
                filterList("CPI");
                break;
            case CPS:
                filterList("CPS");
        }
        // Banner positions and the completed header follow the shown ads, from all the banners.
        mBannerList = new ArrayList<>(mBannerFull);
        mBannerIndex.clear();
        setBannerAndDone();
        notifyDataSetChanged();
        setTotalSize();
    }

    /**
     * Filters from mFullList, not mAdList, so going from one type to another never narrows an
     * already filtered list. The header point becomes the sum of the matches: CPI ads worth 100
     * and 250 show 350.
     */
    public void filterList(String type) {
        int point = 0;
        for (AdItem item : mFullList) {
            if (item.getAdActionType().equals(type)) {
                mFiltered.add(item);
                point += item.getFrontPointInt();
            }
        }
        // When nothing matches, the list is empty and the point 0, and because mFiltered is empty
        // a later setData shows the list it is given.
        mAdList = mFiltered;
        mSavePoint = point;
    }
}
