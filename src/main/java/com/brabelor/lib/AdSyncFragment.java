/*
 * A Fragment that shows an ad list from AdSyncApiService in a RecyclerView and opens a detail
 * activity when an item is chosen. Arguments set by newInstance are read into fields in onCreate,
 * and onCreateView reads a title bar color from the manifest meta-data. The first onResume fetches
 * a package list from the server, reports back which packages are installed, then reloads the
 * list; later resumes only reload. The adapter calls back through HolderInterface into setCpi,
 * which posts a CPI request and then goes to startDetailWeb, after an age-limit confirmation when
 * needed. An ad id of "999" skips the network work and shows an empty-state message.
 */
package com.brabelor.lib;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabelor.R;
import com.brabelor.http.HttpManager;
import com.brabelor.http.api.AdItem;
import com.brabelor.http.api.AdSyncApiService;
import com.brabelor.http.api.BaseResult;
import com.brabelor.http.api.ResAdList;
import com.brabelor.http.api.ResGetPackages;
import com.brabelor.http.util.DialogUtil;

import java.net.URLDecoder;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements HolderInterface so that the AdAdapter, which gets this fragment through
 * setHolderListener in reload, can call setCpi and startDetailWeb.
 */
public class AdSyncFragment extends Fragment implements HolderInterface {

    /**
     * Bundle keys written by newInstance and read back in onCreate, so both must use the same
     * constants.
     */
    private static final String ARG_AD_ID = "ad_id";
    private static final String ARG_PARTNER_ID = "partner_id";
    private static final String ARG_USER_ID = "user_id";
    private static final String ARG_PUB_IDX = "pub_idx";
    private static final String ARG_DEVICE_ID = "device_id";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CUST_ID = "cust_id";
    private static final String ARG_TEST = "test";

    /**
     * Filled from the arguments in onCreate; a missing argument leaves its field null, and when
     * the ad id is "999" every field but mAdId stays null.
     */
    private String mUid;
    private String mAdId;
    private String mPartnerId;
    private String mPubIdx;
    private String mTitle;
    private String mDevId;
    private String mCustomerId;

    private boolean mTest;
    /**
     * Six uppercase hex digits of the RGB part of the manifest color, set in onCreateView, or
     * null; sent to the detail activity.
     */
    private String mTitleColor;

    /**
     * True until the first onResume, which runs the package check instead of a plain reload; this
     * class never sets it back to true.
     */
    private boolean mIsStart = true;

    private RecyclerView mRvAdList;

    /**
     * Created on the first successful list response and reused after that through setData.
     */
    private AdAdapter mAdAdapter;

    private OnFragmentInteractionListener mListener;

