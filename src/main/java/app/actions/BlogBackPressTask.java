/*
 * When run, it calls onBackPressed() on the ActMissionBlogChk that owns the given
 * JavascriptBridge, so bridge code can trigger a back action.
 */
package app.actions;

import kr.co.cyvolor.ossion.activity.ActMissionBlogChk;

/**
 * ActMissionBlogChk.JavascriptBridge
 * - 소유 Activity의 onBackPressed() 호출
 */
public final class BlogBackPressTask implements Runnable {
    public final ActMissionBlogChk.JavascriptBridge handler;

    public BlogBackPressTask(ActMissionBlogChk.JavascriptBridge handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.owner.onBackPressed();
    }
}
