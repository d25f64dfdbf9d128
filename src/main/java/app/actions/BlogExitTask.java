/*
 * Its body matches BlogBackPressTask: running it calls onBackPressed() on the bridge's owning
 * ActMissionBlogChk, so an exit behaves as a back press.
 */
package app.actions;

import kr.co.cyvolor.ossion.activity.ActMissionBlogChk;

/**
 * ActMissionBlogChk.JavascriptBridge
 * - 소유 Activity의 onBackPressed() 호출
 */
public final class BlogExitTask implements Runnable {
    public final ActMissionBlogChk.JavascriptBridge handler;

    public BlogExitTask(ActMissionBlogChk.JavascriptBridge handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.owner.onBackPressed();
    }
}
