/*
 * Runs a multiple-choice test screen. Questions come either from the server through TestTask or
 * from stored data through Helper.getTestSorular. They are shown one at a time, and the chosen
 * answer id for each question index is kept in hashtableCevaplar. On finish, TestFinishTask posts
 * the answers, then opens the detail screen or stores the result as a NotSend record. Alongside
 * the test, the activity builds a side menu from a server "menu" call and a daily study-program
 * dialog whose checkboxes are posted to the server and reverted on failure. HTML image sizing
 * relies on isCevap, imageWidth and imageHeight being set just before each Html.fromHtml call in
 * setQuestion.
 */
package com.zentaza.zentaza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.zentaza.zentaza.adapter.NavDrawerListAdapter;
import com.zentaza.zentaza.fragment.FragmentSoruBankasi;
import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;
import com.zentaza.zentaza.pojos.Cevap;
import com.zentaza.zentaza.pojos.Menu;
import com.zentaza.zentaza.pojos.NavDrawerItem;
import com.zentaza.zentaza.pojos.NotSend;
import com.zentaza.zentaza.pojos.Response.Test;
import com.zentaza.zentaza.pojos.Response.TestResponse;
import com.zentaza.zentaza.pojos.Response.User;
import com.zentaza.zentaza.pojos.Soru;
import com.zentaza.zentaza.pojos.TestCevap;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;
import com.squareup.picasso.Picasso;
import com.xw.repo.widget.BounceScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import katex.hourglass.in.mathlib.MathView;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back, forward, finish and question-image views, and as the
 * tooltip click listener, so both onClick and onToolTipViewClicked route here.
 */
public class TestActivity extends FragmentActivity implements View.OnClickListener, ToolTipView.OnToolTipViewClickedListener {
	public ArrayList<Menu> navMenuCustom = new ArrayList<Menu>();
	TextView actionBarTitle;
	/**
	 * Zero-based index into sorular and also the key under which the answer listeners store a
	 * choice, so it must always match the question currently rendered; only the back and forward
	 * buttons change it.
	 */
	int questionNumber = 0; // start from 0 question
	private DrawerLayout mDrawerLayout;
	public ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	private NavDrawerListAdapter adapter;
	ImageView navmenuicon;
	LinearLayout testBackButton, testForwardButton, testFinishButton, cozumluVideoButton;
	ImageView anasayfa_btn_link, bildirim_icon_link;
	Test test;
	/**
	 * Stays null until a question list is loaded; the back and forward handlers check it before
	 * use, but setQuestion and isLastQuestion assume it is set.
	 */
	ArrayList<Soru> sorular = null;
	/**
	 * Seconds since the epoch, taken in onCreate; sent as "baslangic" on finish and stored in
	 * NotSend.
	 */
	long startTime = -1;
	ScrollView scrollViewContent;
	Tracker mTracker;
	/**
	 * Keys are question indexes 0 to n-1 and the value's cevapId is 0 for an unanswered question;
	 * both loaders prefill one entry per question because getCevaplarText walks keys 0..size-1 in
	 * order.
	 */
	Hashtable<Integer, TestCevap> hashtableCevaplar = new Hashtable<Integer, TestCevap>();
	/**
	 * ARGB colors used only for questions where isCozumlu is true; other questions get a neutral
	 * grey highlight instead.
	 */
	int correctAnswerColor = 0xff88e082;
	int incorrectAnswerColor = 0xffff6666;
	/**
	 * Answer views of the current question in display order; indexes 0 to 3 fill cevap1 to cevap4
	 * and every later index overwrites cevap5, so clearAllCevapTextBackground can reset them
	 * without walking the container.
	 */
	View cevap1, cevap2, cevap3, cevap4, cevap5;
	LinearLayout waitContainer, mainContainer;
	ToolTipRelativeLayout videoToolTip;
	/**
	 * Test id from the loaded response; sent as "testid" on finish, stored in NotSend, and used as
	 * the key for the once-only video tooltip flag.
	 */
	String selectedTestId;
	/**
	 * Keyed by study-program item id; recreated by every calismaProgramiAc call, so both maps only
	 * hold views of the most recent dialog and are read by the update callback and durumuGeriAl.
	 */
	Map<String, TextView> izlenmeDurumTxts;
	Map<String, CheckBox> cpCheckboxes;
	/**
	 * True only while durumuGeriAl resets a checkbox, so the change listener skips posting the
	 * reverted state back to the server.
	 */
	boolean durumGeriAliniyor;
	/**
	 * Display size in pixels, read once in onCreate and used by ImageGetter to size inline images.
	 */
	int ScreenW, ScreenH;

	/**
	 * Supplies drawables for img tags in question and answer HTML. For question text it scales to
	 * the screen width: with ScreenW 1080, a scaled padding of 30 and a 400x200 image, rightMargin
	 * is 1020 and bottomMargin is 200*1020/400 = 510. For non-math answers it uses the scaled
	 * imageWidth and imageHeight when known, otherwise 20% of the width by 10% of the height, e.g.
	 * 216 by 192 on a 1080x1920 screen.
	 */
	private Html.ImageGetter ImageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			FetchImageUrl fetchImage = new FetchImageUrl(TestActivity.this.getApplicationContext(), source);
			Drawable drawable = null;
			int intrinsicHeight;
			int intrinsicWidth;

			try {
				// execute().get() blocks the calling thread until the fetch task finishes; any
				// exception from the task or the wait falls back to the launcher icon, which then
				// keeps its own intrinsic size.
				fetchImage.execute().get();
				drawable = fetchImage.GetImage();
			} catch (Exception e) {
				drawable = getResources().getDrawable(R.drawable.ic_launcher);
			}

			if (drawable == null) {// resim yoksa yükseklik ekran genişliğinin %15'i
				// Setting the width to ScreenW makes the aspect scaling below yield 15% of the
				// usable width: with ScreenW 1000 and padding 30, rightMargin is 940 and
				// bottomMargin is 150*940/1000 = 141.
				intrinsicHeight = (int) ((double) ScreenW * 0.15);
				intrinsicWidth = ScreenW;
				drawable = getResources().getDrawable(R.drawable.ic_launcher);
			} else {
				intrinsicHeight = drawable.getIntrinsicHeight();
				intrinsicWidth = drawable.getIntrinsicWidth();
			}

			int paddingSize = (int) Helper.getScaledValue(getApplicationContext(), 10);
			int rightMargin = ScreenW - (paddingSize * 2);
			// Integer arithmetic, multiplied before dividing so the height keeps its precision;
			// the result keeps the source aspect ratio at the usable width.
			int bottomMargin = (intrinsicHeight * rightMargin / intrinsicWidth);

			// isCevap is false while the question text is parsed and true once setQuestion renders
			// a non-math answer, so answer images get a fixed box instead of full-width scaling.
			if (isCevap) {
				if (imageHeight != -1 && imageWidth != -1) {
					rightMargin = (int) Helper.getScaledValue(getApplicationContext(), imageWidth);
					bottomMargin = (int) Helper.getScaledValue(getApplicationContext(), imageHeight);
				} else {

					rightMargin = (int) ((double) ScreenW * 0.20);
					bottomMargin = (int) ((double) ScreenH * 0.10);
				}
			}

