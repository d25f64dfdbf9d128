package com.brabelor.lib;

import com.brabelor.http.api.AdItem;

/**
 * What a row asks of the list screen: open a detail page, or report a CPI ad first.
 */
public interface HolderInterface {
    void startDetailWeb(String url, int adNo);

    void setCpi(AdItem adItem);
}
