package com.tnkfactory.ad;

/**
 * Stand-in for the TNK rewards SDK (com.tnkfactory.ad:android-sdk-rwd): the offerwall layout,
 * here only the primary colour it was made with.
 */
public class TnkLayout {
    public final int primaryColor;

    public TnkLayout(int primaryColor) {
        this.primaryColor = primaryColor;
    }
}
