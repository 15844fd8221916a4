/*
 * Mounts ScreenSlidePageFragment in a bare FragmentActivity, with one question and its three
 * answers passed as arguments. It then reads the inflated views to check the page number, the
 * question text with its markup removed, and the rows built for the answers.
 */
package com.zentaza.zentaza.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zentaza.zentaza.R;
import com.zentaza.zentaza.pojos.Cevap;
import com.zentaza.zentaza.pojos.Soru;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreenSlidePageFragmentTest {

    @Test
    public void aQuestionPageShowsItsNumberTheQuestionAndItsAnswers() {
        Soru soru = new Soru();
        soru.setSoru("<p>5<sup>0</sup> kaçtır?</p>");
        ArrayList<Cevap> cevaplar = new ArrayList<>();
        for (String baslik : new String[] {"0", "1", "Tanımsız"}) {
            Cevap cevap = new Cevap();
            cevap.setBaslik(baslik);
            cevaplar.add(cevap);
        }
        soru.setCevaplar(cevaplar);
        Bundle args = new Bundle();
        args.putSerializable("soru", soru);
        // Position is zero-based: 1 here must be shown as "2. Soru".
        args.putInt("position", 1);
        ScreenSlidePageFragment sayfa = new ScreenSlidePageFragment();
        sayfa.setArguments(args);
        FragmentActivity ekran = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so getView() below already returns the
        // inflated layout.
        ekran.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sayfa).commitNow();

        assertEquals("2. Soru", ((TextView) sayfa.getView().findViewById(R.id.screen_slide_question_number)).getText().toString());
        // The HTML tags are dropped, so the superscript zero reads as a plain "50". trim allows
        // for whitespace around the text.
        assertEquals("50 kaçtır?", ((TextView) sayfa.getView().findViewById(R.id.screen_slide_soru)).getText().toString().trim());
        LinearLayout cevapKutusu = sayfa.getView().findViewById(R.id.screen_slide_cevap_container);
        // Three answers give six children, and the third answer's text sits at index 4.
        assertEquals(6, cevapKutusu.getChildCount());
        assertEquals("Tanımsız", ((TextView) cevapKutusu.getChildAt(4)).getText().toString());
    }
}