    public AdSyncFragment() {
        // Required empty public constructor
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is detached, and commit
     * throws it after the state is saved; both are caught and printed, since this is reached from
     * network callbacks.
     */
    private void finish() {
        try {
            FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
            fragmentManager.beginTransaction().remove(this).commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * An age limit of 0 or less opens the detail page at once; otherwise the item's alert message
     * is shown and the page opens only from the first listener, as the second listener is null.
     */
    private void checkAgeLimitAndStartDetail(final AdItem adItem) {
        if (adItem.getAgeLimit() > 0) {
            DialogUtil.getInsance(getActivity()).showMessageConfirm(adItem.getAlertMsg(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startDetailWeb(adItem.getDetailUrl(), adItem.getAdNo());
                }
            }, null);
        } else {
            startDetailWeb(adItem.getDetailUrl(), adItem.getAdNo());
        }
    }

    // One character per package: "1" if installed, "0" if not.
    private String checkInstallPackage(List<String> packages) {
        // The order follows the list, e.g. [a, b, c] with only b installed gives "010"; a null
        // list gives the same "" as an empty one.
        String status = "";
        if (packages == null)
            return status;

        PackageManager pm = requireActivity().getPackageManager();
        for (String pkg : packages) {
            try {
                // Only the thrown NameNotFoundException matters; the returned info is discarded.
                pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
                status += "1";
            } catch (PackageManager.NameNotFoundException e) {
                status = status + "0";
            }
        }
        return status;
    }

    /**
     * Chains two async calls: getPackages returns the package list and a package number, and
     * setPackages sends that number back with the install string. After setPackages answers or
     * fails, a null target removes the fragment and any other target reloads the list. A failed
     * getPackages always calls finish, whatever the target.
     */
    private void checkPackages(final String target) {
        final AdSyncApiService apiService = HttpManager.getInstance().getApiService();
        apiService.getPackages(mUid, mAdId, target).enqueue(new Callback<ResGetPackages>() {
            @Override
            public void onResponse(Call<ResGetPackages> call, Response<ResGetPackages> response) {
                ResGetPackages res = response.body();
                // A null body, such as from a non-2xx response, counts as a failure.
                if (res == null || !res.getResult()) {
                    LogUtil.e("get packages API Failed : " + (res != null ? res.getResultMesg() : null));
                    if (res != null) {
                        Utils.showErrorToast(getActivity(), res);
                    }
                    finish();
                    return;
                }

                // The status string pairs with res.getData() by position, and res.getPackageNum()
                // is sent back unchanged with it.
                String status = checkInstallPackage(res.getData());
                Call<BaseResult> callSetRes = apiService.setPackages(res.getPackageNum(), mUid, mAdId, status);
                callSetRes.enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        LogUtil.d("set packages success");
                        // The setPackages body is never read, so success and failure take the same
                        // path.
                        if (target == null) finish();
                        else reload();
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        LogUtil.e("set packages API Failed : " + t.getMessage());
                        if (target == null) finish();
                        else reload();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResGetPackages> call, Throwable t) {
                LogUtil.e("get packages API Failed : " + t.getMessage());
                finish();
            }
        });
    }

    /**
     * Only the ad id is stored, so onCreate leaves the other string fields null and mTest false.
     */
    public static AdSyncFragment newInstance(String adId) {
        AdSyncFragment fragment = new AdSyncFragment();
        Bundle args = new Bundle();
        args.putString(ARG_AD_ID, adId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * All values go into the Bundle, so a fragment the framework rebuilds through the empty
     * constructor gets the same arguments back.
     */
    public static AdSyncFragment newInstance(String adId, String partnerId, String userId, String pubIdx, String devId, String title, String customerId, boolean test) {
        AdSyncFragment fragment = new AdSyncFragment();
        Bundle args = new Bundle();
        args.putString(ARG_AD_ID, adId);
        args.putString(ARG_PARTNER_ID, partnerId);
        args.putString(ARG_USER_ID, userId);
        args.putString(ARG_PUB_IDX, pubIdx);
        args.putString(ARG_DEVICE_ID, devId);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CUST_ID, customerId);
        args.putBoolean(ARG_TEST, test);
        fragment.setArguments(args);
        return fragment;
    }

    private void reload() {
        // For ad id "999" no list is requested and BrabelorSession is not told anything.
        if (mAdId.equals("999")) return;
        AdSyncApiService apiService = HttpManager.getInstance().getApiService();
        Call<ResAdList> call = apiService.getAdList(mPartnerId, mUid, mPubIdx);
        call.enqueue(new Callback<ResAdList>() {
            @Override
            public void onResponse(Call<ResAdList> call, Response<ResAdList> response) {
                ResAdList resAdList = response.body();
                // A null body, such as from a non-2xx response, counts as a failure. Every outcome
                // reports 0 or 1 to BrabelorSession.
                if (resAdList == null || !resAdList.getResult()) {
                    LogUtil.e("Get AdList API Error : " + (resAdList != null ? resAdList.getResultMesg() : null));
                    if (resAdList != null) {
                        Utils.showErrorToast(getActivity(), resAdList);
                    }
                    BrabelorSession.onAdListResponse(0);
                    return;
                }
                BrabelorSession.onAdListResponse(1);
                // The first success creates and attaches the adapter; later ones replace its data
                // and redraw every row.
                if (mAdAdapter == null) {
                    mAdAdapter = new AdAdapter(getActivity(), resAdList.getAdList(), resAdList.getBannerList(), resAdList.getCompleteList(), resAdList.getSavePoint(), resAdList.getPointName());
                    mRvAdList.setAdapter(mAdAdapter);
                } else {
                    mAdAdapter.setData(resAdList.getAdList(), resAdList.getBannerList(), resAdList.getCompleteList(), resAdList.getSavePoint(), resAdList.getPointName());
                    mAdAdapter.notifyDataSetChanged();
                }

                String csUrl = resAdList.getCsUrl();

                // Set on each success so the adapter's listener and csUrl follow the latest
                // response.
                mAdAdapter.setHolderListener(AdSyncFragment.this, csUrl);
            }

            @Override
            public void onFailure(Call<ResAdList> call, Throwable t) {
                BrabelorSession.onAdListResponse(0);
                LogUtil.e("get AdList API Fail : " + t.getMessage());
                Toast.makeText(getActivity(), R.string.err_network, Toast.LENGTH_SHORT).show();
            }
        });
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAdId = getArguments().getString(ARG_AD_ID);
            // Returning here skips the argument reads, the ad id check and the session flag;
            // onCreateView and reload test the same id.
            if (mAdId.equals("999")) return;

            mPartnerId = getArguments().getString(ARG_PARTNER_ID);
            mUid = getArguments().getString(ARG_USER_ID);
            mPubIdx = getArguments().getString(ARG_PUB_IDX);
            mDevId = getArguments().getString(ARG_DEVICE_ID);
            mTitle = getArguments().getString(ARG_TITLE);
            mCustomerId = getArguments().getString(ARG_CUST_ID);
            mTest = getArguments().getBoolean(ARG_TEST);
            // The ad id and the stored pref_key_adver_id are each URL-decoded and then decrypted
            // with AES_Util; if the results differ, a long toast is shown and the fragment is
            // removed. Any exception while decoding or decrypting is printed and the comparison is
            // skipped.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String adverId = pref.getString("pref_key_adver_id", "");
            try {
                String enAdId = URLDecoder.decode(mAdId, "UTF-8");
                String enAdverId = URLDecoder.decode(adverId, "UTF-8");
                String adId = AES_Util.decrypt(enAdId);
                String adverID = AES_Util.decrypt(enAdverId);
                if (!adverID.equals(adId)) {
                    Toast.makeText(getActivity(), "속성변경으로 광고가 종료됩니다", Toast.LENGTH_LONG).show();
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // finish only commits a removal, so this flag is still set after a mismatch or an
            // exception.
            BrabelorSession.setIsStartedAdList(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.as2_sdk_fragment_ad_list, container, false);
        mRvAdList = v.findViewById(R.id.as2_sdk_ad_list);
        mRvAdList.setLayoutManager(new LinearLayoutManager(getActivity()));

        int color = 0;
        try {
            PackageManager mgr = requireActivity().getPackageManager();
            ApplicationInfo info = mgr.getApplicationInfo(requireActivity().getPackageName(), PackageManager.GET_META_DATA);
            // If the title_bar_color meta-data, or all meta-data, is missing, color stays 0, which
            // leaves mTitleColor null.
            if (info.metaData != null) color = info.metaData.getInt("title_bar_color");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (color != 0) {
            // Masking drops the alpha byte, e.g. 0xFF3366CC becomes "3366CC"; 0xFF000000 is
            // nonzero, so it still counts as set and gives "000000".
            mTitleColor = String.format("%06X", color & 0xFFFFFF);
        }

        // For ad id "999" the list is hidden and the cancelled message is shown instead.
        if (mAdId.equals("999")) {
            TextView tvEmptyState = v.findViewById(R.id.as2_sdk_empty_state);
            tvEmptyState.setVisibility(View.VISIBLE);
            tvEmptyState.setText(R.string.adid_cancelled);
            mRvAdList.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The package check passes the non-null target "61", so when setPackages finishes it
        // reloads the list instead of removing the fragment.
        if (mIsStart) {
            checkPackages("61");
            mIsStart = false;
        } else {
            reload();
        }
    }

    @Override
    public void setCpi(final AdItem adItem) {
        AdSyncApiService apiService = HttpManager.getInstance().getApiService();
        // The item's number is sent as a string together with the user, partner, device and ad
        // ids.
        Call<BaseResult> call = apiService.setCpi(String.valueOf(adItem.getAdNo()), mUid, mPartnerId, mDevId, mAdId);
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                BaseResult res = response.body();
                LogUtil.d("set cpi API Res = " + (res != null ? res.getResult() : null));
                // A null body, such as from a non-2xx response, counts as a failure.
                if (res != null && (res.getResult() || res.getResultCode() >= 3000)) {
                    checkAgeLimitAndStartDetail(adItem);
                } else {
                    LogUtil.e("Set CPI API Failed : " + (res != null ? res.getResultMesg() : null));
                    if (res != null) {
                        Utils.showErrorToast(getActivity(), res);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                LogUtil.e("set cpi API Failed : " + t.getMessage());
                // A network failure still opens the detail page, while an unsuccessful response
                // does not.
                checkAgeLimitAndStartDetail(adItem);
            }
        });
    }

    @Override
    public void startDetailWeb(String detUrl, int adNo) {
        // Sends the fragment's stored values, plus the chosen item's URL and number, as extras;
        // mTitleColor may be null and mTest is false unless it was set.
        Intent i = new Intent(getActivity(), FreePangPang.class);
        i.putExtra("com.brabelor.det_url", detUrl);
        i.putExtra("com.brabelor.cust_id", mCustomerId);
        i.putExtra("com.brabelor.pub_idx", mPubIdx);
        i.putExtra("com.brabelor.uid_num", mUid);
        i.putExtra("com.brabelor.title", mTitle);
        i.putExtra("com.brabelor.ad_no", adNo);
        i.putExtra("com.brabelor.title_color", mTitleColor);
        i.putExtra("com.brabelor.test", mTest);
        startActivity(i);
    }

    /**
     * mListener holds this type and is cleared in onDetach.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
