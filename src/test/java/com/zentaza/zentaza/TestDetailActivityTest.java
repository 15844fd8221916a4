/*
 * Takes a test to its end, answering one question correctly, one wrongly and leaving one blank. It
 * then checks the result the server stored and the TestDetailActivity opened from the finish
 * intent. In the detail list, row 0 is the summary with a pie chart, and each later row is one
 * question whose answer container also holds labels and a divider. Because of those extra
 * children, the child indexes used in the asserts differ from row to row.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestDetailActivityTest extends SoruBankasiTesti {

    /** The text of answer row j (its view, labels and divider are the container's children) of question row i. */
    private static String cocuk(ListView liste, int i, int j) {
        // Passing a null convertView makes the adapter build a fresh row on each call, so the read
        // reflects its current data.
        View v = ((LinearLayout) liste.getAdapter().getView(i, null, liste).findViewById(R.id.testDetailCevapContainer)).getChildAt(j);
        return ((TextView) v).getText().toString();
    }

    private static int cocukRengi(ListView liste, int i, int j) {
        // Reads the color of the same child that cocuk reads the text of.
        return renk(((LinearLayout) liste.getAdapter().getView(i, null, liste).findViewById(R.id.testDetailCevapContainer)).getChildAt(j));
    }

    @Test
    public void finishingScoresTheAnswersAndTheResultsShowRightAndWrong() throws Exception {
        TestActivity test = basla(onizleme(0, 0));
        // Question 1 gets answer 2, question 2 gets answer 1 by touch (it is a MathView), and
        // question 3 stays blank before finishing.
        cevap(test, 2).performClick();
        test.findViewById(R.id.testForwardButton).performClick();
        cevap(test, 1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        cevap(test, 1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        test.findViewById(R.id.testForwardButton).performClick();
        test.findViewById(R.id.testFinishButton).performClick();
        // sonrakiEkran waits, because the detail screen starts only after the send has been
        // answered.
        Intent intent = sonrakiEkran(test);
        assertEquals(TestDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The result was accepted at once, so nothing stays in the not-send queue.
        assertTrue(new DBManager(context).getAllNotSendTests().isEmpty());
        JSONObject sonuc = API.veri.liste("test_sonuclari").getJSONObject(0);
        // Expected is user 1, test 101, one answer id per question in order with 0 for the blank
        // one, then 1 right, 1 wrong and 1 blank.
        assertEquals("1 101 10013,10022,0 1 1 1", sonuc.getString("kullanici") + " " + sonuc.getString("test_id") + " " + sonuc.getString("cevaplar")
                + " " + sonuc.getInt("dogru") + " " + sonuc.getInt("yanlis") + " " + sonuc.getInt("bos"));

        TestDetailActivity ekran = Robolectric.buildActivity(TestDetailActivity.class, intent).setup().get();
        ListView liste = ekran.findViewById(R.id.listViewTestDetail);
        View ozet = liste.getAdapter().getView(0, null, liste);
        assertEquals("Toplam 3 soruda 1 doğru yaptınız.\n", yazi(ozet, R.id.testDetailOzet));
        List<PieEntry> dilimler = ((PieChart) ozet.findViewById(R.id.testDetailPieChart)).getData().getDataSet().getEntries();
        // Only two slices exist: Doğru is 1 of 3 (33.333332 as a float), and Yanlış is 66.666664,
        // that is 2 of 3. The blank question is therefore counted with the wrong one.
        assertEquals("Doğru 33.333332 Yanlış 66.666664", dilimler.get(0).getLabel() + " " + dilimler.get(0).getY() + " " + dilimler.get(1).getLabel() + " " + dilimler.get(1).getY());

        assertEquals("1. Soru", satir(liste, 1, R.id.testDetailItemQuestionNumber));
        // In row 1 (question 1), child 4 is the chosen answer "12" in the asserted color, and the
        // next child is the correct-answer label, because the pick was right.
        assertEquals("12", cocuk(liste, 1, 4));
        assertEquals(0xff88c057, cocukRengi(liste, 1, 4));
        assertEquals("Sorunun Doğru Cevabı", cocuk(liste, 1, 5));
        // In row 2 the correct-answer label comes earlier, at child 1, and the wrongly chosen
        // answer at child 3 keeps the selection color, followed by the "your answer" label.
        assertEquals("Sorunun Doğru Cevabı", cocuk(liste, 2, 1));
        assertEquals(0xffc5c5c5, cocukRengi(liste, 2, 3));
        assertEquals("Soruya verdiğiniz cevap", cocuk(liste, 2, 4));
        // In row 3, child 7 holds the image answer, sized like in TestActivity.
        Rect resim = ((Spanned) ((TextView) ((LinearLayout) liste.getAdapter().getView(3, null, liste).findViewById(R.id.testDetailCevapContainer))
                .getChildAt(7)).getText()).getSpans(0, 1, ImageSpan.class)[0].getDrawable().getBounds();
        assertEquals((int) Helper.getScaledValue(context, 200), resim.right);

        // The video icon of question 1's row opens the same stream address as in TestActivity.
        liste.getAdapter().getView(1, null, liste).findViewById(R.id.testDetailVideoIcon).performClick();
        assertEquals(API.adres() + "/video/android/1001.m3u8", shadowOf(ekran).getNextStartedActivity().getStringExtra("url"));
    }
}
