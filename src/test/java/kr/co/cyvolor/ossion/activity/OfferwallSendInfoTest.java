/*
 * Checks that ActMain's JsBridge.sendInfo picks an offerwall from the part of its argument before
 * the underscore ("Igaworks", "NAS", "TNK"). It opens that offerwall for the member id given
 * earlier to memInfo. The SDK classes keep what they receive in public static fields, which the
 * test reads back.
 */
package kr.co.cyvolor.ossion.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.igaworks.adpopcorn.Adpopcorn;
import com.nextapps.naswall.NASWall;
import com.tnkfactory.ad.AdListType;
import com.tnkfactory.ad.TnkSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.cyvolor.ossion.R;

@RunWith(RobolectricTestRunner.class)
public class OfferwallSendInfoTest {

    // sendInfo("<type>_<platform>") opens the type's offerwall for the member set by memInfo.
    @Test
    public void sendInfoOpensEachOfferwallWithTheMember() {
        ActMain act = Robolectric.buildActivity(ActMain.class).setup().get();
        // JsBridge is an inner class, so it is built on act and uses that activity's resources and
        // member id.
        ActMain.JsBridge bridge = act.new JsBridge();
        bridge.memInfo("m4821");
        // The static opened flags are cleared first so that a true value can only come from this
        // test's calls.
        Adpopcorn.opened = false;
        NASWall.opened = false;
        TnkSession.opened = false;

        bridge.sendInfo("Igaworks_x");
        assertEquals("m4821", Adpopcorn.userId);
        assertTrue(Adpopcorn.opened);

        bridge.sendInfo("NAS_x");
        assertEquals("m4821", NASWall.userId);
        assertTrue(NASWall.opened);

        // TNK gets no user id here; instead the test checks its title, its primary color from
        // R.color.every_job_btn_color2 and its list types, in the order ALL, PPI, CPS.
        bridge.sendInfo("TNK_x");
        assertTrue(TnkSession.opened);
        assertEquals("포인트 충전소", TnkSession.title);
        assertEquals(act.getResources().getColor(R.color.every_job_btn_color2), TnkSession.layout.primaryColor);
        assertArrayEquals(new AdListType[] {AdListType.ALL, AdListType.PPI, AdListType.CPS}, TnkSession.listTypes);
    }
}
