package com.igaworks.adpopcorn.cores.common;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Replacement for an Adpopcorn offerwall internal: campaign badges by source type and the text
 * style of the list's text views.
 */
public class TextViewUtils {
    // 7, 23: install, 16, 26, 27: video, 25: survey, any other type: action.
    public static int getBadgeTextColor(int sourceType) {
        return Color.WHITE;
    }

    public static int getBadgeColor(int sourceType) {
        if (sourceType == 7 || sourceType == 23) {
            return Color.parseColor("#3F51B5");
        } else if (sourceType == 16 || sourceType == 26 || sourceType == 27) {
            return Color.parseColor("#E53935");
        } else if (sourceType == 25) {
            return Color.parseColor("#43A047");
        }
        return Color.parseColor("#FB8C00");
    }

    public static String getBadgeText(TextResources resources, int sourceType) {
        if (sourceType == 7 || sourceType == 23) {
            return resources.installBadgeText;
        } else if (sourceType == 16 || sourceType == 26 || sourceType == 27) {
            return resources.videoBadgeText;
        } else if (sourceType == 25) {
            return resources.surveyBadgeText;
        }
        return resources.actionBadgeText;
    }

    /**
     * style is a Typeface style (Typeface.NORMAL, BOLD...), applied to typeface or to the view's
     * own one when typeface is null. maxLines 0 leaves the line count free.
     */
    public static void applyTextStyle(TextView view, String text, int sizeDp, int color, Typeface typeface,
                                      int style, int maxLines, TextUtils.TruncateAt ellipsize, boolean singleLine) {
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        view.setTextColor(color);
        view.setTypeface(typeface != null ? typeface : view.getTypeface(), style);
        if (singleLine) {
            view.setSingleLine(true);
        } else if (maxLines > 0) {
            view.setMaxLines(maxLines);
        }
        view.setEllipsize(ellipsize);
    }
}
