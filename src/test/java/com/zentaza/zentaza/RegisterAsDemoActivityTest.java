/*
 * Signs up a demo account and checks three things. The SMS screen shows the phone number that was
 * entered. A wrong code is refused with the server's message and leaves no session. The code kept
 * for the new account in API.veri signs the user in and opens MainActivity.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterAsDemoActivityTest extends UygulamaTesti {

    @Test
    public void aDemoAccountIsConfirmedWithTheCodeSentBySms() throws Exception {
        RegisterAsDemoActivity kayit = Robolectric.buildActivity(RegisterAsDemoActivity.class).setup().get();
        ((EditText) kayit.findViewById(R.id.editTextName)).setText("Zeynep Kaya");
        ((EditText) kayit.findViewById(R.id.editTextEmail)).setText("zeynep@ornek.com");
        ((EditText) kayit.findViewById(R.id.editTextPhone)).setText("05351112233");
        ((CheckBox) kayit.findViewById(R.id.girischeck01)).setChecked(true);
        ((CheckBox) kayit.findViewById(R.id.girischeck02)).setChecked(true);
        kayit.findViewById(R.id.buttonLogin).performClick();
        bekle(() -> kayit.isFinishing());

        Intent onay = shadowOf(kayit).getNextStartedActivity();
        assertEquals(SMSConfirmationActivity.class.getName(), onay.getComponent().getClassName());
        SMSConfirmationActivity sms = Robolectric.buildActivity(SMSConfirmationActivity.class, onay).setup().get();
        // startsWith is used so that any text following the number on that line does not fail the
        // check.
        assertTrue(yazi(sms, R.id.textViewGsm).startsWith("05351112233"));

        ((EditText) sms.findViewById(R.id.editTextKod)).setText("0000");
        sms.findViewById(R.id.buttonOnayla).performClick();
        bekle(() -> "Doğrulama kodu hatalı.".equals(sonDiyalogMesaji()));
        assertFalse(Helper.isUserLoggedIn(context));

        // The correct code is read from the new account's record under sms_kod, so the test never
        // hard-codes it.
        JSONObject kullanici = API.veri.kullaniciBul("eposta", "zeynep@ornek.com");
        ((EditText) sms.findViewById(R.id.editTextKod)).setText(kullanici.getString("sms_kod"));
        sms.findViewById(R.id.buttonOnayla).performClick();
        // A successful confirmation finishes the SMS screen, so the test waits for that before
        // reading the next activity.
        bekle(() -> sms.isFinishing());

        assertEquals(MainActivity.class.getName(), shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Helper.isUserLoggedIn(context));
        assertEquals("Zeynep Kaya", Helper.getUserInformation(context).getAdsoyad());
    }
}
