package com.tnkfactory.ad;

/**
 * Stand-in for the TNK rewards SDK (com.tnkfactory.ad:android-sdk-rwd): the tab template layout
 * in the colour ActMain passes (a colour int from its resources).
 */
public class TemplateLayoutUtils {
    public static TnkLayout getCustomPrimaryColor_tab(int color) {
        return new TnkLayout(color);
    }
}
