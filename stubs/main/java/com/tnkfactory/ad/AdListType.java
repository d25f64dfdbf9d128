package com.tnkfactory.ad;

/**
 * Stand-in for the TNK rewards SDK (com.tnkfactory.ad:android-sdk-rwd): the ad list types
 * ActMain passes to TnkSession.showAdListByType.
 */
public enum AdListType {
    ALL, PPI, CPS
}
