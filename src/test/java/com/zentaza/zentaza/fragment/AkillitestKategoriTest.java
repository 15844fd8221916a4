/*
 * Checks the smart-test category list on page -2: each category row shows its name, exam type,
 * question count, minutes and an open label. A tapped category saves its id as akilli_test_k_id
 * and opens the list of its tests. An empty category list in API.veri shows a single message row
 * instead.
 */
package com.zentaza.zentaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AkillitestKategoriTest extends AkilliTestTesti {

    @Test
    public void categoriesShowTheirQuestionsAndMinutesAndOneOpensItsTests() throws Exception {
        MainActivity main = anaEkran(-2);
        LinearLayout liste = sayfa(main).getView().findViewById(R.id.akilli_test_kategori_ly);
        // Two categories in the server data give two rows once the reply has been built.
        bekle(() -> liste.getChildCount() == 2);

        List<String> matematik = metinler(liste.getChildAt(0));
        assertTrue(matematik.containsAll(Arrays.asList("Matematik", "TYT", "3", "Toplam Soru Sayısı", "3 \n DK", "İncele")));
        // A category with missing fields must not print "null" in its row.
        assertFalse(metinler(liste.getChildAt(1)).contains("null"));

        tikla(liste, "Matematik");
        bekle(() -> sayfa(main) instanceof akilliTestler);
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(context).getString("akilli_test_k_id", ""));
        LinearLayout testler = sayfa(main).getView().findViewById(R.id.akilli_test_kategori_ly);
        bekle(() -> testler.getChildCount() == 2);
        assertTrue(metinler(testler).containsAll(Arrays.asList("Sayılar", "Üçgenler")));
    }

    @Test
    public void aPackageWithoutSmartTestsSaysSo() throws Exception {
        // Replaces the categories in API.veri before the page loads, so the reply holds none.
        API.veri.kok.put("akilli_kategoriler", new JSONArray());
        MainActivity main = anaEkran(-2);
        LinearLayout liste = sayfa(main).getView().findViewById(R.id.akilli_test_kategori_ly);
        bekle(() -> liste.getChildCount() == 1);
        assertEquals(Arrays.asList("Bu paket içeriğine ait herhangi bir akıllı test bulunamadı."), metinler(liste));
    }
}
