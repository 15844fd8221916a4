package com.zentaza.zentaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

    private static String yazi(View satir, int id) {
        return ((TextView) satir.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsEachExamAndOpensItsPreview() throws Exception {
        MainActivity main = anaEkran(-8);
        ListView liste = main.findViewById(R.id.listViewDenemeSinavlari);
        bekle(() -> liste.getAdapter() != null);
        assertEquals(3, liste.getAdapter().getCount());
        View satir = liste.getAdapter().getView(0, null, liste);
        assertEquals("TYT Deneme Sınavı 1", yazi(satir, R.id.test_item_title));
        assertEquals("Türkçe, Temel Matematik ve Fen Bilimleri bölümlerinden oluşan genel deneme.", yazi(satir, R.id.test_item_subtitle));
        assertEquals("6 soru", yazi(satir, R.id.test_item_total_question_count));
        assertEquals("40 dakika", yazi(satir, R.id.test_item_video_cozumlu));

        liste.performItemClick(satir, 0, 0);
        Intent onizleme = shadowOf(main).getNextStartedActivity();
        assertEquals(DenemeSinaviPreviewActivity.class.getName(), onizleme.getComponent().getClassName());
        assertEquals("TYT Deneme Sınavı 1", ((Deneme) onizleme.getSerializableExtra("serialized_object")).getAd());
    }

    @Test
    public void offlineTheNoInternetDialogClosesTheScreen() throws Exception {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = anaEkran(-8);
        assertEquals("İnternet bağlantınızı kontrol edin", sonDiyalogMesaji());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        bekle(() -> main.isFinishing());
    }
}
