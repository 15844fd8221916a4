/*
 * Covers the preview screen's texts and its two actions. Starting queues TestActivity with
 * isNeedDownload. Downloading stores the test locally, after which the texts change and the
 * download button hides. Offline, only a stored test can start, and any other one shows a toast
 * and starts nothing.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestPreviewActivityTest extends SoruBankasiTesti {

    /** Opens the preview of the first test and taps "download"; returns once it is stored. */
    private TestPreviewActivity indir() throws Exception {
        // Waits for the success toast, since the download completes only after the server's reply
        // arrives.
        TestPreviewActivity ekran = onizleme(0, 0);
        ekran.findViewById(R.id.test_preview_download).performClick();
        bekle(() -> "Test Başarıyla indirildi.".equals(ShadowToast.getTextOfLatestToast()));
        return ekran;
    }

    @Test
    public void startOpensTheTestAndDownloadStoresItForOfflineUse() throws Exception {
        TestPreviewActivity ekran = onizleme(0, 0);
        assertEquals("Üslü Sayılar", yazi(ekran, R.id.test_preview_title));
        assertEquals("Üslü Sayılar testine başlamak üzeresiniz.", yazi(ekran, R.id.test_preview_subtitle));
        assertEquals("Bu teste internet bağlantısı olmadan da erişebilmek için indirebilirsiniz.", yazi(ekran, R.id.test_preview_download_text));
        ekran.findViewById(R.id.test_preview_start).performClick();
        Intent intent = shadowOf(ekran).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
        // Before any download, starting asks TestActivity to fetch the test itself.
        assertEquals(true, intent.getBooleanExtra("isNeedDownload", false));

        ekran = indir();
        assertEquals("Bu teste internet bağlantısı olmadan da erişebilirsiniz.", yazi(ekran, R.id.test_preview_download_text));
        assertEquals(View.GONE, ekran.findViewById(R.id.test_preview_download).getVisibility());
        // The stored copy read back through Helper.getTestSorular holds all 3 questions.
        assertEquals(3, Helper.getTestSorular(context, "1", "11", "test").getSorular().size());
    }

    @Test
    public void offlineAStoredTestStartsFromTheStoreAndAnotherMustBeDownloadedFirst() throws Exception {
        indir();
        // The first test is stored before the connection is cut, so the two previews below differ
        // only in being downloaded.
        internetiKes();
        TestPreviewActivity baska = onizleme(1, 0);
        assertEquals("İnternet bağlantınız yok. İnternet bağlantısı sağladıktan sonra bu teste internet bağlantısı olmadan da erişebilmek için indirebilirsiniz.",
                yazi(baska, R.id.test_preview_download_text));
        baska.findViewById(R.id.test_preview_start).performClick();
        // With no connection and no stored copy, start launches nothing and explains why in a
        // toast.
        assertNull(shadowOf(baska).getNextStartedActivity());
        assertEquals("İnternet olmadan kullanmak için önce testi indirmeniz gerekmektedir", ShadowToast.getTextOfLatestToast());

        // The stored test still opens at question 1 while offline.
        TestActivity test = basla(onizleme(0, 0));
        assertEquals("1. Soru", yazi(test, R.id.screen_slide_question_number));
    }
}
