/*
 * Tests the sent questions list, which is drawn in the cevaplanan_cont container. It covers three
 * rows, newest first, with state, lesson and times, the zoom opened from a row's thumbnail, and a
 * pull-down refresh that shows an answer added to API.veri after the list was first drawn. It also
 * checks the single message row shown when the user has sent nothing.
 */
package com.zentaza.zentaza.fragment;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentaza.zentaza.CozucuTesti;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SoruGonderilenFragmentTest extends CozucuTesti {

    @Test
    public void theSentQuestionsShowNewestFirstWithStateAndDatesAndTheThumbnailZooms() throws Exception {
        MainActivity main = anaEkran(-23);
        LinearLayout liste = main.findViewById(R.id.cevaplanan_cont);
        bekle(() -> liste.getChildCount() == 3);
        // The first row is the newest and still unanswered, so its answered time shows a dash.
        assertEquals(Arrays.asList("Cevap Bekliyor", "Matematik · Gönderilme: 2024-03-07 20:30:00", "Cevaplanma: -"), metinler(liste.getChildAt(0)));
        assertEquals(Arrays.asList("Cevaplandı", "Fizik · Gönderilme: 2024-03-06 09:05:00", "Cevaplanma: 2024-03-06 18:40:00"), metinler(liste.getChildAt(1)));
        assertEquals("Matematik · Gönderilme: 2024-03-04 14:20:00", metinler(liste.getChildAt(2)).get(1));
        // The answered state's text colour is compared as a packed ARGB int.
        assertEquals(0xFF06CC10, metin(liste.getChildAt(1), "Cevaplandı").getCurrentTextColor());

        // cocuk(liste, 0, 0) is the first child of the first row, tapped to open the zoom.
        tikla(cocuk(liste, 0, 0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.soru_buyut_layout).getVisibility());
        // The zoomed ImageView must have a drawable before the zoom is closed.
        saatleBekle(() -> ((ImageView) main.findViewById(R.id.soru_buyut_img)).getDrawable() != null);
        tikla(main.findViewById(R.id.resim_buyutme_kpt));
        assertEquals(View.GONE, main.findViewById(R.id.soru_buyut_layout).getVisibility());
    }

    @Test
    public void pullingTheListDownShowsAnAnswerGivenMeanwhile() throws Exception {
        MainActivity main = anaEkran(-23);
        LinearLayout liste = main.findViewById(R.id.cevaplanan_cont);
        bekle(() -> liste.getChildCount() == 3);
        // Entry 2 of cozucu_sorular is the row shown first, so giving it a cevap must turn that
        // row to answered after the refresh.
        API.veri.liste("cozucu_sorular").getJSONObject(2).put("cevap", new JSONObject().put("yanitlayan", "Elif Şahin")
                .put("tarih", "2024-03-08 09:00:00").put("video", "/video/cozum/3.m3u8"));

        View yenile = main.findViewById(R.id.yenile_lyt);
        // All four events share one down time and event time t. Only the action and the y
        // coordinate change.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 10, moves to 200 and then 400, and lifts at 400, a 390-pixel
        // downward drag on yenile_lyt.
        for (int[] olay : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            yenile.dispatchTouchEvent(MotionEvent.obtain(t, t, olay[0], 100, olay[1], 0));
        }
        // There are still three rows, and the first now carries the new answer time.
        bekle(() -> liste.getChildCount() == 3 && metinler(liste.getChildAt(0)).contains("Cevaplanma: 2024-03-08 09:00:00"));
        assertEquals("Cevaplandı", metinler(liste.getChildAt(0)).get(0));
    }

    @Test
    public void withNoSentQuestionTheStandInsMessageShows() throws Exception {
        // Every question sent by user "1" is dropped and the rest are put back under
        // cozucu_sorular, leaving this user with none.
        JSONArray sorular = new JSONArray();
        for (int i = 0; i < API.veri.liste("cozucu_sorular").length(); i++) {
            if (!API.veri.liste("cozucu_sorular").getJSONObject(i).getString("kullanici").equals("1")) {
                sorular.put(API.veri.liste("cozucu_sorular").getJSONObject(i));
            }
        }
        API.veri.kok.put("cozucu_sorular", sorular);

        MainActivity main = anaEkran(-23);
        LinearLayout liste = main.findViewById(R.id.cevaplanan_cont);
        bekle(() -> liste.getChildCount() == 1);
        assertEquals(Arrays.asList("Henüz soru göndermediniz."), metinler(liste));
    }
}
