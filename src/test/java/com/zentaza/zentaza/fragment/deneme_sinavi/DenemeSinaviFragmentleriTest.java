/*
 * Shows the exam fragments FragmentDenemeSinavi and FragmentDenemeSinaviCevaplar in a bare
 * FragmentActivity. It then checks the answer key: a category of two questions is passed as the
 * selectedCategory argument, and each row must mark only its right option. soru builds the
 * questions, and goster commits each fragment with commitNow so its views can be read straight
 * away.
 */
package com.zentaza.zentaza.fragment.deneme_sinavi;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zentaza.zentaza.R;
import com.zentaza.zentaza.DenemeTesti;
import com.zentaza.zentaza.pojos.DenemeCevap;
import com.zentaza.zentaza.pojos.DenemeKategori;
import com.zentaza.zentaza.pojos.DenemeSoru;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DenemeSinaviFragmentleriTest extends DenemeTesti {

    /** Nothing in the app opens these fragments: they are shown in a plain host. */
    private static FragmentActivity goster(Fragment fragment) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return a;
    }

    /** A question with four options, the one at this position right. */
    private static DenemeSoru soru(int dogru) {
        DenemeSoru soru = new DenemeSoru();
        for (int i = 0; i < 4; i++) {
            DenemeCevap cevap = new DenemeCevap();
            // Exactly one option is right. A value outside 0 to 3 would make none right.
            cevap.setDogru(i == dogru);
            soru.getCevaplar().add(cevap);
        }
        return soru;
    }

    @Test
    public void theExamFragmentsOpenAndTheAnswerKeyMarksEachQuestionsRightOption() throws Exception {
        FragmentActivity sinav = goster(new FragmentDenemeSinavi());
        // The exam fragment must open with its main container shown and the waiting container
        // hidden.
        assertEquals(View.VISIBLE, sinav.findViewById(R.id.mainContainer).getVisibility());
        assertEquals(View.GONE, sinav.findViewById(R.id.waitContainer).getVisibility());

        ArrayList<DenemeSoru> sorular = new ArrayList<>();
        sorular.add(soru(1));
        sorular.add(soru(3));
        DenemeKategori kategori = new DenemeKategori();
        Field alan = DenemeKategori.class.getDeclaredField("sorular"); // the class has no setter
        alan.setAccessible(true);
        alan.set(kategori, sorular);
        Bundle argumanlar = new Bundle();
        argumanlar.putSerializable("selectedCategory", kategori);
        FragmentDenemeSinaviCevaplar cevaplar = new FragmentDenemeSinaviCevaplar();
        cevaplar.setArguments(argumanlar);
        LinearLayout liste = goster(cevaplar).findViewById(R.id.denemeSinaviCevapAnahtariContainer);

        // One row per question.
        assertEquals(2, liste.getChildCount());
        View ikinci = liste.getChildAt(1);
        assertEquals("2.Soru", yazi(ikinci, R.id.cevapCountText));
        // soru(3) makes the fourth option right, so the second row's cevap4 gets the right-answer
        // background and white text.
        assertEquals(R.drawable.deneme_sinavi_correct_answer_bg, resim(ikinci.findViewById(R.id.cevap4)));
        assertEquals(Color.WHITE, ((TextView) ikinci.findViewById(R.id.cevap4Text)).getCurrentTextColor());
        // An option that is not right keeps the default background.
        assertEquals(R.drawable.deneme_sinavi_default_answer_bg, resim(ikinci.findViewById(R.id.cevap2)));
        // The first question, soru(1), has its second option right, cevap2: the view ids count
        // from 1 while soru counts from 0.
        assertEquals(R.drawable.deneme_sinavi_correct_answer_bg, resim(liste.getChildAt(0).findViewById(R.id.cevap2)));
    }
}
