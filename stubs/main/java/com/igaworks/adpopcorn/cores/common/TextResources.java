package com.igaworks.adpopcorn.cores.common;

/**
 * Replacement for an Adpopcorn offerwall internal: the texts of the campaign list.
 */
public class TextResources {
    public String participatedRewardText = "참여완료";
    public String surveyParticipatedRewardText = "응답완료";
    public String comingSoonBadgeTextOne = "오픈 예정";
    public String comingSoonBadgeTextOther = "오픈 예정 캠페인";

    // Badge texts by source type (see TextViewUtils).
    public String installBadgeText = "설치형";
    public String videoBadgeText = "동영상";
    public String surveyBadgeText = "설문";
    public String actionBadgeText = "참여형";
}
