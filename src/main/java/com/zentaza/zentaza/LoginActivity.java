/*
 * Runs the email and password login screen. Two consent check boxes together gate the login
 * button. A background thread fetches the screen's texts and two info links and hands them to the
 * main thread to fill the views. A valid tap starts LoginTask, which posts the credentials with
 * device details and turns the reply into a LoginResponse. It then either marks the user logged in
 * and opens MainActivity or, when the reply carries a phone number, opens SMS confirmation;
 * failures show an alert or toast and keep the user here.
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
import com.zentaza.zentaza.pojos.Response.User;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener{

	// UI references.
	private EditText editTextEmail;
	private EditText editTextPassword;
	private TextView textViewTitle;

	private Button buttonLogin;
	private ImageView imageViewBack;
	/**
	 * Count of the two consent boxes now checked, kept in step by both listeners. Ticking both
	 * gives 0 → 1 → 2 and enables the button; unticking either drops it to 1 and disables it
	 * again.
	 */
	int giris_btn_durum = 0;
	CheckBox girischeck01;
	CheckBox girischeck02;
	private TextView aciklama_sozlesme;
	private TextView giris_aciklamasi;
	private TextView girisinfo1;
	private TextView girisinfo2;
	/**
	 * Analytics tracker taken from the application in onCreate and used by onResume to report the
	 * screen.
	 */
	Tracker mTracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Permitting everything on this thread keeps StrictMode from stopping blocking work on the
		// main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The cast throws ClassCastException unless the running application object is a
		// ZentaZaApplication.
		ZentaZaApplication application = (ZentaZaApplication) getApplication();
		mTracker = application.getDefaultTracker();

		girischeck01 = (CheckBox) findViewById(R.id.girischeck01);
		girischeck02 = (CheckBox) findViewById(R.id.girischeck02);
		buttonLogin = (Button) findViewById(R.id.buttonLogin);
		// ilk başta kapalı olsun
		buttonLogin.setEnabled(false);
		buttonLogin.setBackgroundResource(R.drawable.button_red_pasif);
		// the login button is enabled only while both check boxes are checked
		girischeck01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Reads the box itself rather than the isChecked argument; both give the same
				// state, and each change moves the shared counter by exactly one.
				boolean checked = girischeck01.isChecked();
				if (checked) {
					giris_btn_durum = giris_btn_durum + 1;
				} else {
					giris_btn_durum = giris_btn_durum - 1;
				}

				if (giris_btn_durum == 2) {
					buttonLogin.setEnabled(true);
					buttonLogin.setBackgroundResource(R.drawable.button_red);
				} else {
					buttonLogin.setEnabled(false);
					buttonLogin
							.setBackgroundResource(R.drawable.button_red_pasif);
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
					buttonLogin.setBackgroundResource(R.drawable.button_red);
				} else {
					buttonLogin.setEnabled(false);
					buttonLogin
							.setBackgroundResource(R.drawable.button_red_pasif);
				}

			}
		});
		aciklama_sozlesme = (TextView) findViewById(R.id.aciklama_sozlesme);
		editTextEmail = (EditText) findViewById(R.id.editTextEmail);
		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		editTextPassword = (EditText) findViewById(R.id.editTextPassword);
		textViewTitle.setText(getString(R.string.login));
		giris_aciklamasi = (TextView) findViewById(R.id.giris_aciklamasi);
		girisinfo1 = (TextView) findViewById(R.id.girisinfo1);
		girisinfo2 = (TextView) findViewById(R.id.girisinfo2);

		buttonLogin.setOnClickListener(this);
		// This listener is the one attached to the back image, so it opens SplashActivity rather
		// than going back, and this activity stays in the back stack.
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						SplashActivity.class);

				startActivity(intent);
			}
		});
		setKeyboardEvent();

		// Request body for the info call, which asks the server for the "infolar" action.
		final Form posthttpstatus = new Form().add("action", "infolar").add("udid",
				"").add("onesignal", "");
		// A missing key under "data" throws JSONException and skips every later setText and both
		// click listeners. The texts then keep their layout defaults and the info views do nothing
		// when tapped.
		// Read here, on the main thread: Constants' first use creates its Handlers, which need a looper.
		final String infoAdresi = Constants.BASE_URL;
		// The post blocks, so it runs on its own thread, and views are only touched inside
		// runOnUiThread below. A BridgeException is only logged, and the texts keep their layout
		// defaults.
		new Thread(new Runnable() {
		@Override
		public void run() {
		try {
			final String json = Bridge
					.post(infoAdresi)
					.body(posthttpstatus)
					.response().asString();
			runOnUiThread(new Runnable() {
			@Override
			public void run() {
			try {
			// Parsing happens on the main thread here, so a malformed body or missing key is
			// caught by the inner JSONException handler.
			JSONObject object = new JSONObject(json);
			aciklama_sozlesme.setText(object.getJSONObject("data").getString(
					"aciklamasozlesme"));
			girisinfo1
					.setText(object.getJSONObject("data").getString("info1"));
			girisinfo2
					.setText(object.getJSONObject("data").getString("info2"));
			giris_aciklamasi.setText(object.getJSONObject("data").getString(
					"aciklama"));
			final String link1 = object.getJSONObject("data").getString(
					"infolink1");
			final String link2 = object.getJSONObject("data").getString(
					"infolink2");

			// link1 and link2 are captured finals, so each tap opens sozlermelerWebview with the
			// URL from this one reply under the "link" extra.
			girisinfo1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(LoginActivity.this,
							sozlermelerWebview.class);
					i.putExtra("link", link1);
					startActivity(i);

				}
			});

			girisinfo2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(LoginActivity.this,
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
		}
		}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every resume, so coming back from another screen counts as a new screen view.
		mTracker.setScreenName("Eposta - Android");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Rejects an email or password that is empty or only whitespace. No email format check is done
	 * here. The email is sent trimmed, the password as typed.
	 */
	private boolean isAllFieldsAvailable() {

		if (editTextEmail.getText().toString().trim().equals(""))
			return false;

		if (editTextPassword.getText().toString().trim().equals(""))
			return false;

		return true;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imageViewBack:
			try {
				onBackPressed();
			} catch (Exception e) {

			}
			break;

		case R.id.buttonLogin:

			// Blank fields give the error toast before any connectivity check. A task starts only
			// when Helper.isOnline reports a connection.
			if (isAllFieldsAvailable() == true) {
				String email = editTextEmail.getText().toString().trim();
				String password = editTextPassword.getText().toString();
				if (Helper.isOnline(LoginActivity.this)) {
					// THREAD_POOL_EXECUTOR lets the login run in parallel instead of queuing
					// behind other AsyncTasks on the default serial executor. Each accepted tap
					// starts a new task, and the non-cancelable progress dialog blocks further
					// taps while it shows.
					new LoginTask(LoginActivity.this, email, password)
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					Toast.makeText(LoginActivity.this,
							"İnternet Bağlantısı Gerekiyor", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				Toast.makeText(LoginActivity.this,
						getString(R.string.error_message), Toast.LENGTH_SHORT)
						.show();
			}

			break;

		}

	}

	private void routeToMainActivity() {
		// finish removes the login screen, so back from MainActivity does not return here.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * One login attempt. onPreExecute shows a blocking dialog on the main thread, doInBackground
	 * posts and parses off it, and onPostExecute closes the dialog and routes on the result.
	 */
	private class LoginTask extends AsyncTask<Void, Void, LoginResponse> {

		private Context context;
		String email;
		String password;
		private ProgressDialog progressDialog;

		public LoginTask(Context context, String email, String password) {
			this.context = context;
			this.email = email;
			this.password = password;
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

			// The push id saved under "onesignalid" is sent with the login; when none is saved,
			// the default given here is used.
			String registrationId = PreferenceManager
					.getDefaultSharedPreferences(
							getApplicationContext()).getString("onesignalid",
							"");
            Log.d("ONESIGNALID", registrationId);
			Map<String, String> postData = new HashMap<String, String>();
			postData.put("action", "loginv2");
			postData.put("email", email);
			postData.put("pass", password);
			postData.put("device_type", "android");
			postData.put("device_model", Helper.getDeviceName());
			postData.put("device_version", Helper.getDeviceOS());
			postData.put("app_version",
					Helper.getApplicationVersion(LoginActivity.this));
			postData.put("udid",
					Helper.getDeviceId(LoginActivity.this));
			postData.put("onesignal", registrationId);

			// Any exception, from the network or from parsing, ends as null after a failure alert. A
			// status false reply also yields null, after its message is shown.
			LoginResponse loginResponse = null;
			try {
				String response = Helper
						.httpRequestPost(
								Constants.BASE_URL,
								postData);
				Log.d("APP_LOG_TAG", "Login response received");
				loginResponse = parseJSON(response);
			} catch (Exception e) {
				e.printStackTrace();
				loginResponse = null;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showAlert("Giriş yapılamadı, lütfen tekrar deneyin.");
					}
				});
			}

			return loginResponse;
		}

		@Override
		protected void onPostExecute(LoginResponse loginResponse) {
			super.onPostExecute(loginResponse);
			try {
				// Any exception from checking or dismissing the dialog is swallowed, so the
				// routing below still runs.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {

			}

			if (loginResponse == null) {
				// Null covers both failure kinds, and both have already queued an alert, so
				// nothing more is done here.
				return;
			} else {

				// parseJSON sets gsm only when the reply has a non-null "gsm", and otherwise
				// builds the user, so null here means login is complete. Otherwise the whole
				// response goes to SMSConfirmationActivity; this putExtra needs LoginResponse to
				// be Serializable or Parcelable.
				if (loginResponse.getGsm() == null) {
					Helper.setUserLoggedIn(getApplicationContext(), true);
					Helper.setUserInformation(getApplicationContext(),
							loginResponse.getUser());
					routeToMainActivity();
				} else {
					Intent i = new Intent(LoginActivity.this,
							SMSConfirmationActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("serialized_object", loginResponse);
					startActivity(i);
					// Finishing removes the login screen, so back from SMS confirmation does not
					// return here.
					finish();
				}
			}
		}

		private LoginResponse parseJSON(String response) throws JSONException {
			LoginResponse loginResponse = new LoginResponse();
			JSONObject jsonResponse = new JSONObject(response);
			// getBoolean throws JSONException when "status" is missing, and doInBackground turns
			// that into the generic failure alert.
			boolean status = jsonResponse.getBoolean("status");
			if (status == true) {
				loginResponse.setStatus(status);
				JSONObject jsonData = jsonResponse.getJSONObject("data");
				String authKey = jsonData.getString("authkey");
				String gsm = null;
				// isNull is true both for a missing key and for a JSON null. Example:
				// {"status":true,"data":{"authkey":"k","gsm":null,"user":{"id":"1","adsoyad":"A","eposta":"a@b"}}}
				// builds a User with auth "k" and leaves gsm null. With "gsm":"555" instead, the
				// user is set to null and the flow goes on to SMS confirmation.
				if (jsonData.isNull("gsm") == false) {
					gsm = jsonData.getString("gsm");
					loginResponse.setUser(null);
				} else {
					JSONObject jsonUser = jsonData.getJSONObject("user");
					String id = jsonUser.getString("id");
					String adsoyad = jsonUser.getString("adsoyad");
					String eposta = jsonUser.getString("eposta");
					User user = new User();
					user.setAuth(authKey);
					user.setId(id);
					user.setEposta(eposta);
					user.setAdsoyad(adsoyad);
					loginResponse.setUser(user);
				}
				loginResponse.setAuthKey(authKey);
				loginResponse.setGsm(gsm);

				return loginResponse;
			} else {
				// A status false reply must carry "message", or getString throws and the generic
				// alert shows instead. Its text is posted to the main thread because parseJSON
				// runs inside doInBackground.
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
		// Must run on the main thread; background callers reach it through runOnUiThread. The
		// positive button's handler is empty, so pressing it only dismisses the dialog.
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

	private void setKeyboardEvent() {
	}

}
