/*
 * Checks that TestListActivity shows each test's name, category, question count and a video badge
 * only where it applies, and that tapping a row opens TestPreviewActivity with that test as a
 * serialized extra.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zentaza.zentaza.pojos.Response.Test;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestListActivityTest extends SoruBankasiTesti {

    /**
     * The annotation is written out in full because Test is imported here as the response class of
     * a test.
     */
    @org.junit.Test
    public void eachTestShowsItsNameCategoryQuestionCountAndVideoBadgeAndOpensItsPreview() throws Exception {
        TestListActivity ekran = testListesi(0);
        ListView liste = ekran.findViewById(R.id.listViewTestList);
        assertEquals("Matematik", yazi(ekran, R.id.actionBarTitle));
        assertEquals(2, liste.getAdapter().getCount());
        assertEquals("Üslü Sayılar Testi 1", satir(liste, 0, R.id.test_item_title));
        assertEquals("Üslü Sayılar", satir(liste, 0, R.id.test_item_subtitle));
        assertEquals("3 Soru", satir(liste, 0, R.id.test_item_total_question_count));
        // Only the first of the two tests shows the video badge.
        assertEquals(View.VISIBLE, liste.getAdapter().getView(0, null, liste).findViewById(R.id.test_item_video_cozumlu).getVisibility());
        assertEquals(View.GONE, liste.getAdapter().getView(1, null, liste).findViewById(R.id.test_item_video_cozumlu).getVisibility());

        // dokun taps row 1, and the intent it returns must carry the second test, whose name is
        // read back from the serialized object.
        Intent intent = dokun(ekran, liste, 1);
        assertEquals(TestPreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Üslü Sayılar Testi 2", ((Test) intent.getSerializableExtra("serialized_object")).getAd());
    }
}
