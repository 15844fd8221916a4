/*
 * Checks the FAQ page as an accordion. Each question is followed by its answer view, and answers
 * start hidden. Opening a question closes the answer that was open before, and tapping an open
 * question closes it.
 */
package com.zentaza.zentaza.refleks;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.zentaza.zentaza.R;
import com.zentaza.zentaza.reflexAnaSayfa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflexSssTest extends RefleksTesti {

    private static ViewGroup sss(reflexAnaSayfa hub) throws Exception {
        tikla(hub.findViewById(R.id.list_menu_btn));
        tikla(hub.findViewById(R.id.reflex_menu_item_04));
        bekle(() -> hub.findViewById(R.id.sss_reflex_liste) != null && ((ViewGroup) hub.findViewById(R.id.sss_reflex_liste)).getChildCount() > 0);
        return hub.findViewById(R.id.sss_reflex_liste);
    }

    @Test
    public void theQuestionsOpenAsAnAccordionOneAnswerAtATime() throws Exception {
        ViewGroup liste = sss(merkez("1", false));
        assertEquals("Refleks nedir? | Puan nasıl kazanılır? | Sıralamada görünmek istemiyorum.", metin(liste));

        // Child 2 is the second question, so its answer is child 3.
        tikla(liste.getChildAt(2));
        assertEquals("Refleks nedir? | Puan nasıl kazanılır? | Her doğru cevap sorunun puanını kazandırır; ipucu açılan soruda puan yarıya iner. | Sıralamada görünmek istemiyorum.", metin(liste));
        saatiIlerlet(1000);
        // Opening question 1 shows answer 1 and hides answer 3, so only one answer is open at a
        // time.
        tikla(liste.getChildAt(0));
        assertEquals(View.VISIBLE, liste.getChildAt(1).getVisibility());
        assertEquals(View.GONE, liste.getChildAt(3).getVisibility());
        saatiIlerlet(1000);
        // A second tap on the open question closes its answer.
        tikla(liste.getChildAt(0));
        assertEquals(View.GONE, liste.getChildAt(1).getVisibility());
    }
}
