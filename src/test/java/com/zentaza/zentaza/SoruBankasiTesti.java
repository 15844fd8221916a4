package com.zentaza.zentaza;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;

/** Helpers for the question bank: the way from "Soru Bankası" to a category, a test's preview and the test itself. */
abstract class SoruBankasiTesti extends UygulamaTesti {

    /** Opens "Soru Bankası" (displayView(-7)) and waits for the categories. */
    protected MainActivity soruBankasi() throws Exception {
        MainActivity main = anaEkran(-7);
        satirlariBekle(main.findViewById(R.id.listViewSoruBankasi));
        return main;
    }

    /** The test list of category row k, opened from the question bank. */
    protected TestListActivity testListesi(int k) throws Exception {
        MainActivity main = soruBankasi();
        Intent intent = dokun(main, main.findViewById(R.id.listViewSoruBankasi), k);
        return Robolectric.buildActivity(TestListActivity.class, intent).setup().get();
    }

    /** The preview of test row t of category row k, opened from its test list. */
    protected TestPreviewActivity onizleme(int k, int t) throws Exception {
        TestListActivity liste = testListesi(k);
        Intent intent = dokun(liste, liste.findViewById(R.id.listViewTestList), t);
        return Robolectric.buildActivity(TestPreviewActivity.class, intent).setup().get();
    }

    /** Taps "start" on the preview and opens the test it starts; waits for its first question. */
    protected static TestActivity basla(TestPreviewActivity onizleme) throws Exception {
        onizleme.findViewById(R.id.test_preview_start).performClick();
        Intent intent = shadowOf(onizleme).getNextStartedActivity();
        TestActivity test = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        bekle(() -> test.findViewById(R.id.mainContainer).getVisibility() == View.VISIBLE && yazi(test, R.id.screen_slide_question_number).length() > 0);
        return test;
    }

    /** The view of answer i of the question shown (each answer is followed by a divider). */
    protected static View cevap(TestActivity test, int i) {
        return ((LinearLayout) test.findViewById(R.id.screen_slide_cevap_container)).getChildAt(2 * i);
    }

    protected static int renk(View view) {
        return view.getBackground() == null ? 0 : ((ColorDrawable) view.getBackground()).getColor();
    }
}
