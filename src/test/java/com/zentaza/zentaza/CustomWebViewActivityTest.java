/*
 * Tests the topic screen that opens from a unit's topic list. It covers the video player, the
 * watch count a viewing leaves in the topic and course lists, and the floating tool menu. That
 * menu's note, calendar, problem and rating dialogs check their input before they send anything.
 * konuEkrani follows the same route the topic list takes, so each test starts from the Intent a
 * real row tap makes. arac works the FabSpeedDial and returns the dialog it opened. Tests write to
 * API.veri to shape the app's replies, and read it back to check what a save stored.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import io.github.yavski.fabspeeddial.FabSpeedDial;

@RunWith(RobolectricTestRunner.class)
public class CustomWebViewActivityTest extends DersTesti {

    /** The topic screen of row i of a unit's topic list, opened as that list opens it. */
    private CustomWebViewActivity konuEkrani(String uniteId, int i) throws Exception {
        // Going through the unit screen rather than building the Intent by hand gives the activity
        // the same extras the app passes. The unit's rows must be present before row i can be
        // tapped.
        SatinAldigimDersUniteListActivity unite = uniteEkrani(uniteId, "Ünite");
        // dokun returns the Intent the row tap started, and it is passed on unchanged.
        Intent intent = dokun(unite, unite.findViewById(R.id.listViewTestList), i);
        // setup() runs create, start, resume and visible, so the screen has already sent its first
        // requests when it is returned.
        return Robolectric.buildActivity(CustomWebViewActivity.class, intent).setup().get();
    }

    /** Opens the FabSpeedDial and taps its item with this title; returns the dialog's content, or null if the item is hidden. */
    private View arac(CustomWebViewActivity ekran, String baslik) {
        FabSpeedDial fab = ekran.findViewById(R.id.fab_button_genel);
        // Child 1 is the view whose click opens the menu. The same click in the null branch closes
        // it again, so a hidden item leaves the menu as it was.
        fab.getChildAt(1).performClick();
        TextView oge = metin(fab, baslik);
        // A null result from metin means no item with this title is shown.
        // theToolsShowWhatInfolarAllowsAndOpenTheQuestionBank relies on this to see a tool that
        // infolar turned off.
        if (oge == null) {
            fab.getChildAt(1).performClick();
            return null;
        }
        oge.performClick();
        // The decor view of the newest dialog is returned so callers can find its EditText,
        // DatePicker, Spinner or rating bar with ilk.
        return ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
    }

    private static void kaydet(View diyalog) {
        // Both the input checks and the sending start from this button's click, so every dialog
        // test ends its input with kaydet.
        metin(diyalog, "KAYDET").performClick();
    }

    @Test
    public void theTopicVideoPlaysItsStreamAndTheSpeedAndFullScreenButtonsWork() throws Exception {
        CustomWebViewActivity ekran = konuEkrani("11", 0);
        assertEquals("Doğal Sayılar", yazi(ekran, R.id.actionBarTitle));
        SimpleExoPlayerView gorunum = ekran.findViewById(R.id.doping_playerv2);
        // The player only exists once the topic's reply has arrived, so it cannot be read straight
        // after setup.
        bekle(() -> gorunum.getPlayer() != null);
        SimpleExoPlayer oynatici = (SimpleExoPlayer) gorunum.getPlayer();
        // The stream address joins API.adres() with the topic's video path, which ends in an HLS
        // playlist (index.m3u8).
        assertEquals(API.adres() + "/video/111/index.m3u8", oynatici.getMediaSource().getUri().toString());
        assertTrue(oynatici.getPlayWhenReady());

        ekran.findViewById(R.id.player_hiz150).performClick();
        assertEquals(1.5f, oynatici.getPlaybackParameters().speed, 0);
        // The full-screen button toggles the requested orientation, so a first tap gives landscape
        // and a second returns to portrait.
        ekran.findViewById(R.id.video_player_tam_ekran_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ekran.getRequestedOrientation());
        ekran.findViewById(R.id.video_player_tam_ekran_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ekran.getRequestedOrientation());
    }

    @Test
    public void aSpeedTapBeforeTheVideoAndAVideoReplyAfterLeavingMakeNoPlayer() throws Exception {
        SatinAldigimDersUniteListActivity unite = uniteEkrani("11", "Ünite");
        Intent intent = dokun(unite, unite.findViewById(R.id.listViewTestList), 0);
        ActivityController<CustomWebViewActivity> ekran;
        // The screen's whole life runs while this thread holds API.veri's monitor. That includes a
        // speed tap made before any player exists. The test relies on the video reply being
        // handled only after the activity is destroyed.
        synchronized (API.veri) {
            ekran = Robolectric.buildActivity(CustomWebViewActivity.class, intent).setup();
            ekran.get().findViewById(R.id.player_hiz150).performClick();
            ekran.get().onBackPressed();
            ekran.pause().stop().destroy();
        }
        // Once the lock is released the pending requests complete. Because the reply now reaches a
        // destroyed screen, getPlayer() must stay null.
        isteklerBitsin();
        assertNull(((SimpleExoPlayerView) ekran.get().findViewById(R.id.doping_playerv2)).getPlayer());
    }

    @Test
    public void aWatchCountsInTheTopicListAndTheUnitsWatchShare() throws Exception {
        CustomWebViewActivity ekran = konuEkrani("12", 0);
        // The watch shows in the lists only after this wait. The unit and course screens are then
        // opened fresh, so they fetch the new counts.
        bekle(() -> ((SimpleExoPlayerView) ekran.findViewById(R.id.doping_playerv2)).getPlayer() != null);
        SatinAldigimDersUniteListActivity unite = uniteEkrani("12", "Fonksiyonlar");
        assertEquals("1 kez izlediniz", satir(unite.findViewById(R.id.listViewTestList), 0, R.id.subtitle));
        SatinAldigimDersListActivity ders = dersEkrani("1", 0);
        assertEquals("İzleme İstatistiğiniz: %50", satir(ders.findViewById(R.id.listViewTestList), 1, R.id.izlemeIstatistikText));
    }

    @Test
    public void aSavedNoteIsLoadedAgainWhenTheNoteDialogReopens() throws Exception {
        CustomWebViewActivity ekran = konuEkrani("11", 0);
        // The note field starts empty and fills when the saved note arrives, so the test waits for
        // that text instead of reading it at once.
        EditText not = ilk(arac(ekran, "Not Ekle"), EditText.class);
        bekle(() -> not.getText().toString().equals("Bölünebilme kurallarını tekrar et."));
        not.setText("3, 4 ve 9 ile bölünebilmeyi örneklerle çalış.");
        // getRootView() on the field returns the dialog's root, where kaydet looks for the button.
        kaydet(not.getRootView());
        bekle(() -> "Notunuz kaydedildi.".equals(ShadowToast.getTextOfLatestToast()));

        // The reopened dialog must show the text just saved, which proves the save reached
        // API.veri and was fetched again.
        EditText tekrar = ilk(arac(ekran, "Not Ekle"), EditText.class);
        bekle(() -> tekrar.getText().toString().equals("3, 4 ve 9 ile bölünebilmeyi örneklerle çalış."));
    }

    @Test
    public void aCalendarDateIsSavedAndPresetsTheNextCalendarDialog() throws Exception {
        CustomWebViewActivity ekran = konuEkrani("12", 0);
        DatePicker tarih = ilk(arac(ekran, "Takvime Ekle"), DatePicker.class);
        bekle(() -> tarih.getYear() == 2024 && tarih.getMonth() == 2 && tarih.getDayOfMonth() == 10);
        // DatePicker months count from zero, so month index 4 appears as 05 in the toast text.
        tarih.updateDate(2025, 4, 20);
        kaydet(tarih.getRootView());
        bekle(() -> "Çalışma takviminize eklendi: 20.05.2025".equals(ShadowToast.getTextOfLatestToast()));

        DatePicker tekrar = ilk(arac(ekran, "Takvime Ekle"), DatePicker.class);
        bekle(() -> tekrar.getYear() == 2025 && tekrar.getMonth() == 4 && tekrar.getDayOfMonth() == 20);
    }

    @Test
    public void tooShortTextsAreRefusedWithAMessageAndNothingIsSent() throws Exception {
        CustomWebViewActivity ekran = konuEkrani("11", 1);
        View notDiyalogu = arac(ekran, "Not Ekle");
        // "kısa" has 4 characters, under the note's limit of 5.
        ilk(notDiyalogu, EditText.class).setText("kısa");
        kaydet(notDiyalogu);
        assertEquals("Lütfen 5 karakterden uzun bir not yazınır.", ShadowToast.getTextOfLatestToast());

        View sorun = arac(ekran, "Sorun Bildir");
        ilk(sorun, EditText.class).setText("Görüntü takılıyor.");
        kaydet(sorun);
        // A long enough description is still refused while the Spinner stays at position 0. The
        // topic check therefore comes before the length check.
        assertEquals("Lütfen sorununuzla ilgili konuyu seçiniz.", ShadowToast.getTextOfLatestToast());
        ilk(sorun, Spinner.class).setSelection(1);
        // Idling the main looper lets the Spinner's selection listener run before the next save
        // reads the choice.
        shadowOf(Looper.getMainLooper()).idle();
        // "yok" has 3 characters, so the topic now passes and the length check fails.
        ilk(sorun, EditText.class).setText("yok");
        kaydet(sorun);
        assertEquals("Sorun açıklamanız 5 karakterden uzun olmalıdır.", ShadowToast.getTextOfLatestToast());

        View puan = arac(ekran, "Değerlendir");
        // "Güzel." has 6 characters. That is enough for a note but under the rating's 10.
        ilk(puan, EditText.class).setText("Güzel.");
        kaydet(puan);
        assertEquals("Lütfen en az 10 karakter uzunluğunda bir değerlendirme yazınız.", ShadowToast.getTextOfLatestToast());
        // The note count stays at 2 and both other lists stay empty, so none of the refused
        // dialogs sent anything.
        assertEquals(2, API.veri.liste("notlar").length());
        assertEquals(0, API.veri.liste("sorunlar").length() + API.veri.liste("degerlendirmeler").length());
    }

    @Test
    public void aProblemReportAndARatingAreSentAndAnswered() throws Exception {
        CustomWebViewActivity ekran = konuEkrani("11", 1);
        View sorun = arac(ekran, "Sorun Bildir");
        // The stored konu is the label at Spinner position 3, "Soru Hatalı", not its index.
        ilk(sorun, Spinner.class).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        ilk(sorun, EditText.class).setText("İkinci sorunun şıkları eksik.");
        kaydet(sorun);
        bekle(() -> "Sorun bildiriminiz alındı. Teşekkür ederiz.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Soru Hatalı", API.veri.liste("sorunlar").getJSONObject(0).getString("konu"));

        View puan = arac(ekran, "Değerlendir");
        // No text is typed for this rating, yet it is accepted, whereas the 6-character text in
        // the previous test was refused.
        ilk(puan, SimpleRatingBar.class).setRating(5);
        kaydet(puan);
        bekle(() -> "Değerlendirmeniz için teşekkür ederiz.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, API.veri.liste("degerlendirmeler").getJSONObject(0).getInt("yildiz"));
    }

    @Test
    public void theToolsShowWhatInfolarAllowsAndOpenTheQuestionBank() throws Exception {
        // notmenu is set to "0" before the screen opens, so the reply the screen fetches already
        // carries it.
        API.veri.kok.getJSONObject("infolar").put("notmenu", "0");
        CustomWebViewActivity ekran = konuEkrani("11", 0);
        // Each call that finds no item closes the menu again, so bekle can retry until the reply
        // has hidden "Not Ekle".
        bekle(() -> arac(ekran, "Not Ekle") == null);
        FabSpeedDial fab = ekran.findViewById(R.id.fab_button_genel);
        fab.getChildAt(1).performClick();
        metin(fab, "Soru Bankası").performClick();
        Intent intent = shadowOf(ekran).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // -7 is the id that anaEkran(-7) opens as FragmentSoruBankasi in FragmentSoruBankasiTest.
        assertEquals(-7, intent.getIntExtra("menu_ids", 0));
        // A second null read shows the tap started exactly one activity.
        assertNull(shadowOf(ekran).getNextStartedActivity());
    }
}
