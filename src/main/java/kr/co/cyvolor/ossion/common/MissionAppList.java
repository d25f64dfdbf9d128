package kr.co.cyvolor.ossion.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 클릭형미션(chkView2)을 열 브라우저 앱 목록
 * - chkView31 / chkView51 의 브라우저 패키지
 */
public class MissionAppList {
    public static List<MissionAppList> appList = new ArrayList<>();
    public static Random random = new Random();
    public static int appCount;

    public String packageName;

    public MissionAppList(String packageName) {
        this.packageName = packageName;
    }

    static {
        appList.add(new MissionAppList("com.nhn.android.search"));
        appList.add(new MissionAppList("com.android.chrome"));
        appList.add(new MissionAppList("com.sec.android.app.sbrowser"));
        appList.add(new MissionAppList("com.naver.whale"));
        appList.add(new MissionAppList("org.mozilla.firefox"));
        appList.add(new MissionAppList("com.brave.browser"));
        appCount = appList.size();
    }
}
