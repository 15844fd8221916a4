/*
 * Reads the LoginResponse handed in by the previous screen, shows its phone number, and on a
 * button press posts the typed code together with the response's auth key to the SMS verify
 * action. The reply is handled on the main thread. No reply shows a connectivity toast, and a
 * false status shows the server's message in a dialog. A true status builds a User from data.user
 * plus the same auth key, marks the session signed in, and replaces this screen with MainActivity.
 */
package com.zentaza.zentaza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;
import com.zentaza.zentaza.pojos.Response.LoginResponse;
import com.zentaza.zentaza.pojos.Response.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the code sent by SMS to the phone in the LoginResponse (extra serialized_object) and
 * sends it with verifySMS. A right code stores the session as LoginActivity does and opens
 * MainActivity.
 */
public class SMSConfirmationActivity extends Activity {
    private LoginResponse loginResponse;
    private EditText editTextKod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_confirmation);
        // Every later step reads this object: the label, the auth token in the request and the
        // stored User. The extra is therefore a precondition of the screen.
        loginResponse = (LoginResponse) getIntent().getSerializableExtra("serialized_object");
        ((TextView) findViewById(R.id.textViewGsm)).setText(loginResponse.getGsm() + " numarasına gönderilen doğrulama kodunu girin.");
        editTextKod = (EditText) findViewById(R.id.editTextKod);
        Button buttonOnayla = (Button) findViewById(R.id.buttonOnayla);
        buttonOnayla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that a code made only of spaces counts as empty and gets the generic
                // error toast instead of a request.
                String kod = editTextKod.getText().toString().trim();
                if (kod.equals("")) {
                    Toast.makeText(SMSConfirmationActivity.this, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    return;
                }
                kodGonder(kod);
            }
        });
    }

    private void kodGonder(String kod) {
        // The auth key from the sign-in reply travels with the code, and the same key is later
        // stored as the user's auth.
        Form form = new Form().add("action", Constants.ACTION_VERIFY_SMS).add("authToken", loginResponse.getAuthKey()).add("kod", kod);
        Bridge.post(Constants.BASE_URL).body(form).request(new Callback() {
            @Override
            public void response(Request request, Response response, BridgeException e) {
                // Bridge hands back a null response only when the connection failed, so this
                // branch covers being offline; the BridgeException itself is not shown.
                if (response == null) {
                    Toast.makeText(SMSConfirmationActivity.this, "İnternet Bağlantısı Gerekiyor", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response.asString());
                    // Error HTTP statuses also arrive as a Response, so an error body is parsed
                    // the same way. A body that is not JSON, or lacks status or message, ends in
                    // the catch below.
                    if (!object.getBoolean("status")) {
                        new AlertDialog.Builder(SMSConfirmationActivity.this).setMessage(object.getString("message"))
                                .setPositiveButton(android.R.string.yes, null).show();
                        return;
                    }
                    JSONObject jsonUser = object.getJSONObject("data").getJSONObject("user");
                    User user = new User();
                    // The User takes its auth from the login reply, not from data.user.
                    user.setAuth(loginResponse.getAuthKey());
                    user.setId(jsonUser.getString("id"));
                    user.setEposta(jsonUser.getString("eposta"));
                    user.setAdsoyad(jsonUser.getString("adsoyad"));
                    Helper.setUserLoggedIn(getApplicationContext(), true);
                    Helper.setUserInformation(getApplicationContext(), user);
                    // finish removes this screen, so Back from MainActivity does not return to the
                    // code form.
                    startActivity(new Intent(SMSConfirmationActivity.this, MainActivity.class));
                    finish();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    Toast.makeText(SMSConfirmationActivity.this, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
