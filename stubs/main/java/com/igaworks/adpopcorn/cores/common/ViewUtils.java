package com.igaworks.adpopcorn.cores.common;

import android.content.Context;

/**
 * Replacement for an Adpopcorn offerwall internal: screen ratios (1 here, the design sizes are
 * used as they are) and dp to px.
 */
public class ViewUtils {
    public static double getWidthRatio() {
        return 1;
    }

    public static double getHeightRatio() {
        return 1;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
