/*
 * Runs JavaScript in the owner's WebView that sends the innerHTML of the first x1lliihq x1plvlek
 * element to HybridApp.getHtml; ActMain's getInstaId scripts read that same element.
 */
package app.actions;

import kr.co.cyvolor.ossion.activity.ActMissionInstaChk;

/**
 * ActMissionInstaChk.InstaCheckWebHelper
 * - 인스타 계정 아이디 추출 JS 실행
 */
public final class InstaHtmlFetchTask implements Runnable {
    public final ActMissionInstaChk.InstaCheckWebHelper helper;

    public InstaHtmlFetchTask(ActMissionInstaChk.InstaCheckWebHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        this.helper.owner.binding.webView.loadUrl("javascript:window.HybridApp.getHtml(document.getElementsByClassName('x1lliihq x1plvlek')[0].innerHTML);");
    }
}
