/*
 * Tests the practice exam list and its offline case. Rows show each exam's title, subtitle,
 * question count and duration, and a tap opens the preview with the chosen Deneme. The list waits
 * and taps go through DenemeTesti's satirlariBekle, satir and dokun.
 */
package com.zentaza.zentaza.fragment;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.zentaza.zentaza.DenemeSinaviPreviewActivity;
import com.zentaza.zentaza.DenemeTesti;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.pojos.Deneme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentDenemeSinavlariTest extends DenemeTesti {

    @Test
    public void theListShowsEachExamAndOpensItsPreview() throws Exception {
        MainActivity main = anaEkran(-8);
        ListView liste = main.findViewById(R.id.listViewDenemeSinavlari);
        satirlariBekle(liste);
        // The list holds three exams. Row 0's texts are built from the first exam's fields, with
        // "soru" and "dakika" added to the counts.
        assertEquals(3, liste.getAdapter().getCount());
        assertEquals("TYT Deneme Sınavı 1", satir(liste, 0, R.id.test_item_title));
        assertEquals("Türkçe, Temel Matematik ve Fen Bilimleri bölümlerinden oluşan genel deneme.", satir(liste, 0, R.id.test_item_subtitle));
        assertEquals("6 soru", satir(liste, 0, R.id.test_item_total_question_count));
        assertEquals("40 dakika", satir(liste, 0, R.id.test_item_video_cozumlu));

        Intent onizleme = dokun(main, liste, 0);
        assertEquals(DenemeSinaviPreviewActivity.class.getName(), onizleme.getComponent().getClassName());
        assertEquals("TYT Deneme Sınavı 1", ((Deneme) onizleme.getSerializableExtra("serialized_object")).getAd());
    }

    @Test
    public void offlineTheNoInternetDialogClosesTheScreen() throws Exception {
        // The connection is cut before the screen opens, so the first load meets the offline
        // dialog.
        internetiKes();
        MainActivity main = anaEkran(-8);
        assertEquals("İnternet bağlantınızı kontrol edin", sonDiyalogMesaji());
        // The dialog's positive button must finish MainActivity rather than retry.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        bekle(() -> main.isFinishing());
    }
}
