/*
 * Runs JavaScript in the owner's WebView that reads the innerHTML of the first element with both
 * classes title__tl7L1 and ell2 and hands it to HybridApp.getHtml.
 */
package app.actions;

import kr.co.cyvolor.ossion.activity.ActMissionBlogChk;

/**
 * ActMissionBlogChk.BlogCheckWebHelper
 * - 블로그 제목 추출 JS 실행
 */
public final class BlogHtmlFetchTask implements Runnable {
    public final ActMissionBlogChk.BlogCheckWebHelper helper;

    public BlogHtmlFetchTask(ActMissionBlogChk.BlogCheckWebHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        this.helper.owner.binding.webView.loadUrl("javascript:window.HybridApp.getHtml(document.getElementsByClassName('title__tl7L1 ell2')[0].innerHTML);");
    }
}
