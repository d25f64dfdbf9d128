/*
 * A Robolectric test that binds two campaigns into a CampaignListView and reads back the row views
 * by their tags, 1 and 2. A participated flag for c1 is stored in shared preferences before
 * setCampaigns, so the first row is bound as participated. The helper reads row text by view id,
 * and the test compares it with the strings held in TextResources.
 */
package com.igaworks.adpopcorn.activity.layout.campaignlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.TextResources;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CampaignListViewTest {

    /**
     * findViewById returns null when the row has no view with that id, so getText then throws a
     * NullPointerException and fails the test rather than returning an empty string.
     */
    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    // A participated type 7 campaign shows the participated text; a coming-soon one its badge and description.
    @Test
    public void largeRowBindsBothCampaigns() {
        Context context = RuntimeEnvironment.getApplication();
        // Picasso gets its Context from PicassoProvider, which Robolectric only starts when asked,
        // so it must be set up before the view is built.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // commit() writes synchronously, so the flag for c1 is already stored when setCampaigns
        // binds the rows below.
        context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).edit().putBoolean("c1", true).commit();
        TextResources texts = new TextResources();
        CampaignListView view = new CampaignListView(context, 720, true, 0, texts, null);

        view.setCampaigns(Arrays.asList(
                new Campaign("c1", "Install A", "100P", null, 7, 1, false, 0, null),
                new Campaign("c2", "Soon B", "200P", null, 25, 2, true, 1, "Opens tomorrow")), false);

        View first = view.findViewWithTag(1);
        assertEquals("Install A", text(first, 5));
        // For the participated row, the reward text "100P" is replaced by the participated text
        // padded with one space on each side.
        assertEquals(" " + texts.participatedRewardText + " ", text(first, 8));
        assertEquals(texts.installBadgeText, text(first, 10));
        BitmapDrawable badge = (BitmapDrawable) ((ImageView) first.findViewById(9)).getDrawable();
        assertNotNull(badge);
        // The badge is checked by reading its top-left pixel from the bitmap, which must be pure
        // green (0, 170, 0).
        assertEquals(Color.rgb(0, 170, 0), badge.getBitmap().getPixel(0, 0));

        View second = view.findViewWithTag(2);
        assertEquals("Soon B", text(second, 5));
        assertEquals("200P", text(second, 8));
        assertEquals(texts.comingSoonBadgeTextOne, text(second, 10));
        // Only the second campaign has a description, so its view with id 6 shows that text and is
        // visible, while the first row's is GONE.
        assertEquals("Opens tomorrow", text(second, 6));
        assertEquals(View.VISIBLE, second.findViewById(6).getVisibility());
        assertEquals(View.GONE, first.findViewById(6).getVisibility());
    }
}
