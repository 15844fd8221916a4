/*
 * Checks the not-send queue. A result the server refuses because the session has expired is still
 * followed by the detail screen and is kept in the database, then sent when MainActivity starts
 * with a valid session. Offline, MainActivity leaves the queue untouched. Once the connection is
 * back it sends the queued results, and here the queue keeps both rows although only one of them
 * reaches the server's list.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.zentaza.zentaza.pojos.NotSend;
import com.zentaza.zentaza.pojos.Response.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The not_send queue: results the server did not take are kept and sent when MainActivity starts again. */
@RunWith(RobolectricTestRunner.class)
public class TestResultQueueTest extends SoruBankasiTesti {

    /**
     * Puts a result straight into the queue, with a start and end 600 apart.
     */
    private void kuyruga(String testId, String cevaplar) throws Exception {
        NotSend sonuc = new NotSend();
        sonuc.setTestId(testId);
        sonuc.setCevaplar(cevaplar);
        sonuc.setBaslangic(1765000000L);
        sonuc.setBitis(1765000600L);
        new DBManager(context).insertNewDataToNotSend(sonuc);
    }

    /**
     * True once no ProgressDialog is showing, which the second test uses as the sign that sending
     * has ended.
     */
    private static boolean gonderimBitti() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void aResultTheServerRefusesIsQueuedShownAndSentAtTheNextStart() throws Exception {
        TestActivity test = basla(onizleme(0, 0));
        // Only question 1 is answered; the other two are passed over and stay blank.
        cevap(test, 2).performClick();
        test.findViewById(R.id.testForwardButton).performClick();
        test.findViewById(R.id.testForwardButton).performClick();
        // The session expires while the test is taken, so the server refuses the result.
        User user = Helper.getUserInformation(context);
        // An auth value the server doesn't know stands for the expired session.
        user.setAuth("suresi-dolmus");
        Helper.setUserInformation(context, user);
        test.findViewById(R.id.testFinishButton).performClick();
        // The detail screen opens even though the send was refused.
        assertEquals(TestDetailActivity.class.getName(), sonrakiEkran(test).getComponent().getClassName());
        ArrayList<NotSend> kuyruk = new DBManager(context).getAllNotSendTests();
        // The queued answers hold one id per question, with 0 for each blank one.
        assertEquals("101 10013,0,0", kuyruk.get(0).getTestId() + " " + kuyruk.get(0).getCevaplar());
        assertEquals(0, API.veri.liste("test_sonuclari").length());

        // anaEkran signs in again through oturumAc, which stores a new auth, so the queued result
        // can now be accepted.
        anaEkran(-7);
        bekle(() -> new DBManager(context).getAllNotSendTests().isEmpty());
        JSONObject sonuc = API.veri.liste("test_sonuclari").getJSONObject(0);
        // The server counts 1 right, 0 wrong and 2 blank from the queued answers.
        assertEquals("1 101 1 0 2", sonuc.getString("kullanici") + " " + sonuc.getString("test_id") + " " + sonuc.getInt("dogru")
                + " " + sonuc.getInt("yanlis") + " " + sonuc.getInt("bos"));
    }

    @Test
    public void theQueueWaitsForAConnectionAndIsKeptUntilEveryResultIsAccepted() throws Exception {
        kuyruga("101", "10013,10021,10033");
        kuyruga("999", "1");
        internetiKes();
        // Offline, starting MainActivity sends nothing and both rows stay queued.
        anaEkran(-7);
        assertEquals(2, new DBManager(context).getAllNotSendTests().size());
        assertEquals(0, API.veri.liste("test_sonuclari").length());

        interneteBaglan();
        anaEkran(-7);
        // Both conditions are awaited so the asserts don't run while a send is still in progress.
        bekle(() -> API.veri.liste("test_sonuclari").length() == 1 && gonderimBitti());
        // All three answers queued for test 101 count as right.
        assertEquals(3, API.veri.liste("test_sonuclari").getJSONObject(0).getInt("dogru"));
        // Only one result reached the server, yet both rows are still queued.
        assertEquals(2, new DBManager(context).getAllNotSendTests().size());
    }
}
