package shared.outline.style.util;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.ViewUtils;
import com.igaworks.adpopcorn.style.StyleManager;

/**
 * Replacement for an Adpopcorn offerwall internal: style values as px and colour ints, read from
 * StyleManager.
 */
public class ResourceUtils {
    // The key's value is in dp.
    public static int getDimension(String key, Context context) {
        return ViewUtils.dpToPx(context, StyleManager.getInstance().getInt(key));
    }

    public static int getColor(String key) {
        return StyleManager.getInstance().getInt(key);
    }

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
