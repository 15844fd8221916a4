/*
 * Shows a reduced-height preview of one exam passed in the launching intent and sends the user
 * either to its result or to the exam itself. onCreate sizes the window, binds the views and then
 * calls processIntent. processIntent reads the serialized Deneme into a field and fills the title,
 * subtitle and button, switching to a result style when the exam is already solved. onClick reads
 * that same field and a connectivity flag to choose the next screen. The two JSON helpers build
 * Soru objects from a "sorular" array and, for each question, its Cevap list from that question's
 * own "cevaplar" array.
 */
package com.zentaza.zentaza;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaza.zentaza.pojos.Cevap;
import com.zentaza.zentaza.pojos.Deneme;
import com.zentaza.zentaza.pojos.Soru;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DenemeSinaviPreviewActivity extends Activity implements View.OnClickListener {

	TextView test_preview_title,test_preview_subtitle,test_preview_download_text,deneme_btn_aa,aciklama_txt_01,aciklama_txt_02;
	Button test_preview_close;

	LinearLayout test_preview_start;
	
	Deneme deneme;
	
	/**
	 * Connectivity is sampled in onCreate and onResume and only read on a start click, so a change
	 * while the screen stays visible is not seen until the activity resumes.
	 */
	boolean isNetworkAvailable=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_deneme_sinavi_preview);
		
		this.isNetworkAvailable=Helper.isOnline(this);

		DisplayMetrics dm = getResources().getDisplayMetrics();
	    int width = dm.widthPixels;
	    int height = dm.heightPixels;

		// Full width and 80% of the height, truncated by the cast; a 1080x1920 screen gives a
		// 1080x1536 window.
		getWindow().setLayout((int)(width), (int)(height*0.8));
		
		test_preview_title=(TextView)findViewById(R.id.test_preview_title);
		test_preview_subtitle=(TextView)findViewById(R.id.test_preview_subtitle);
		test_preview_close=(Button)findViewById(R.id.test_preview_close);
		deneme_btn_aa=(TextView)findViewById(R.id.deneme_btn_aa);
		
		test_preview_close.setOnClickListener(this);
		
		aciklama_txt_01=(TextView)findViewById(R.id.aciklama_txt_01);
		aciklama_txt_02=(TextView)findViewById(R.id.aciklama_txt_02);
		
		test_preview_download_text=(TextView)findViewById(R.id.test_preview_download_text);
		
		test_preview_start=(LinearLayout)findViewById(R.id.test_preview_start);
		test_preview_start.setOnClickListener(this);
		
		// Must come after every findViewById above, because processIntent writes into those views.
		processIntent(getIntent());
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        this.isNetworkAvailable=Helper.isOnline(this);
    }
	



	@Override
	public void onClick(View view) {
		switch( view.getId() )
		{
			case R.id.test_preview_close:
			{
				this.finish();
			}
			break;
			
			case R.id.test_preview_start:
			{
				if(isNetworkAvailable)
				{
					// A solved exam opens the result flow; an unsolved one starts the exam.
					if(this.deneme.isCozuldu())
					{
						SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor editor = sharedPref.edit();
						// commit writes synchronously, so the exam id is already stored when
						// MainActivity starts below.
						editor.putString("deneme_id", this.deneme.getId());
						editor.commit();
						
						String [] weblink_array={"bos"};
						
						Intent firstIntent = new Intent(this, MainActivity.class);
						firstIntent.putExtra("menu_ids", -12);
						firstIntent.putExtra("weblink", weblink_array);
						startActivity(firstIntent);
					}
					else
					{
						Intent si = new Intent(this, DenemeSinaviActivity.class);
						// Hands the Deneme on under the same "serialized_object" key this activity
						// reads its own extra from.
						si.putExtra("serialized_object", this.deneme);
						startActivity(si);
					}
				}
				else
				{
			    	Toast.makeText(this, "İnternet olmadan kullanamazsınız", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}
	
	private void processIntent(Intent intent)
	{
		// With no intent or no extras it returns before deneme is set and the views keep their
		// layout defaults.
		if(intent==null)
		{
			return;
		}
		Bundle bundle=intent.getExtras();
		if(bundle==null)
		{
			return;
		}
		this.deneme=(Deneme)bundle.getSerializable("serialized_object");
		
		test_preview_title.setText(""+this.deneme.getAd());
		
		if(this.deneme.isCozuldu())
		{
			test_preview_start.setBackgroundResource(R.drawable.test_preview_sonuc_test_background);
			this.deneme_btn_aa.setText("DENEME SONUCU");
			// Both explanation lines are hidden only in the solved case; the unsolved case leaves
			// them as laid out.
			aciklama_txt_01.setVisibility(View.GONE);
			aciklama_txt_02.setVisibility(View.GONE);
			
			this.test_preview_subtitle.setText("Bu deneme sınavına "+this.deneme.getGirisTarihi()+" tarihinde girmiştiniz.\n\nSonucunuzu görmek için aşağıdaki butona tıklayınız.\n\n");
		}
		else
		{
			// The subtitle is built from the exam's name, category and duration fields.
			this.test_preview_subtitle.setText(""+this.deneme.getAd()+" bölümlerinden oluşan toplam "+this.deneme.getKategori()+" bölüm ve "+this.deneme.getSure()+" dakikalık deneme sınavına başlamak üzeresiniz.");
		}
	}
	
	//SORULARI CEKELIM
	private ArrayList<Soru> getSoruArray(JSONObject obj)  throws Exception
	{
		
		ArrayList<Soru> soru_list=new ArrayList<Soru>();
		
		// org.json getters throw when a key is missing or has the wrong type, so one bad question
		// aborts the whole list through the declared exception.
		JSONArray jArray = obj.getJSONArray("sorular");
		
		for (int i = 0; i < jArray.length(); i++) {
		
			Soru soru=new Soru();
			
			JSONObject jObject=jArray.getJSONObject(i);
			
			String id=jObject.getString("id");
			String text=jObject.getString("soru");
			String type=jObject.getString("tip");
			String solution_video_ios=jObject.getString("cozumvideo_ios");
			String solution_video_android=jObject.getString("cozumvideo_android");
			boolean is_solution_video=jObject.getBoolean("cozumlu");
			boolean is_math=jObject.getBoolean("is_math");
			boolean is_image=jObject.getBoolean("is_image");
			// is_image only triggers an empty debug log here; the flag is still stored on the Soru
			// below.
			if(is_image)
			{
				Log.d("DOPING_HAFIZA_LOG_TAG","");
			}
				
			
			// Answers are read from this question's object, so each Soru gets only its own
			// choices.
			ArrayList<Cevap> c_array=this.getCevaplarArray(jObject);
			
			soru.setId(id);
			soru.setSoru(text);
			soru.setTip(type);
			soru.setCozumvideo_ios(solution_video_ios);
			soru.setCozumvideo_android(solution_video_android);
			soru.setCozumlu(is_solution_video);
			soru.setIs_math(is_math);
			soru.setIs_image(is_image);
			
			soru.setCevaplar(c_array);
			
			soru_list.add(soru);
		}
		
		return soru_list;
	}
	
	//CEVAPLARI CEKELIM
	private ArrayList<Cevap> getCevaplarArray(JSONObject obj)  throws Exception
	{
		ArrayList<Cevap> cevap_list=new ArrayList<Cevap>();
		
		// Every answer needs all five keys read below, or the exception propagates to
		// getSoruArray.
		JSONArray jArray = obj.getJSONArray("cevaplar");
		
		for (int i = 0; i < jArray.length(); i++) {
			
			Cevap cevap=new Cevap();
			JSONObject jObject=jArray.getJSONObject(i);
			String id=jObject.getString("id");
			String text=jObject.getString("baslik_orjinal");
			boolean dogru=jObject.getBoolean("dogru");
			boolean is_math=jObject.getBoolean("is_math");
			boolean is_image=jObject.getBoolean("is_image");
			
			cevap.setId(id);
			cevap.setBaslik(text);
			cevap.setDogru(dogru);
			cevap.setIs_math(is_math);
			cevap.setIs_image(is_image);
			
			cevap_list.add(cevap);
		}
		return cevap_list;
	}
	

}
