/*
 * Tests the question bank's category list, which anaEkran(-7) shows. It checks each category's
 * test count, filtering as the user types, the Intent that carries a Kategori to TestListActivity,
 * and offline starts with and without a cached reply.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaza.zentaza.fragment.FragmentSoruBankasi;
import com.zentaza.zentaza.pojos.Kategori;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentSoruBankasiTest extends SoruBankasiTesti {

    @Test
    public void categoriesShowTheirTestCountsFilterAsTheUserTypesAndOpenTheirTests() throws Exception {
        MainActivity main = soruBankasi();
        ListView liste = main.findViewById(R.id.listViewSoruBankasi);
        assertEquals(3, liste.getAdapter().getCount());
        assertEquals("Türkçe", satir(liste, 1, R.id.soru_bankasi_item_title));
        assertEquals("1 Test", satir(liste, 1, R.id.soru_bankasi_item_subtitle));

        ((EditText) main.findViewById(R.id.edittextSearchSoruBankasi)).setText("MAT");
        assertEquals(1, liste.getAdapter().getCount());
        assertEquals("2 Test", satir(liste, 0, R.id.soru_bankasi_item_subtitle));

        Intent intent = dokun(main, liste, 0);
        assertEquals(TestListActivity.class.getName(), intent.getComponent().getClassName());
        Kategori kategori = (Kategori) intent.getSerializableExtra("serialized_object");
        assertEquals("Matematik", kategori.getAd());
        // The category's image path is turned into a full address under API.adres().
        assertEquals(API.adres() + "/resim/soru-bankasi/matematik.png", kategori.getResim());
        // The Kategori passed on holds its tests, so TestListActivity receives them with the
        // category.
        assertEquals("Üslü Sayılar Testi 2", kategori.getArrayListTests().get(1).getAd());
    }

    @Test
    public void offlineWithoutACachedReplyNoInternetIsSaidAndWithOneItIsShown() throws Exception {
        internetiKes();
        MainActivity main = anaEkran(-7);
        // Even without a reply the page is FragmentSoruBankasi, and it shows the no-connection
        // dialog.
        assertEquals(FragmentSoruBankasi.class, sayfa(main).getClass());
        assertEquals("İnternet bağlantınızı kontrol edin", sonDiyalogMesaji());

        interneteBaglan();
        // One online visit caches the reply, so the next offline start shows all 3 categories.
        soruBankasi();
        internetiKes();
        main = anaEkran(-7);
        assertEquals(3, ((ListView) main.findViewById(R.id.listViewSoruBankasi)).getAdapter().getCount());
    }
}
