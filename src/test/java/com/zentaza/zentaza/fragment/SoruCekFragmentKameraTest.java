/*
 * Drives the question camera page of MainActivity from picture to sent question. Each test grants
 * the camera and audio permissions and stores a lesson id under the cozucudersid preference
 * through kamera, gives the user credit, and takes or picks a picture. It then confirms the crop
 * and inspects the dialog texts and the questions and credits recorded in API.veri. Every test
 * calls kirpmaAcildi before gonder, so the crop area is open and its hint dismissed before its
 * confirm button is pressed. Sent pictures are read back from the base64 field resim_veri with
 * resim.
 */
package com.zentaza.zentaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.zentaza.zentaza.CozucuTesti;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SoruCekFragmentKameraTest extends CozucuTesti {

    @Test
    public void aPhotographedQuestionIsCroppedAndSentWithItsLessonForOneCredit() throws Exception {
        // One credit only: the send below must bring the stored count for user "1" down to zero.
        krediVer(1);
        MainActivity main = kamera("2");
        tikla(main.findViewById(R.id.fotocek_btn_v3));
        kirpmaAcildi(main);

        gonder(main, "Soru başarıyla gönderildi. Cevaplandıktan sonra size bilgi vereceğiz.");
        JSONObject soru = sonSoru();
        assertEquals("1", soru.getString("kullanici"));
        assertEquals("2", soru.getString("dersId"));
        assertNotNull(resim(soru));
        // The credit is read straight from API.veri, under cozucu then krediler, keyed by the user
        // id "1".
        assertEquals(0, API.veri.kok.getJSONObject("cozucu").getJSONObject("krediler").getInt("1"));

        tikla(metin(sonDiyalog(), "Tamam"));
        // Once the dialog is closed, the home page must come back with the sent count raised to 4
        // and the credit shown as 0.
        bekle(() -> sayfa(main) instanceof soruCekFragment && yazi(main, R.id.gonderilencounttxt).equals("4"));
        assertEquals("0\nKREDİ", yazi(main, R.id.kredi_puan_txt).trim());
    }

    @Test
    public void anotherQuestionIsRefusedOnceTheCreditIsSpent() throws Exception {
        krediVer(1);
        MainActivity main = kamera("1");
        tikla(main.findViewById(R.id.fotocek_btn_v3));
        kirpmaAcildi(main);
        gonder(main, "Soru başarıyla gönderildi.");

        tikla(metin(sonDiyalog(), "Yeni soru çek"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.kamera_alanim_rel).getVisibility());
        // The second picture goes through the same camera and crop path, so the refusal can only
        // come from the spent credit.
        tikla(main.findViewById(R.id.fotocek_btn_v3));
        kirpmaAcildi(main);
        gonder(main, "Yetersiz kredi. Lütfen kredi yükleyiniz.");
        // The list length stays at five, so the refused send added no entry.
        assertEquals(5, API.veri.liste("cozucu_sorular").length());

        tikla(metin(sonDiyalog(), "Tamam"));
        bekle(() -> sayfa(main) instanceof soruCekFragment);
    }

    @Test
    public void aWideImagePickedFromTheGalleryIsSentScaledTo1500PixelsWide() throws Exception {
        File dosya = new File(RuntimeEnvironment.getApplication().getCacheDir(), "soru.png");
        // A blank 2000 by 1000 PNG, wider than 1500 with a 2:1 ratio, so scaling it to 1500 wide
        // must give 750 high.
        ImageIO.write(new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB), "png", dosya);
        krediVer(1);
        MainActivity main = kamera("3");

        tikla(main.findViewById(R.id.galeridensecicn));
        // The started intent wraps the real content request in EXTRA_INTENT, which is unpacked to
        // check its action and MIME type.
        ShadowActivity.IntentForResult secici = shadowOf(main).getNextStartedActivityForResult();
        Intent icerik = secici.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, icerik.getAction());
        assertEquals("image/*", icerik.getType());
        // Returning RESULT_OK with a file Uri to the PNG written above plays the part of the
        // user's pick.
        shadowOf(main).receiveResult(secici.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(dosya)));
        kirpmaAcildi(main);

        gonder(main, "Soru başarıyla gönderildi.");
        BufferedImage gonderilen = resim(sonSoru());
        assertEquals(1500, gonderilen.getWidth());
        assertEquals(750, gonderilen.getHeight());
    }

    /** The camera page as the solver home opens it: permissions granted, the lesson stored. */
    private MainActivity kamera(String dersId) throws Exception {
        // The permissions are granted before the activity is built, so the page finds them already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        tercih("cozucudersid", dersId);
        return anaEkran(-20);
    }

    private static void kirpmaAcildi(MainActivity main) throws Exception {
        // The crop area must become visible first. The clock then moves 350 ms before the camera
        // area is expected gone and the crop hint dialog present.
        bekle(() -> main.findViewById(R.id.kirpma_alanim_rel).getVisibility() == View.VISIBLE);
        saatiIlerlet(350);
        assertEquals(View.GONE, main.findViewById(R.id.kamera_alanim_rel).getVisibility());
        assertNotNull(metin(sonDiyalog(), "Lütfen kırpma aracı ile fotoğraftaki soru alanını belirleyiniz."));
        tikla(metin(sonDiyalog(), "Tamam"));
    }

    private static void gonder(MainActivity main, String sonuc) throws Exception {
        tikla(main.findViewById(R.id.kirpmaonayla_btn_v3));
        saatiIlerlet(250);
        // The check uses contains, not equals, so callers can pass only the leading part of a
        // longer message.
        bekle(() -> metinler(sonDiyalog()).stream().anyMatch(m -> m.contains(sonuc)));
    }

    private static JSONObject sonSoru() throws Exception {
        JSONArray sorular = API.veri.liste("cozucu_sorular");
        // The newest question is taken to be the last entry of cozucu_sorular.
        return sorular.getJSONObject(sorular.length() - 1);
    }

    /** The picture the stand-in stored for the question, read as a JPEG file. */
    private static BufferedImage resim(JSONObject soru) throws Exception {
        // ImageIO.read returns null when no reader accepts the decoded bytes, so assertNotNull on
        // this result checks that a readable image was stored.
        return ImageIO.read(new ByteArrayInputStream(Base64.decode(soru.getString("resim_veri"), Base64.DEFAULT)));
    }
}