			// setBounds takes right and bottom coordinates, not sizes, so the left padding shifts
			// the image start and the drawn width is rightMargin minus paddingSize.
			drawable.setBounds(paddingSize, 0, rightMargin, bottomMargin);
			return drawable;
		}
	};

	/**
	 * Drawer list rows open MainActivity with the clicked row position passed as an int "weblink"
	 * extra.
	 */
	public class SlideMenuClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(TestActivity.this, MainActivity.class);
			intent.putExtra("weblink", position);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: processIntent can render a question at once, and that needs
		// waitContainer, mainContainer, the navigation buttons, cozumluVideoButton,
		// scrollViewContent and mTracker to be looked up first.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_test);
		// Starts the asynchronous menu request; its callback fills d_menu_listesi later,
		// independent of the test loading below.
		menuyuCalistir();

		anasayfa_btn_link = (ImageView) findViewById(R.id.anasayfa_btn_link);
		anasayfa_btn_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TestActivity.this, MainActivity.class);
				startActivity(intent);
			}
		});

		bildirim_icon_link = (ImageView) findViewById(R.id.bildirim_icon_link);
		bildirim_icon_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// MainActivity reads "menu_ids" and "weblink"; the one-element array is passed
				// where a link array is expected, together with menu id -22.
				String[] weblinki = { "bos" };
				Intent intent = new Intent(TestActivity.this, MainActivity.class);
				intent.putExtra("menu_ids", -22);
				intent.putExtra("weblink", weblinki);
				startActivity(intent);
			}
		});
		ZentaZaApplication application = (ZentaZaApplication) getApplication();
		mTracker = application.getDefaultTracker();
		waitContainer = (LinearLayout) findViewById(R.id.waitContainer);
		mainContainer = (LinearLayout) findViewById(R.id.mainContainer);
		videoToolTip = (ToolTipRelativeLayout) findViewById(R.id.videoToolTip);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float pixelWidth = metrics.widthPixels;
		float pixelHeight = metrics.heightPixels;
		ScreenW = (int) pixelWidth;
		ScreenH = (int) pixelHeight;

		// Seconds, matching bitisTime in TestFinishTask, so the two can be compared directly.
		startTime = System.currentTimeMillis() / 1000;
		hashtableCevaplar = new Hashtable<Integer, TestCevap>();
		actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
		cozumluVideoButton = (LinearLayout) findViewById(R.id.cozumluVideoButton);
		testBackButton = (LinearLayout) findViewById(R.id.testBackButton);
		testForwardButton = (LinearLayout) findViewById(R.id.testForwardButton);
		testFinishButton = (LinearLayout) findViewById(R.id.testFinishButton);
		scrollViewContent = (ScrollView) findViewById(R.id.content);

		testBackButton.setOnClickListener(this);
		testForwardButton.setOnClickListener(this);
		testFinishButton.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.backButton)).setOnClickListener(this);
		// Either starts TestTask, which renders asynchronously, or loads stored questions and
		// renders them before returning.
		processIntent(getIntent());
		// test stays null when the intent has no extras, so the title is only set when a test was
		// passed.
		if (test != null)
			actionBarTitle.setText(test.getKategori());

		// Keeps the soft keyboard hidden whenever the window gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Helper.getUserInformation(getApplicationContext());

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		navMenuIcons.recycle();

		ArrayList<NavDrawerItem> navDrawerItems;
		navDrawerItems = getNavDrawerItemPojos();

		navMenuIcons.recycle();
		// The adapter gets this activity as well as the application context.
		adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems, TestActivity.this);
		mDrawerList.setAdapter(adapter);

		navmenuicon = (ImageView) findViewById(R.id.navmenuicon);
		navmenuicon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// START and LEFT are combined so the drawer check matches on both RTL-aware and
				// older gravity handling.
				if (mDrawerLayout.isDrawerOpen(Gravity.START | Gravity.LEFT)) {
					mDrawerLayout.closeDrawers();
				} else {
					mDrawerLayout.openDrawer(Gravity.START | Gravity.LEFT);
				}
			}
		});

		// No toolbar or drawer icon is passed; the callbacks only invalidate the options menu when
		// the drawer opens or closes.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, null, R.string.app_name, R.string.app_name) {
			@Override
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

		ImageView cp_ikon = (ImageView) findViewById(R.id.cp_icon_tek);
		cp_ikon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This activity is passed both as Context, for dialogs and views, and as Activity,
				// for the device id and intents.
				calismaProgramiAc(TestActivity.this, TestActivity.this);
			}
		});

	}

	/**
	 * Posts calismaProgramiGetir with type "day" and, on status true, shows an AlertDialog with
	 * one row per study item: a colored lesson icon, lesson and unit names, a checkbox for status
	 * "1" and an İZLENDİ label shown for status "1". The list ends with a button that opens the
	 * full program. A null response or status false shows nothing after the progress dialog
	 * closes, and JSON errors are only printed.
	 */
	public void calismaProgramiAc(final Context context, final Activity baglam) {
		final ProgressDialog pdlg = new ProgressDialog(context);
		// Not cancelable, so the user waits for the callback, which dismisses it first whatever
		// the outcome.
		pdlg.setCancelable(false);
		pdlg.setMessage("Yükleniyor...");
		pdlg.show();

		// Recreated on every call so ids from an earlier dialog cannot reach views that are no
		// longer shown.
		izlenmeDurumTxts = new HashMap<String, TextView>();
		cpCheckboxes = new HashMap<>();

		User user = Helper.getUserInformation(context);
		final Form form = new Form().add("action", "calismaProgramiGetir").add("authToken", user.getAuth())
				.add("udid", Helper.getDeviceId(baglam)).add("type", "day");

		final String url = Constants.BASE_URL;

		Bridge.post(url).body(form).request(new Callback() {
			@Override
			public void response(Request request, Response response, BridgeException connectionException) {
				pdlg.dismiss();
				if (response != null) {
					try {
						JSONObject jsonData = new JSONObject(response.asString());
						boolean status = jsonData.getBoolean("status");
						if (status) {

							// The dialog content is built in code: a bounce scroll view holding
							// one vertical layout that every row and divider is appended to.
							final BounceScrollView bounceScrollView = new BounceScrollView(context);
							LinearLayout.LayoutParams bounceScrollViewParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

							final LinearLayout ll = new LinearLayout(context);
							ll.setLayoutParams(bounceScrollViewParams);
							ll.setOrientation(LinearLayout.VERTICAL);
							ll.setPadding(15, 15, 15, 15);
							bounceScrollView.addView(ll);

							LinearLayout.LayoutParams yazi = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							yazi.gravity = Gravity.CENTER;
							yazi.bottomMargin = 15;

							LinearLayout.LayoutParams yazi_2 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							yazi_2.gravity = Gravity.CENTER;
							yazi_2.bottomMargin = 15;

							final TextView buguntxt = new TextView(context);
							buguntxt.setText("Bugünkü Çalışma Programınız");
							buguntxt.setLayoutParams(yazi);
							buguntxt.setTextColor(Color.parseColor("#555555"));
							buguntxt.setTextSize(18);
							ll.addView(buguntxt);

							JSONArray data = jsonData.getJSONArray("data");

							// An empty list shows a red notice, but the dialog and its bottom
							// button are still built below.
							if (data.length() == 0) {
								TextView cplistbos = new TextView(context);
								cplistbos.setText("Bugün çalışma programınız bulunmuyor.");
								cplistbos.setLayoutParams(yazi_2);
								cplistbos.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
								cplistbos.setTextColor(Color.parseColor("#D93025"));
								cplistbos.setTextSize(18);
								ll.addView(cplistbos);
							}

							for (int i = 0; i < data.length(); i++) {
								final JSONObject obj = data.getJSONObject(i);
								LinearLayout.LayoutParams yapi = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								yapi.bottomMargin = 15;

								LinearLayout.LayoutParams image = new LinearLayout.LayoutParams(150, 150);
								LinearLayout.LayoutParams yazilar = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								yazilar.weight = 1;
								yazilar.leftMargin = 15;
								yazilar.rightMargin = 15;

								LinearLayout.LayoutParams ayirici = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, 1);
								ayirici.bottomMargin = 15;

								LinearLayout.LayoutParams checkboxx = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								checkboxx.gravity = Gravity.CENTER;

								LinearLayout divider = new LinearLayout(context);

								divider.setLayoutParams(ayirici);
								divider.setBackgroundColor(Color.parseColor("#dddddd"));

								ll.addView(divider);
								LinearLayout adimLayout = new LinearLayout(context);
								adimLayout.setOrientation(LinearLayout.HORIZONTAL);
								adimLayout.setLayoutParams(yapi);

								ImageView ikon_val = new ImageView(context);
								ikon_val.setLayoutParams(image);
								ikon_val.setAdjustViewBounds(true);
								// The "color" field is expected as hex digits without the leading
								// '#', which is prepended here for Color.parseColor.
								ikon_val.setBackgroundColor(Color.parseColor("#" + obj.getString("color")));

								Picasso.get().load(obj.getString("lessonImage")).into(ikon_val);
								adimLayout.addView(ikon_val);

								LinearLayout temp122 = new LinearLayout(context);
								temp122.setOrientation(LinearLayout.VERTICAL);
								temp122.setLayoutParams(yazilar);

								adimLayout.addView(temp122);

								TextView adimBasligi = new TextView(context);
								adimBasligi.setText(Html.fromHtml("<strong>" + obj.getString("lessonName") + "</strong>"));
								adimBasligi.setTextSize(18);
								adimBasligi.setTextColor(Color.parseColor("#888888"));
								temp122.addView(adimBasligi);

								TextView nesne_aciklama = new TextView(context);
								nesne_aciklama.setText(obj.getString("unitName"));
								nesne_aciklama.setTextSize(15);
								nesne_aciklama.setTextColor(Color.parseColor("#888888"));
								temp122.addView(nesne_aciklama);

								final CheckBox check = new CheckBox(context);
								check.setLayoutParams(checkboxx);

								if (obj.getString("status").equals("1")) {
									check.setChecked(true);
								}

								adimLayout.addView(check);

								// The item id is the key into both maps and the "id" sent by
								// secimDurumuDegis.
								final String iid = obj.getString("id");
								cpCheckboxes.put(iid, check);
								check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
										// Skips the post when the change came from durumuGeriAl
										// reverting a failed update.
										if (!durumGeriAliniyor) {
											secimDurumuDegis(iid, b, context, baglam);
										}
									}
								});

								final TextView izlenmeDurum = new TextView(context);
								izlenmeDurum.setTextColor(Color.parseColor("#64F500"));
								izlenmeDurum.setText(Html.fromHtml("<strong>İZLENDİ</strong>"));
								izlenmeDurum.setVisibility(View.GONE);

								if (obj.getString("status").equals("1")) {
									izlenmeDurum.setVisibility(View.VISIBLE);
								}

								izlenmeDurum.setTextSize(12);
								izlenmeDurum.setPadding(0, 10, 0, 0);
								temp122.addView(izlenmeDurum);

								izlenmeDurumTxts.put(iid, izlenmeDurum);

								ll.addView(adimLayout);

								final String type = obj.getString("type");
								final String targetId = obj.getString("targetId");
								final String unitName = obj.getString("unitName");
								final String customId = obj.getString("customId");
								final String customImage = obj.getString("customImage");

								// Row click routing: targetId "0" shows a warning dialog; type
								// "refleks" or "seruven" opens reflexAnaSayfa with "isfen" true
								// only for "seruven"; any other type opens the unit list for
								// targetId.
								adimLayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (targetId.equals("0")) {
											final PrettyDialog uyari_dialog = new PrettyDialog(context);
											uyari_dialog.setTitle("Uyarı").setMessage(unitName + " konusuna ulaşılamıyor lütfen daha sonra tekrar deneyiniz.")
													.setIcon(R.drawable.pdlg_icon_info)
													.setIconTint(R.color.pdlg_color_red)
													.addButton("Tamam", R.color.pdlg_color_white,
															R.color.pdlg_color_red, new PrettyDialogCallback() {
																@Override
																public void onClick() {
																	uyari_dialog.dismiss();
																}
															}).show();
										} else if (type.equals("refleks") || type.equals("seruven")) {
											Boolean isSerUven = false;
											if (type.equals("seruven")) {
												isSerUven = true;
											}

											Intent intent = new Intent(baglam, reflexAnaSayfa.class);
											intent.putExtra("isfen", isSerUven);
											intent.putExtra("turIdPost", "" + customId);
											intent.putExtra("bolumId", targetId);
											intent.putExtra("arkaplan", customImage);
											intent.putExtra("bolummu", "evet");
											startActivity(intent);
										} else {
											Intent subIntent = new Intent(baglam,
													SatinAldigimDersUniteListActivity.class);
											subIntent.putExtra("dogal_tiklanma", false);
											subIntent.putExtra("uniteId", targetId);
											subIntent.putExtra("sayfabasligi", unitName);
											startActivity(subIntent);
										}
									}
								});
							}

							LinearLayout.LayoutParams btn = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							btn.topMargin = 15;

							Button daha = new Button(context);
							daha.setText("Çalışma Programı");
							daha.setAllCaps(false);
							daha.setLayoutParams(btn);
							daha.setTextColor(Color.parseColor("#ffffff"));
							daha.setBackgroundResource(R.drawable.mavi_radius);
							ll.addView(daha);

							AlertDialog.Builder adb = new AlertDialog.Builder(context);
							adb.setView(bounceScrollView);
							// show() returns the created dialog, which is kept so the bottom
							// button can close it after starting MainActivity.
							final AlertDialog adbCreated = adb.show();

							// Opens MainActivity with menu id -26 and the one-element placeholder
							// array, then dismisses the dialog.
							daha.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String[] keyword = { "bos" };
									Intent intent = new Intent(context, MainActivity.class);
									intent.putExtra("menu_ids", -26);
									intent.putExtra("weblink", keyword);
									startActivity(intent);
									adbCreated.dismiss();
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Sends the new checked state as "true" or "false". The "İZLENDİ" label follows only when the
	 * server answers with status true; otherwise the checkbox is set back to its old state.
	 */
	public void secimDurumuDegis(String id, Boolean durum, final Context context, final Activity baglam) {

		// Not cancelable, so the user cannot change another checkbox before this update's callback
		// runs.
		final ProgressDialog pdlg = new ProgressDialog(context);
		pdlg.setMessage("Yükleniyor...");
		pdlg.setCancelable(false);
		pdlg.show();

		User user = Helper.getUserInformation(context);
		final Form form = new Form().add("action", "calismaProgramiGuncelle").add("authToken", user.getAuth())
				.add("udid", Helper.getDeviceId(baglam)).add("id", id).add("value", durum + "");

		final String url = Constants.BASE_URL;

		Bridge.post(url).body(form).request(new Callback() {
			@Override
			public void response(Request request, Response response, BridgeException connectionException) {
				// Dismissed before any branch so the dialog always closes, even on a parse error.
				pdlg.dismiss();
				if (response != null) {
					try {
						JSONObject jsonData = new JSONObject(response.asString());
						Log.d("CPLISTSTATUS", jsonData + "");
						boolean status = jsonData.getBoolean("status");
						if (status) {
							if (durum) {
								// Looks up the label from the most recent dialog by the same id
								// used for the checkbox.
								izlenmeDurumTxts.get(id).setVisibility(View.VISIBLE);
							} else {
								izlenmeDurumTxts.get(id).setVisibility(View.GONE);
							}
						} else {
							// Reverts on status false, on a JSON error and on a null response, so
							// the checkbox only stays changed when the server confirms.
							durumuGeriAl(id, durum);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						durumuGeriAl(id, durum);
					}
				} else {
					durumuGeriAl(id, durum);
				}
			}
		});
	}

	/**
	 * Restores the checkbox to !durum, the state before the user's tap. setChecked calls the
	 * change listener synchronously, so the flag is raised around it; without it the revert would
	 * post again and could loop on repeated failures. An unknown id does nothing.
	 */
	private void durumuGeriAl(String id, boolean durum) {
		CheckBox cb = cpCheckboxes.get(id);
		if (cb != null) {
			durumGeriAliniyor = true;
			cb.setChecked(!durum);
			durumGeriAliniyor = false;
		}
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	private void showExitDialog() {
		// The theme wrapper styles the dialog with AppTheme regardless of this activity's theme.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme));
		builder.setTitle("Bitir?");
		builder.setMessage("Testi bitirmeden çıkmak istediğinize emin misiniz?");
		builder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Calls the superclass directly; calling this class's onBackPressed would show the
				// dialog again.
				TestActivity.super.onBackPressed();
			}
		});
		builder.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		// Routes clicks from views registered with this listener. The question view is only
		// registered for image questions. Back stops at index 0 and forward stops at the last
		// index; e.g. with 10 questions, forward from index 8 moves to 9 and, because 9+1 equals
		// 10, swaps the forward button for the finish button.
		int viewId = view.getId();
		switch (viewId) {
			case R.id.screen_slide_soru:
				Soru soru = sorular.get(questionNumber);
				Intent previewImageIntent = new Intent(TestActivity.this, SoruImagePreviewActivity.class);
				previewImageIntent.putExtra("serialized_object", soru);
				startActivity(previewImageIntent);
				break;
			case R.id.testBackButton:
				if (sorular != null && questionNumber != 0) {
					// Moving back always leaves a following question, so finish is hidden and
					// forward shown again.
					questionNumber--;
					setQuestion(questionNumber);
					testFinishButton.setVisibility(View.GONE);
					testForwardButton.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.testForwardButton:
				if (sorular != null && ((questionNumber + 1) != sorular.size())) {
					questionNumber++;
					setQuestion(questionNumber);
					if (isLastQuestion()) {
						testFinishButton.setVisibility(View.VISIBLE);
						testForwardButton.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.testFinishButton:
				User user = Helper.getUserInformation(getApplicationContext());
				// Runs on the thread pool executor, so it does not queue behind other AsyncTasks
				// on the default serial executor.
				TestFinishTask testFinishTask = new TestFinishTask(user.getAuth());
				testFinishTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				break;
			case R.id.backButton:
				showExitDialog();
				break;
		}
	}

	/**
	 * Clears the logged-in flag, opens the splash screen and finishes this activity so back cannot
	 * return to the test.
	 */
	private void logoutUser() {
		Helper.setUserLoggedIn(this, false);
		Intent splashIntent = new Intent(this, SplashActivity.class);
		startActivity(splashIntent);
		finish();
	}

	/**
	 * Stores the unsent result in the local database and then opens the detail screen; if the
	 * insert throws, the exception is printed and the detail screen is not opened.
	 */
	private void saveNotSend(NotSend notSend) {
		try {
			DBManager mgr = new DBManager(this);
			mgr.insertNewDataToNotSend(notSend);
			sendToExamDetailActivity(notSend.getBitis());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins the cevapId of keys 0 to size-1 with commas, unanswered questions appearing as 0.
	 * Example: {0:12, 1:0, 2:37} gives "12,0,37"; an empty table gives an empty string. Every
	 * index in that range must have an entry.
	 */
	private String getCevaplarText() {
		String cevaplar = "";
		for (int i = 0; i < hashtableCevaplar.size(); i++) {
			cevaplar += "" + hashtableCevaplar.get(i).getCevapId() + ",";
		}
		// Removes the trailing comma left by the loop.
		if (cevaplar.length() > 0)
			cevaplar = cevaplar.substring(0, cevaplar.length() - 1);

		Log.d("DOPING_HAFIZA_LOG_TAG", "getCevaplarText=" + cevaplar);
		return cevaplar;
	}

	/**
	 * Passes the test, the question list, the joined answers and both times, then finishes so back
	 * from the detail screen does not return to the test.
	 */
	private void sendToExamDetailActivity(long bitis) {
		Intent testDetailIntent = new Intent(this, TestDetailActivity.class);
		testDetailIntent.putExtra("test", test);
		testDetailIntent.putExtra("sorular", sorular);
		testDetailIntent.putExtra("cevaplarText", getCevaplarText());
		testDetailIntent.putExtra("baslangic", startTime);
		testDetailIntent.putExtra("bitis", bitis);
		startActivity(testDetailIntent);
		finish();
	}

	private boolean isLastQuestion() {
		// Requires sorular to be non-null; true only at the last index.
		return (questionNumber + 1) == sorular.size();
	}

	/**
	 * Reads the serialized Test from the extras. When "isNeedDownload" is set, or when the device
	 * is online, questions are fetched by TestTask. Otherwise stored questions are loaded
	 * synchronously through Helper.getTestSorular, the answers are prefilled, the current question
	 * is rendered and the start is tracked.
	 */
	private void processIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}
		test = (Test) extras.getSerializable("serialized_object");

		if (extras.getBoolean("isNeedDownload")) {
			User user = Helper.getUserInformation(getApplicationContext());
			TestTask startTestTask = new TestTask(test, user.getAuth());
			startTestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			if (Helper.isOnline(this)) {
				User user = Helper.getUserInformation(getApplicationContext());
				TestTask startTestTask = new TestTask(test, user.getAuth());
				startTestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				waitContainer.setVisibility(View.VISIBLE);
				mainContainer.setVisibility(View.GONE);
				TestResponse response = Helper.getTestSorular(this, test.getDersId(), test.getKategoriId(), test.getTip());
				sorular = response.getSorular();
				selectedTestId = response.getTestId();
				hashtableCevaplar = new Hashtable<Integer, TestCevap>();
				int i = 0;
				// One entry per question with answer id 0, keeping keys 0..n-1 contiguous for
				// getCevaplarText.
				for (Soru sorulari : sorular) {
					TestCevap testcevap = new TestCevap();
					testcevap.setCevapId(0);// ilk cevaplar 0 olarak
											// ayarlanacak
					hashtableCevaplar.put(i, testcevap); // i => kacinci soru?
					i++;
				}
				setQuestion(questionNumber);
				mTracker.setScreenName(test.getKategori() + " - Başlat - Android");
				mTracker.send(new HitBuilders.ScreenViewBuilder().build());

				waitContainer.setVisibility(View.GONE);
				mainContainer.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Renders question questionNo. It removes any open tooltip, sets back-button visibility, hides
	 * the video button until an answer is chosen and scrolls to the top. The question is shown in
	 * a MathView or as HTML, then the answer container is rebuilt with one view per answer, each
	 * tagged with its integer id, followed by a divider. Any stored choice for this index is then
	 * re-highlighted.
	 */
	private void setQuestion(int questionNo) {
		if (myToolTipView != null) {
			myToolTipView.remove();
		}

		if (questionNo == 0) {
			testBackButton.setVisibility(View.GONE);
		} else {
			testBackButton.setVisibility(View.VISIBLE);
		}
		cozumluVideoButton.setVisibility(View.GONE);
		clearVideoIconListener();
		scrollViewContent.fullScroll(View.FOCUS_UP);
		Soru soru = sorular.get(questionNo);
		MathView screen_slide_soru_math = (MathView) findViewById(R.id.screen_slide_soru_math);
		TextView screen_slide_soru = (TextView) findViewById(R.id.screen_slide_soru);
		// Reset before the question HTML so its images are scaled to full width; set to true
		// before each non-math answer is parsed.
		isCevap = false;

		if (soru.is_math()) {
			screen_slide_soru_math.setVisibility(View.VISIBLE);
			screen_slide_soru.setVisibility(View.GONE);

			screen_slide_soru_math.setTextSize(16);
			screen_slide_soru_math.setTextColor(Color.parseColor("#111111"));
			screen_slide_soru_math.setDisplayText(soru.getSoru());
		} else {

			screen_slide_soru_math.setVisibility(View.GONE);
			screen_slide_soru.setVisibility(View.VISIBLE);

			screen_slide_soru.setText(Html.fromHtml(soru.getSoru(), ImageGetter, null));
			if (soru.is_image()) {
				// Only image questions react to taps, which open the full-screen preview through
				// onClick.
				screen_slide_soru.setOnClickListener(this);
			} else {
				screen_slide_soru.setOnClickListener(null);
			}
		}

		TextView screen_slide_question_number = (TextView) findViewById(R.id.screen_slide_question_number);
		// The label is one-based while questionNo is zero-based.
		screen_slide_question_number.setText((questionNo + 1) + ". Soru");
		LinearLayout cevapContainer = (LinearLayout) findViewById(R.id.screen_slide_cevap_container);
		cevapContainer.removeAllViews();
		int cevapIndex = 0;

		for (Cevap cevap : soru.getCevaplar()) {
			View cevapView;

			if (cevap.is_math()) {
				MathView mathView = new MathView(this,null);
				cevapView = mathView;
				mathView.setTextSize(16);
				mathView.setTextColor(Color.parseColor("#111111"));
				mathView.setDisplayText(cevap.getBaslik());
				// The answer id must be a numeric string; the parsed Integer tag is what the
				// listeners store as cevapId.
				mathView.setTag(Integer.parseInt(cevap.getId()));
				mathView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				TextView textView = new TextView(this);
				cevapView = textView;
				isCevap = true;
				// The helper's list is read as width at index 0 and height at index 1; null sets
				// both to -1, which makes ImageGetter fall back to the screen-relative box.
				ArrayList<Integer> imgInformation = Helper.getImageWidthAndHeightFromSoru(cevap.getBaslik());
				if (imgInformation == null) {
					imageHeight = -1;
					imageWidth = -1;
				} else {
					imageHeight = imgInformation.get(1);
					imageWidth = imgInformation.get(0);
				}
				textView.setText(Html.fromHtml(cevap.getBaslik(), ImageGetter, null));
				textView.setPadding(0, 40, 0, 40);
				textView.setTextSize(16);
				textView.setTag(Integer.parseInt(cevap.getId()));
				textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			// FILL_PARENT on both axes, then the height is overridden to 2, giving a full-width
			// 2-pixel divider.
			LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			divParams.height = 2;
			LinearLayout divLayout = new LinearLayout(this);
			divLayout.setLayoutParams(divParams);
			divLayout.setBackgroundColor(0x55000000);

			cevapContainer.addView(cevapView);
			cevapContainer.addView(divLayout);

			// A failure while attaching the listener is printed, and the answer is still shown but
			// cannot be selected.
			try {
				setCevapClickListener(cevapView, cevap, soru);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Maps answer positions to the cevap fields; the fifth and any later answer all land
			// in cevap5.
			if (cevapIndex == 0) {
				cevap1 = cevapView;
			} else if (cevapIndex == 1) {
				cevap2 = cevapView;
			} else if (cevapIndex == 2) {
				cevap3 = cevapView;
			} else if (cevapIndex == 3) {
				cevap4 = cevapView;
			} else {
				cevap5 = cevapView;
			}

			cevapIndex++;

			// Restores a previous choice when returning to a question: id 0 never matches because
			// of the first check, and the video button and right/wrong colors appear only for
			// solved questions.
			if (hashtableCevaplar.get(questionNo) != null) {
				TestCevap choose = hashtableCevaplar.get(questionNo);
				if (choose.getCevapId() != 0 && Integer.parseInt(cevap.getId()) == choose.getCevapId()) {
					if (soru.isCozumlu()) {
						cozumluVideoButton.setVisibility(View.VISIBLE);
						showVideoToolTipIfNeeded();
						setVideoIconListener(soru.getCozumvideo_android());
						if (cevap.isDogru())
							cevapView.setBackgroundColor(correctAnswerColor);
						else
							cevapView.setBackgroundColor(incorrectAnswerColor);
					} else {
						cevapView.setBackgroundColor(0xffc5c5c5);
					}
				}
			}
		}
	}

	/**
	 * Selecting an answer updates the video button, stores a new TestCevap under the current
	 * questionNumber, clears all answer backgrounds and highlights the chosen view. MathView
	 * answers use a touch listener and all others a click listener, with the same effect.
	 */
	private void setCevapClickListener(final View cevapView, final Cevap cevap, final Soru soru) {
		if (cevapView instanceof MathView) {
			// MathView answers use a touch listener instead of a click listener. onTouch fires for
			// every motion event of a gesture, so the choice is made only on the final up event; a
			// scroll that starts here is cancelled by the parent and selects nothing. Returning
			// true consumes the events.
			cevapView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() != MotionEvent.ACTION_UP) {
						return true;
					}
					if (soru.isCozumlu()) {
						cozumluVideoButton.setVisibility(View.VISIBLE);
						showVideoToolTipIfNeeded();
						setVideoIconListener(soru.getCozumvideo_android());
					} else {
						cozumluVideoButton.setVisibility(View.GONE);
						clearVideoIconListener();
					}
					// The tag is the Integer set in setQuestion, so the cast cannot fail for views
					// built there.
					int cevapId = (Integer) v.getTag();
					TestCevap testcevap = new TestCevap();
					testcevap.setCevapId(cevapId);
					Log.d("DOPING_HAFIZA_LOG_TAG", "1907 touch put q=" + questionNumber + " id=" + cevapId);
					// put replaces any earlier choice for this question, so the last tap wins.
					hashtableCevaplar.put(questionNumber, testcevap);
					// Clearing comes before highlighting, otherwise the new highlight would be
					// wiped.
					clearAllCevapTextBackground();
					
					if (soru.isCozumlu()) {
						if (cevap.isDogru())
							cevapView.setBackgroundColor(correctAnswerColor);
						else
							cevapView.setBackgroundColor(incorrectAnswerColor);
					} else {
						cevapView.setBackgroundColor(0xffc5c5c5);
					}
					return true;
				}
			});
		} else {
			// Same selection steps as the touch branch, run on a normal click.
			cevapView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (soru.isCozumlu()) {
						cozumluVideoButton.setVisibility(View.VISIBLE);
						showVideoToolTipIfNeeded();
						setVideoIconListener(soru.getCozumvideo_android());
					} else {
						cozumluVideoButton.setVisibility(View.GONE);
						clearVideoIconListener();
					}
					int cevapId = (Integer) v.getTag();
					TestCevap testcevap = new TestCevap();
					testcevap.setCevapId(cevapId);
					Log.d("DOPING_HAFIZA_LOG_TAG", "1907 click put q=" + questionNumber + " id=" + cevapId);
					hashtableCevaplar.put(questionNumber, testcevap);
					clearAllCevapTextBackground();
					if (soru.isCozumlu()) {
						if (cevap.isDogru())
							cevapView.setBackgroundColor(correctAnswerColor);
						else
							cevapView.setBackgroundColor(incorrectAnswerColor);
					} else {
						cevapView.setBackgroundColor(0xffc5c5c5);
					}
				}
			});
		}
	}

	/**
	 * Each call replaces the button's listener, so the URL is always that of the question whose
	 * answer was last chosen.
	 */
	private void setVideoIconListener(final String url) {
		cozumluVideoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("DOPING_HAFIZA_LOG_TAG", "setCameraIconListener url=" + url);
				Intent cameraIntent = new Intent(TestActivity.this, SoruVideoStreamActivity.class);
				cameraIntent.putExtra("url", url);
				startActivity(cameraIntent);
			}
		});
	}

	/**
	 * The last tooltip shown, removed by setQuestion when the question changes.
	 */
	ToolTipView myToolTipView = null;

	private void showVideoToolTipIfNeeded() {
		// The flag is stored per test id through Helper, so the tooltip appears at most once per
		// test.
		if (Helper.isVideoTooltipShown(getApplicationContext(), selectedTestId)) {
			return;
		}

		ToolTip toolTip = new ToolTip().withText("Sorunun çözümünü izlemek\niçin buraya bakabilirsiniz")
				.withColor(0xff116611).withTextColor(Color.WHITE).withShadow()
				.withAnimationType(ToolTip.AnimationType.FROM_TOP);

		// The tooltip is anchored to the video button inside the videoToolTip layout.
		myToolTipView = videoToolTip.showToolTipForView(toolTip, findViewById(R.id.cozumluVideoButton));
		myToolTipView.setOnToolTipViewClickedListener(this);
		Helper.setVideoTooltipShown(getApplicationContext(), true, selectedTestId);
	}

	@Override
	public void onToolTipViewClicked(ToolTipView toolTipView) {
		// Tapping the tooltip dismisses it.
		toolTipView.remove();
	}

	private void clearVideoIconListener() {
		cozumluVideoButton.setOnClickListener(null);
	}

	/**
	 * cevap1 to cevap4 are dereferenced directly, so they must have been assigned by setQuestion;
	 * only cevap5 is null-checked.
	 */
	private void clearAllCevapTextBackground() {
		cevap1.setBackgroundColor(0xffffffff);
		cevap2.setBackgroundColor(0xffffffff);
		cevap3.setBackgroundColor(0xffffffff);
		cevap4.setBackgroundColor(0xffffffff);
		if (cevap5 != null)
			cevap5.setBackgroundColor(0xffffffff);
	}

	/**
	 * Fetches the question list with action "testbaslat" and the test's dersid, tip and
	 * kategoriid. The wait view is shown while it runs. Any exception in the request or parsing
	 * yields a null result.
	 */
	private class TestTask extends AsyncTask<Void, Void, TestResponse> {
		Test test;
		String authToken;

		public TestTask(Test test, String authToken) {
			this.test = test;
			this.authToken = authToken;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			waitContainer.setVisibility(View.VISIBLE);
			mainContainer.setVisibility(View.GONE);
		}

		@Override
		protected TestResponse doInBackground(Void... params) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("action", "testbaslat");
			data.put("authToken", authToken);
			data.put("dersid", test.getDersId());
			data.put("tip", test.getTip());
			data.put("kategoriid", test.getKategoriId());

			TestResponse response = null;
			try {
				String cevap = Helper.httpRequestPost(Constants.BASE_URL, data);

				FragmentSoruBankasi.longInfo(cevap);
				response = parseJSON(cevap);
			} catch (Exception e) {
				// Network or JSON failures end here, and onPostExecute then shows the generic
				// load-failure toast.
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(TestResponse response) {
			super.onPostExecute(response);
			waitContainer.setVisibility(View.GONE);
			mainContainer.setVisibility(View.VISIBLE);

			// On success the answer table is rebuilt for the new list and questionNumber is
			// rendered as it stands, which is 0 on first load.
			if (response != null && response.getSorular() != null) {
				sorular = response.getSorular();
				hashtableCevaplar = new Hashtable<Integer, TestCevap>();
				int i = 0;
				for (Soru sorulari : sorular) {
					TestCevap testcevap = new TestCevap();
					testcevap.setCevapId(0);// ilk cevaplar 0 olarak
											// ayarlanacak
					hashtableCevaplar.put(i, testcevap); // i =>
															// kacinci
															// soru?
					i++;
				}
				setQuestion(questionNumber);
				mTracker.setScreenName(test.getKategori() + " - Başlat - Android");
				mTracker.send(new HitBuilders.ScreenViewBuilder().build());
			} else {
				// A non-null response without questions comes from status false, where parseJSON
				// already showed the server's message, so the generic toast is only for null.
				sorular = null;
				if (response == null) {
					Toast.makeText(TestActivity.this, "Test yüklenemedi, lütfen daha sonra tekrar deneyiniz.", Toast.LENGTH_LONG).show();
				}
			}
		}

		/**
		 * Runs on the background thread. Status true fills the test id and questions; status false
		 * shows the server's "response" text and records "errorCode". An absent key throws, which
		 * doInBackground turns into null.
		 */
		private TestResponse parseJSON(String string) throws Exception {
			TestResponse response = new TestResponse();
			JSONObject jsonObject = new JSONObject(string);
			boolean status = jsonObject.getBoolean("status");
			if (status) {
				JSONObject dataObject = jsonObject.getJSONObject("data");
				String testId = dataObject.getString("test_id");
				ArrayList<Soru> sorular = getSoruArray(dataObject);
				// Assigned from the background thread before onPostExecute, so it is set by the
				// time any answer can be chosen.
				selectedTestId = testId;
				response.setTestId(testId);
				response.setSorular(sorular);
			} else {
				final String message = jsonObject.getString("response");
				// Toasts must be shown on the UI thread, hence the hop from doInBackground.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(TestActivity.this, message, Toast.LENGTH_LONG).show();
					}
				});

				int errorCode = jsonObject.getInt("errorCode");
				response.setErrorCode(errorCode);
			}
			return response;
		}
	}

	/**
	 * Posts the answers with action "testbitir", the test id, both times and the joined answer
	 * string, then routes the result to the detail screen, the unsent store, or logout.
	 */
	private class TestFinishTask extends AsyncTask<Void, Void, TestResponse> {
		String authToken;
		long bitisTime;
		private ProgressDialog progressDialog;

		public TestFinishTask(String authToken) {
			this.authToken = authToken;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Captured on the UI thread before doInBackground reads it, so the posted and stored
			// end times are identical.
			bitisTime = System.currentTimeMillis() / 1000;

			progressDialog = new ProgressDialog(TestActivity.this);
			progressDialog.setMessage("Yükleniyor...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected TestResponse doInBackground(Void... params) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("action", "testbitir");
			data.put("authToken", authToken);
			data.put("testid", selectedTestId);
			data.put("bitis", "" + bitisTime);
			data.put("baslangic", "" + startTime);
			// Built on the background thread; the table is a Hashtable, whose methods are
			// synchronized.
			data.put("cevaplar", getCevaplarText());

			try {
				String strData = Helper.httpRequestPost(Constants.BASE_URL, data);
				Log.d("DOPING_HAFIZA_LOG_TAG", "test finish response: " + strData);
				return parseJSON(strData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(TestResponse response) {
			super.onPostExecute(response);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// The record is built on every outcome but only saved when the post fails or the
			// server returns status false.
			NotSend notSend = new NotSend();
			notSend.setTestId(selectedTestId);
			notSend.setCevaplar(getCevaplarText());
			notSend.setBaslangic(startTime);
			notSend.setBitis(bitisTime);

			if (response == null) {
				saveNotSend(notSend);
			} else {
				if (response.isStatus()) {
					sendToExamDetailActivity(bitisTime);
				} else {
					saveNotSend(notSend);
					// After saving, error code 1050 also logs the user out; the detail screen
					// started by saveNotSend is then followed by the splash screen.
					if (response.getErrorCode() == 1050) {
						logoutUser();
					}
				}
			}

			// Uses the activity's test field, so a test must have been passed in the intent.
			mTracker.setScreenName(test.getKategori() + " - Bitir - Android");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}

		/**
		 * Only the "status" flag is read from the finish response.
		 */
		private TestResponse parseJSON(String string) throws Exception {
			TestResponse response = new TestResponse();
			JSONObject jsonObject = new JSONObject(string);
			boolean status = jsonObject.getBoolean("status");
			response.setStatus(status);
			return response;
		}
	}

	/**
	 * Builds Soru objects from the "sorular" array; every listed key is required, so one absent
	 * field fails the whole parse.
	 */
	private ArrayList<Soru> getSoruArray(JSONObject data) throws Exception {
		ArrayList<Soru> sorular = new ArrayList<Soru>();
		JSONArray sorularArray = data.getJSONArray("sorular");
		for (int i = 0; i < sorularArray.length(); i++) {
			Soru soru = new Soru();
			JSONObject soruObject = sorularArray.getJSONObject(i);
			String id = soruObject.getString("id");
			String soruText = soruObject.getString("soru");
			String tip = soruObject.getString("tip");
			String cozumvideo_ios = soruObject.getString("cozumvideo_ios");
			String cozumvideo_android = soruObject.getString("cozumvideo_android");
			boolean cozumlu = soruObject.getBoolean("cozumlu");
			boolean is_math = soruObject.getBoolean("is_math");
			boolean is_image = soruObject.getBoolean("is_image");

			if (is_image) {
				Log.d("DOPING_HAFIZA_LOG_TAG", "");
			}

			ArrayList<Cevap> cevaplar = getCevaplarArray(soruObject);

			soru.setId(id);
			soru.setSoru(soruText);
			soru.setTip(tip);
			soru.setCozumvideo_ios(cozumvideo_ios);
			soru.setCozumvideo_android(cozumvideo_android);
			soru.setCozumlu(cozumlu);
			soru.setIs_math(is_math);
			soru.setIs_image(is_image);
			soru.setCevaplar(cevaplar);
			sorular.add(soru);
		}
		return sorular;
	}

	/**
	 * Builds the answers of one question from its "cevaplar" array; the text is taken from
	 * "baslik_orjinal".
	 */
	private ArrayList<Cevap> getCevaplarArray(JSONObject data) throws Exception {
		ArrayList<Cevap> cevaplar = new ArrayList<Cevap>();
		JSONArray cevaplarArray = data.getJSONArray("cevaplar");
		for (int i = 0; i < cevaplarArray.length(); i++) {
			Cevap cevap = new Cevap();
			JSONObject cevapObject = cevaplarArray.getJSONObject(i);
			String id = cevapObject.getString("id");
			String baslik = cevapObject.getString("baslik_orjinal");
			boolean dogru = cevapObject.getBoolean("dogru");
			boolean is_math = cevapObject.getBoolean("is_math");
			boolean is_image = cevapObject.getBoolean("is_image");
			cevap.setId(id);
			cevap.setBaslik(baslik);
			cevap.setDogru(dogru);
			cevap.setIs_math(is_math);
			cevap.setIs_image(is_image);
			cevaplar.add(cevap);
		}
		return cevaplar;
	}

	/**
	 * Set by setQuestion before each non-math answer is parsed and read by ImageGetter; -1 means
	 * no size was found in the answer HTML.
	 */
	public int imageWidth = 0, imageHeight = 0;
	public boolean isCevap = false;

	/**
	 * Always returns the first two drawer items and adds the third only when the default
	 * preference "deneme_menusu" is true (false when unset). navMenuTitles must hold at least
	 * three entries.
	 */
	public ArrayList<NavDrawerItem> getNavDrawerItemPojos() {

		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		NavDrawerItem menu_sayfalar = new NavDrawerItem(navMenuTitles[0], "fa-sitemap");
		NavDrawerItem menu_calismaProgramim = new NavDrawerItem(navMenuTitles[1], "fa_check_circle_o");
		NavDrawerItem menu_denemeler = new NavDrawerItem(navMenuTitles[2], "fa-edit");

		ArrayList<NavDrawerItem> pojos = new ArrayList<NavDrawerItem>();
		pojos.add(menu_sayfalar);
		pojos.add(menu_calismaProgramim);

		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Boolean deneme_menusu_goster = pref.getBoolean("deneme_menusu", false);

		if (deneme_menusu_goster) {
			pojos.add(menu_denemeler);
		}

		return pojos;
	}

	/**
	 * Replaces the drawer adapter with the given items and rebinds the list.
	 */
	public void refreshDrawerMenu(ArrayList<NavDrawerItem> rdi) {
		adapter = new NavDrawerListAdapter(getApplicationContext(), rdi, TestActivity.this);
		mDrawerList.setAdapter(adapter);

		User user = Helper.getUserInformation(getApplicationContext());

		LayoutInflater inflater = getLayoutInflater();
		View footer = inflater.inflate(R.layout.drawer_list_item, null);

		TextView title = (TextView) footer.findViewById(R.id.title);
		title.setText(user.getAdsoyad());

		TextView icon = (TextView) footer.findViewById(R.id.iconFont);
		Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
		icon.setText(Html.fromHtml(getString(getResources().getIdentifier("fa_user_circle_o", "string", "com.zentaza.zentaza"))));
		icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		icon.setTypeface(font);
	}

	/**
	 * Screen width in pixels; widths of 1079 or more get doubled icon sizes and padding in
	 * menuyuCalistir.
	 */
	public int genislikAl() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		return width;
	}

	/**
	 * Shows a white spinner in d_menu_listesi and posts "menu". On status true it adds a profile
	 * row, then the fixed rows from the Constants arrays filtered by the "deneme" and "tytrefleks"
	 * flags, then one row per server menu entry. Error code 1050 logs the user out; other errors
	 * leave the list empty.
	 */
	public void menuyuCalistir() {

		ViewGroup.LayoutParams a_layout_parameters = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final ProgressBar progress = new ProgressBar(getApplicationContext());
		progress.setLayoutParams(a_layout_parameters);
		// Tints the spinner white with SRC_IN so only its shape takes the color.
		progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
		progress.setPadding(0, 50, 0, 50);
		final LinearLayout d_menu_listesi = (LinearLayout) findViewById(R.id.d_menu_listesi);
		d_menu_listesi.removeAllViews();
		d_menu_listesi.addView(progress);
		d_menu_listesi.setPadding(0, 10, 0, 0);

		final User userBilgi = Helper.getUserInformation(getApplicationContext());
		final Form form = new Form().add("action", "menu").add("authToken", userBilgi.getAuth())
				.add("udid", Helper.getDeviceId(this));

		final String url = Constants.BASE_URL;

		Bridge.post(url).body(form).request(new Callback() {
			@Override
			public void response(Request request, Response response, BridgeException connectionException) {
				// removeAllViews runs before the response is read, so any failure, including a
				// missing response, leaves the menu list empty and is reported with a short message.
				try {
					d_menu_listesi.removeAllViews();

					String text = response.asString();
					JSONObject jsonData = new JSONObject(text);
					Log.d("MENU_LOG", text);
					boolean status = jsonData.getBoolean("status");
					if (status) {
						JSONObject data = jsonData.getJSONObject("data");
						JSONArray dataArr = data.getJSONArray("menu");
						Boolean deneme = data.getBoolean("deneme");

						Boolean tytrefleks = data.getBoolean("tytrefleks");

						ViewGroup.LayoutParams a_layout_parameters = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						ViewGroup.LayoutParams d_icon_yapi = new ViewGroup.LayoutParams(55, 55);
						// Icons are 55 pixels square, or 110 on screens at least 1079 pixels wide.
						if (genislikAl() >= 1079) {
							d_icon_yapi = new ViewGroup.LayoutParams(110, 110);
						}

						LinearLayout profil = new LinearLayout(getApplicationContext());
						profil.setOrientation(LinearLayout.HORIZONTAL);
						profil.setLayoutParams(a_layout_parameters);
						profil.setBackgroundResource(R.drawable.d_menu_btn);
						profil.setPadding(20, 10, 10, 20);

						if (genislikAl() >= 1079) {
							profil.setPadding(40, 20, 20, 40);
						}

						ImageView profil_ikon = new ImageView(getApplicationContext());
						profil_ikon.setAdjustViewBounds(true);
						profil_ikon.setLayoutParams(d_icon_yapi);

						Picasso.get().load(Constants.PROFIL_RESMI_ICONU).into(profil_ikon);

						profil.addView(profil_ikon);
						TextView kullanici = new TextView(getApplicationContext());
						kullanici.setText(userBilgi.getAdsoyad());
						kullanici.setTextColor(Color.parseColor("#ffffff"));
						kullanici.setTextSize(15f);
						kullanici.setPadding(20, 10, 0, 0);

						// A diagonal of 6.5 inches or more gets larger text and top padding; the
						// later width check can then override the padding.
						if (tabletDetection() >= 6.5f) {
							kullanici.setTextSize(26f);
							kullanici.setPadding(20, 13, 0, 0);
						}

						if (genislikAl() >= 1079) {
							kullanici.setPadding(40, 20, 0, 0);
						}

						profil.addView(kullanici);

						// The empty listener makes the profile row clickable without any action.
						profil.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
							}
						});

						d_menu_listesi.addView(profil);

						// sabit_menu_baslik, sabit_menu_id and sabit_menu_icon are read as
						// parallel arrays by the same index s.
						for (int s = 0; s < Constants.sabit_menu_baslik.length; s++) {

							Boolean menu_uygunlugu = true;

							// The FRAGMENT_DENEME_SINAVLARI entry is hidden when the server's
							// "deneme" flag is false, and the entry with id -13 is hidden when
							// "tytrefleks" is false.
							if (deneme == false) {
								if (Constants.sabit_menu_id[s] == Constants.FRAGMENT_DENEME_SINAVLARI) {
									menu_uygunlugu = false;
								}
							}

							if (tytrefleks == false) {
								if (Constants.sabit_menu_id[s] == -13) {
									menu_uygunlugu = false;
								}
							}

							if (menu_uygunlugu == true) {
								LinearLayout layout = new LinearLayout(getApplicationContext());
								layout.setOrientation(LinearLayout.HORIZONTAL);
								layout.setLayoutParams(a_layout_parameters);
								layout.setBackgroundResource(R.drawable.d_menu_btn);
								layout.setPadding(20, 10, 10, 20);

								if (genislikAl() >= 1079) {
									layout.setPadding(40, 20, 20, 40);
								}

								ImageView d_icon = new ImageView(getApplicationContext());
								d_icon.setAdjustViewBounds(true);
								d_icon.setLayoutParams(d_icon_yapi);
								Picasso.get().load(Constants.sabit_menu_icon[s]).into(d_icon);
								layout.addView(d_icon);

								TextView d_baslik = new TextView(getApplicationContext());
								d_baslik.setText(Constants.sabit_menu_baslik[s]);
								d_baslik.setTextColor(Color.parseColor("#ffffff"));
								d_baslik.setTextSize(15f);
								d_baslik.setPadding(20, 10, 0, 0);

								if (tabletDetection() >= 6.5f) {
									d_baslik.setTextSize(26f);
									d_baslik.setPadding(20, 13, 0, 0);
								}

								if (genislikAl() >= 1079) {
									d_baslik.setPadding(40, 20, 0, 0);
								}

								layout.addView(d_baslik);

								// The loop index is copied into a final local so the click
								// listener can capture it.
								final int finalS = s;
								layout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										String[] keyword = { "bos" };
										Intent intent = new Intent(TestActivity.this, MainActivity.class);
										intent.putExtra("menu_ids", Constants.sabit_menu_id[finalS]);
										intent.putExtra("weblink", keyword);
										startActivity(intent);
									}
								});

								d_menu_listesi.addView(layout);
							}
						}

						for (int i = 0; i < dataArr.length(); i++) {
							JSONObject obj = dataArr.getJSONObject(i);

							LinearLayout layout = new LinearLayout(getApplicationContext());
							layout.setOrientation(LinearLayout.HORIZONTAL);
							layout.setLayoutParams(a_layout_parameters);
							layout.setBackgroundResource(R.drawable.d_menu_btn);
							layout.setPadding(20, 10, 10, 20);

							if (genislikAl() >= 1079) {
								layout.setPadding(40, 20, 20, 40);
							}

							ImageView d_icon = new ImageView(getApplicationContext());
							d_icon.setAdjustViewBounds(true);
							d_icon.setLayoutParams(d_icon_yapi);

							Picasso.get().load(obj.getString("icon_png")).into(d_icon);
							layout.addView(d_icon);

							TextView d_baslik = new TextView(getApplicationContext());
							d_baslik.setText(obj.getString("baslik"));
							d_baslik.setTextColor(Color.parseColor("#ffffff"));
							d_baslik.setTextSize(15f);
							d_baslik.setPadding(20, 10, 0, 0);

							if (tabletDetection() >= 6.5f) {
								d_baslik.setTextSize(26f);
								d_baslik.setPadding(20, 13, 0, 0);
							}

							if (genislikAl() >= 1079) {
								d_baslik.setPadding(40, 20, 0, 0);
							}

							layout.addView(d_baslik);

							// Passes the entry's link and title to MainActivity with menu id 5.
							final String[] weblinki = { obj.getString("link"), obj.getString("baslik") };
							layout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(TestActivity.this, MainActivity.class);
									intent.putExtra("menu_ids", 5);
									intent.putExtra("weblink", weblinki);
									startActivity(intent);
								}
							});

							d_menu_listesi.addView(layout);
						}
					} else {
						// Only code 1050 acts: it clears the login flag, opens the splash screen
						// and asks for a new login without finishing this activity.
						int errorCode = jsonData.getInt("errorCode");
						if (errorCode == 1050) {
							Helper.setUserLoggedIn(TestActivity.this, false);
							Intent splashIntent = new Intent(TestActivity.this, SplashActivity.class);
							startActivity(splashIntent);
							Toast.makeText(TestActivity.this, "Lütfen Tekrar Giriş Yapın.", Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(TestActivity.this, "Menü yüklenemedi, lütfen daha sonra tekrar deneyiniz.", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Returns the physical diagonal in inches from pixel counts and dpi per axis. Example:
	 * 1080x1920 at 420 dpi gives 2.571 and 4.571 inches, and sqrt(6.612 + 20.898) is about 5.25,
	 * below the 6.5 threshold used for larger text.
	 */
	public double tabletDetection() {
		DisplayMetrics m = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m);
		float yInch = (float) m.heightPixels / m.ydpi;
		float xInch = (float) m.widthPixels / m.xdpi;
		double diagonal = Math.sqrt(xInch * xInch + yInch * yInch);

		return diagonal;
	}
}
