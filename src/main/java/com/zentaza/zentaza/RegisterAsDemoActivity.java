/*
 * Runs the demo-account sign-up screen. Two consent check boxes together gate the submit button. A
 * background thread fetches the screen's text and two info links and fills the views on the main
 * thread. A valid tap starts RegisterTask, which posts name, email, phone and device details with
 * the "register" action. On a successful reply it hands the resulting LoginResponse to
 * SMSConfirmationActivity; errors show an alert or toast and keep the user on this screen.
 */
package com.zentaza.zentaza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.pojos.Response.LoginResponse;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAsDemoActivity extends Activity implements View.OnClickListener{

	private EditText editTextEmail;
	private EditText editTextPhone;

	private EditText editTextName;
	private TextView textViewTitle;

	private Button buttonLogin;
	private ImageView imageViewBack;
	/**
	 * Number of consent boxes now checked, 0 to 2, shared by both listeners; the button is live
	 * only at 2.
	 */
	int giris_btn_durum = 0;
	CheckBox girischeck01;
	CheckBox girischeck02;
	TextView girisinfo1;
	TextView girisinfo2;
	TextView giris_aciklamasi;

	Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// As on the login screen, this permits blocking calls on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_as_demo);
		ZentaZaApplication application = (ZentaZaApplication) getApplication();
		mTracker = application.getDefaultTracker();
		giris_aciklamasi = (TextView) findViewById(R.id.giris_aciklamasi);

		girisinfo1 = (TextView) findViewById(R.id.girisinfo1);
		girisinfo2 = (TextView) findViewById(R.id.girisinfo2);

		buttonLogin = (Button) findViewById(R.id.buttonLogin);

		girischeck01 = (CheckBox) findViewById(R.id.girischeck01);
		girischeck02 = (CheckBox) findViewById(R.id.girischeck02);
		buttonLogin = (Button) findViewById(R.id.buttonLogin);
		// ilk başta kapalı olsun
		buttonLogin.setEnabled(false);
		buttonLogin.setBackgroundResource(R.drawable.button_blue_pasif);
		// the button is enabled only while both check boxes are checked
		girischeck01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Ticking then unticking the first box moves the counter 0 → 1 → 0, so the button
				// stays disabled throughout.
				boolean checked = girischeck01.isChecked();
				if (checked) {
					giris_btn_durum = giris_btn_durum + 1;
				} else {
					giris_btn_durum = giris_btn_durum - 1;
				}

				if (giris_btn_durum == 2) {
					buttonLogin.setEnabled(true);
					buttonLogin.setBackgroundResource(R.drawable.button_blue);
				} else {
					buttonLogin.setEnabled(false);
					buttonLogin
							.setBackgroundResource(R.drawable.button_blue_pasif);
				}

			}
		});

		girischeck02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				boolean checked = girischeck02.isChecked();
				if (checked) {
					giris_btn_durum = giris_btn_durum + 1;
				} else {
					giris_btn_durum = giris_btn_durum - 1;
				}

				if (giris_btn_durum == 2) {
					buttonLogin.setEnabled(true);
					buttonLogin.setBackgroundResource(R.drawable.button_blue);
				} else {
					buttonLogin.setEnabled(false);
					buttonLogin
							.setBackgroundResource(R.drawable.button_blue_pasif);
				}

			}
		});
		editTextEmail = (EditText) findViewById(R.id.editTextEmail);
		editTextName = (EditText) findViewById(R.id.editTextName);
		editTextPhone = (EditText) findViewById(R.id.editTextPhone);
		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		textViewTitle.setText("DEMO HESABI AÇ");

		// The back image goes through this activity's onClick, which calls onBackPressed.
		imageViewBack.setOnClickListener(this);

		buttonLogin.setOnClickListener(this);
		final Form posthttpstatus = new Form().add("action", "infolar").add("udid",
				"").add("onesignal", "");
		// A missing key stops the remaining setText calls and listener setup, leaving the views as
		// laid out.
		// Read here, on the main thread: Constants' first use creates its Handlers, which need a looper.
		final String infoAdresi = Constants.BASE_URL;
		// Here the reply is parsed on the worker thread, so a malformed body is caught by the
		// outer JSONException handler and nothing is posted to the main thread. Only missing keys
		// inside "data" reach the inner handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
		try {
			String json = Bridge
					.post(infoAdresi)
					.body(posthttpstatus)
					.response().asString();
			final JSONObject object = new JSONObject(json);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
			girisinfo1
					.setText(object.getJSONObject("data").getString("info1"));
			girisinfo2
					.setText(object.getJSONObject("data").getString("info2"));
			// This screen reads "aciklamademo", not the "aciklama" key that the login screen
			// reads.
			giris_aciklamasi.setText(object.getJSONObject("data").getString(
					"aciklamademo"));
			final String link1 = object.getJSONObject("data").getString(
					"infolink1");
			final String link2 = object.getJSONObject("data").getString(
					"infolink2");

			girisinfo1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(RegisterAsDemoActivity.this,
							sozlermelerWebview.class);
					i.putExtra("link", link1);
					startActivity(i);

				}
			});

			girisinfo2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(RegisterAsDemoActivity.this,
							sozlermelerWebview.class);
					i.putExtra("link", link2);
					startActivity(i);

				}
			});
					} catch (JSONException e) {
						e.printStackTrace();
						Log.d("JSONEXP", e.getLocalizedMessage());
					}
				}
			});

		} catch (BridgeException e) {
			e.printStackTrace();
			Log.d("BRIDGEEXP", e.getLocalizedMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("JSONEXP", e.getLocalizedMessage());
		}
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Uses the same screen name as the login screen.
		mTracker.setScreenName("Eposta - Android");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Name, email and phone must be non-blank, and the trimmed email must match
	 * Patterns.EMAIL_ADDRESS. The phone format is not checked, and the phone is sent untrimmed.
	 */
	private boolean isAllFieldsAvailable() {
		if (editTextName.getText().toString().trim().equals(""))
			return false;

		if (editTextEmail.getText().toString().trim().equals(""))
			return false;

		if (editTextPhone.getText().toString().trim().equals(""))
			return false;

		if (!Patterns.EMAIL_ADDRESS.matcher(
				editTextEmail.getText().toString().trim()).matches())
			return false;

		return true;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imageViewBack:
			// Any exception from onBackPressed is swallowed.
			try {
				onBackPressed();
			} catch (Exception e) {

			}
			break;

		case R.id.buttonLogin:
			// Validation runs before the connectivity check, and a malformed email gives the same
			// error toast as a blank field.
			if (isAllFieldsAvailable() == true) {
				String email = editTextEmail.getText().toString().trim();
				String phoneNumber = editTextPhone.getText().toString();
				String fullname = editTextName.getText().toString().trim();
				if (Helper.isOnline(RegisterAsDemoActivity.this)) {
					// Runs on the thread pool rather than waiting behind serial AsyncTasks. The
					// non-cancelable dialog from onPreExecute blocks repeated taps while it shows.
					new RegisterTask(RegisterAsDemoActivity.this, email,
							phoneNumber, fullname).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					Toast.makeText(RegisterAsDemoActivity.this,
							"İnternet Bağlantısı Gerekiyor", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(RegisterAsDemoActivity.this,
						getString(R.string.error_message), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}

	}

	/**
	 * One registration attempt, split the same way as the login task: dialog before, post and
	 * parse in the background, routing after. A null result means an alert was already queued.
	 */
	private class RegisterTask extends AsyncTask<Void, Void, LoginResponse> {

		private Context context;
		String email;
		String phone;
		String name;
		private ProgressDialog progressDialog;

		public RegisterTask(Context context, String email, String phone,
				String name) {
			this.context = context;
			this.email = email;
			this.phone = phone;
			this.name = name;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Yükleniyor...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected LoginResponse doInBackground(Void... params) {

			// Sends the push id stored under "onesignalid", or the default given here when none is
			// saved.
			String registrationId = PreferenceManager
					.getDefaultSharedPreferences(
							getApplicationContext()).getString("onesignalid",
							"");

			Map<String, String> postData = new HashMap<String, String>();
			postData.put("action", "register");
			postData.put("email", email);
			postData.put("name", name);
			postData.put("gsm", phone);
			postData.put("device_type", "android");
			postData.put("device_model", Helper.getDeviceName());
			postData.put("device_version", Helper.getDeviceOS());
			postData.put("app_version",
					Helper.getApplicationVersion(RegisterAsDemoActivity.this));
			postData.put("udid",
					Helper.getDeviceId(RegisterAsDemoActivity.this));
			postData.put("onesignal", registrationId);

			LoginResponse loginResponse = null;
			// Network and parse failures end here: the result stays null and a generic alert is
			// posted to the main thread.
			try {
				String response = Helper
						.httpRequestPost(
								Constants.BASE_URL,
								postData);
				Log.d("APP_LOG_TAG", "Register response received");
				loginResponse = parseJSON(response);
			} catch (Exception e) {
				e.printStackTrace();
				loginResponse = null;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showAlert("Bir hata oluştu, lütfen tekrar deneyin.");
					}
				});
			}

			return loginResponse;
		}

		@Override
		protected void onPostExecute(LoginResponse loginResponse) {
			super.onPostExecute(loginResponse);

			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {

			}

			// Every non-null result goes to SMS confirmation, and nothing marks the user logged in
			// here. finish() keeps back from returning to this form.
			if (loginResponse == null) {
				return;
			} else {
				Intent i = new Intent(RegisterAsDemoActivity.this,
						SMSConfirmationActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("serialized_object", loginResponse);
				startActivity(i);
				finish();
			}
		}

		private LoginResponse parseJSON(String response) throws JSONException {
			LoginResponse loginResponse = new LoginResponse();
			JSONObject jsonResponse = new JSONObject(response);
			// A missing "status" throws, and doInBackground turns that into the generic alert.
			boolean status = jsonResponse.getBoolean("status");
			if (status == true) {
				loginResponse.setStatus(status);
				JSONObject jsonData = jsonResponse
						.getJSONObject("data");
				String authKey = jsonData.getString("authkey");
				// A successful reply must include both "authkey" and "gsm"; getString throws if
				// either is missing, giving the generic alert. No user object is read, so the
				// response carries only status, auth key and phone.
				String gsm = jsonData.getString("gsm");

				loginResponse.setAuthKey(authKey);
				loginResponse.setGsm(gsm);

				return loginResponse;
			} else {
				// Status false shows the server's "message", posted to the main thread because
				// parsing runs inside doInBackground.
				final String message = jsonResponse
						.getString("message");

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showAlert(message);
					}
				});
				return null;
			}

		}
	}

	private void showAlert(String message) {
		// Call only on the main thread. The button's empty handler means pressing it just
		// dismisses the dialog.
		new AlertDialog.Builder(this)
				.setTitle("")
				.setMessage(message)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}
}
