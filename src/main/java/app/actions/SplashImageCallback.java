/*
 * When the splash drawable's animation ends, starts a new thread running VersionCheckTask for the
 * loader's owning ActSplash with a new HttpRequester, so the network request stays off the
 * callback's thread.
 */
package app.actions;

import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import app.net.HttpRequester;
import kr.co.cyvolor.ossion.activity.ActSplash;

/**
 * ActSplash.SplashImageLoader
 * - Drawable 콜백 시 버전 체크 스레드 실행
 */
public class SplashImageCallback extends Animatable2Compat.AnimationCallback {
    public final ActSplash.SplashImageLoader imageLoader;

    public SplashImageCallback(ActSplash.SplashImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        new Thread(new VersionCheckTask(this.imageLoader.owner, new HttpRequester())).start();
    }
}
