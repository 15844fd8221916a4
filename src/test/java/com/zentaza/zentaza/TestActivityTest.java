/*
 * Drives TestActivity through a three-question test opened from a preview screen. The first test
 * checks that one question shows at a time and that answers take and lose their colors as others
 * are chosen. It also checks that the solution video and the image preview open their screens with
 * the right extras, that going back keeps the chosen answer, and that leaving asks for
 * confirmation. The second test changes the served test after the preview is open and expects the
 * server's message as a toast rather than a crash.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zentaza.zentaza.pojos.Soru;

import katex.hourglass.in.mathlib.MathView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest extends SoruBankasiTesti {

    @Test
    public void questionsShowOneAtATimeAndAnAnswerIsMarkedWithItsSolutionVideo() throws Exception {
        // Question 1 is plain text, so it shows in screen_slide_soru; question 2 below is TeX and
        // shows in screen_slide_soru_math instead.
        TestActivity test = basla(onizleme(0, 0));
        assertEquals("1. Soru", yazi(test, R.id.screen_slide_question_number));
        assertEquals("23 + 22 işleminin sonucu kaçtır?", yazi(test, R.id.screen_slide_soru).trim());
        View video = test.findViewById(R.id.cozumluVideoButton);
        // The solution video button stays hidden until the question is answered.
        assertEquals(View.GONE, video.getVisibility());

        // Tapping answer 0 and then answer 2 checks that only one answer is marked: answer 0 goes
        // back to 0xffffffff and answer 2 takes its own color.
        cevap(test, 0).performClick();
        assertEquals(0xffff6666, renk(cevap(test, 0)));
        cevap(test, 2).performClick();
        assertEquals(0xffffffff, renk(cevap(test, 0)));
        assertEquals(0xff88e082, renk(cevap(test, 2)));
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        // The video button starts SoruVideoStreamActivity, and the url extra is built from the
        // server address and question id 1001.
        Intent oynat = shadowOf(test).getNextStartedActivity();
        assertEquals(SoruVideoStreamActivity.class.getName(), oynat.getComponent().getClassName());
        assertEquals(API.adres() + "/video/android/1001.m3u8", oynat.getStringExtra("url"));

        test.findViewById(R.id.testForwardButton).performClick();
        assertEquals("2. Soru", yazi(test, R.id.screen_slide_question_number));
        assertEquals("\\(3^2 \\cdot 3^3\\) ifadesinin değeri kaçtır?", yazi(test, R.id.screen_slide_soru_math));
        // TeX answers are MathViews and react to touch events rather than performClick, so the tap
        // is sent as a DOWN and an UP event.
        assertTrue(cevap(test, 1) instanceof MathView);
        cevap(test, 1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // On ACTION_DOWN alone the answer is still uncolored (0); it takes the selected color only
        // on ACTION_UP.
        assertEquals(0, renk(cevap(test, 1)));
        cevap(test, 1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(0xffc5c5c5, renk(cevap(test, 1)));
        // Answering question 2 does not bring up the video button, unlike question 1.
        assertEquals(View.GONE, video.getVisibility());

        test.findViewById(R.id.testForwardButton).performClick();
        assertEquals("3. Soru", yazi(test, R.id.screen_slide_question_number));
        // On the last question the finish button replaces the forward button.
        assertEquals(View.VISIBLE, test.findViewById(R.id.testFinishButton).getVisibility());
        assertEquals(View.GONE, test.findViewById(R.id.testForwardButton).getVisibility());
        // Answer 3 holds an image span, and its drawable must be sized to 200 by 100 scaled
        // through Helper.getScaledValue and cut to int.
        Rect resim = ((Spanned) ((TextView) cevap(test, 3)).getText()).getSpans(0, 1, ImageSpan.class)[0].getDrawable().getBounds();
        assertEquals((int) Helper.getScaledValue(context, 200), resim.right);
        assertEquals((int) Helper.getScaledValue(context, 100), resim.bottom);
        test.findViewById(R.id.screen_slide_soru).performClick();
        // Tapping the question opens the image preview, which gets the whole Soru (id 1003) as a
        // serialized extra.
        Intent onizle = shadowOf(test).getNextStartedActivity();
        assertEquals(SoruImagePreviewActivity.class.getName(), onizle.getComponent().getClassName());
        assertEquals("1003", ((Soru) onizle.getSerializableExtra("serialized_object")).getId());
        // Setting up the preview from that intent checks that it can start from the extra alone.
        Robolectric.buildActivity(SoruImagePreviewActivity.class, onizle).setup();

        test.findViewById(R.id.testBackButton).performClick();
        assertEquals("2. Soru", yazi(test, R.id.screen_slide_question_number));
        // Going back to question 2 keeps the answer chosen there and hides the finish button
        // again.
        assertEquals(0xffc5c5c5, renk(cevap(test, 1)));
        assertEquals(View.GONE, test.findViewById(R.id.testFinishButton).getVisibility());

        test.findViewById(R.id.backButton).performClick();
        // The back button only asks for confirmation; the activity is not finishing until the
        // positive button is tapped.
        assertEquals("Testi bitirmeden çıkmak istediğinize emin misiniz?", sonDiyalogMesaji());
        assertTrue(!test.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing is awaited with bekle, since it may happen only after work posted to the
        // looper has run.
        bekle(test::isFinishing);
    }

    @Test
    public void aTestTheServerNoLongerFindsShowsItsMessageInsteadOfCrashing() throws Exception {
        TestPreviewActivity onizleme = onizleme(0, 0);
        // After the preview is open, the first test's tip is set to "silindi", so the server no
        // longer finds it when the test starts.
        API.veri.liste("sorubankasi").getJSONObject(0).getJSONArray("testler").getJSONObject(0).put("tip", "silindi");
        onizleme.findViewById(R.id.test_preview_start).performClick();
        Intent intent = shadowOf(onizleme).getNextStartedActivity();
        TestActivity test = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        // mainContainer becoming visible marks the end of loading; at that point the server's
        // message must be the latest toast.
        bekle(() -> test.findViewById(R.id.mainContainer).getVisibility() == View.VISIBLE);
        assertEquals("Test bulunamadı.", ShadowToast.getTextOfLatestToast());
    }
}
