/*
 * Binds Kategori items to question-bank rows showing the category name, how many tests it holds
 * and an image loaded with Glide. The caller's list and a FragmentSoruBankasi reference are stored
 * at construction, and getCount, getItem and getView read the list. For each row getView also sums
 * the category's test durations through getTotalTestTime and writes the result into the time
 * field. Rows are inflated once and reused through a view holder kept in the row's tag.
 */
package com.zentaza.zentaza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.fragment.FragmentSoruBankasi;
import com.zentaza.zentaza.pojos.Kategori;
import com.zentaza.zentaza.pojos.Response.Test;

import java.util.ArrayList;
import java.util.Hashtable;

public class SoruBankasiAdapter extends ArrayAdapter<Kategori> {


	   FragmentSoruBankasi fragmentSoruBankasi;
	   private final Activity activity;
	    /**
	     * The caller's list object, not a copy; positions index straight into it.
	     */
	    private ArrayList<Kategori> arrayListKategori;
	    static Hashtable<Integer, View> allViews = new Hashtable<Integer, View>();

	    private static class ViewHolder {
	        RelativeLayout container;
	        TextView title;
	        TextView subtitle;
	        TextView timeInfo;
	        ImageView photo;

	    }
	    
		public SoruBankasiAdapter(Activity activity, int textViewResourceId, ArrayList<Kategori> objects,FragmentSoruBankasi fragmentSoruBankasi) {
			// No objects go to ArrayAdapter, so getCount and getItem are overridden below to read
			// arrayListKategori.
			super(activity, textViewResourceId);
            this.activity = activity;
            this.arrayListKategori=objects;
		    this.fragmentSoruBankasi = fragmentSoruBankasi;
		}
		
		 @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        View rowView = convertView;

		        // reuse views
		        ViewHolder viewHolder = null;
		        if (rowView == null) {
		        	LayoutInflater inflater = activity.getLayoutInflater();
		        	rowView = inflater.inflate(R.layout.list_view_soru_bankasi_item, parent, false);
		            // configure view holder
		        	viewHolder = new ViewHolder();
		        	viewHolder.title = (TextView) rowView.findViewById(R.id.soru_bankasi_item_title);
		        	viewHolder.subtitle = (TextView) rowView.findViewById(R.id.soru_bankasi_item_subtitle);
		        	viewHolder.timeInfo = (TextView) rowView.findViewById(R.id.soru_bankasi_item_timeInfo);
                    viewHolder.photo = (ImageView) rowView.findViewById(R.id.soru_bankasi_item_photo);
		        	rowView.setTag(viewHolder);
		        } else {
		            // Rows inflated above always carry their holder, so the cast holds on reuse.
		            viewHolder = (ViewHolder) rowView.getTag();
		        }

		        Kategori mKategori = arrayListKategori.get(position);
		        viewHolder.title.setText(mKategori.getAd());
		        // The test count is the size of getArrayListTests(), for example "8 Test"; a null
		        // test list would throw here.
		        viewHolder.subtitle.setText(mKategori.getArrayListTests().size() + " Test");
		        String timeInfo = getTotalTestTime(mKategori);
		        viewHolder.timeInfo.setText(timeInfo);
		        viewHolder.timeInfo.setVisibility(View.GONE);

                Glide.with(activity).load(mKategori.getResim()).into(viewHolder.photo);

		        return rowView;
		    }

			/**
			 * Adds up each test's duration as an int and formats the total, adding hours and
			 * minutes when it exceeds an hour; an empty test list gives "Toplam 0 dk".
			 */
			private String getTotalTestTime(Kategori mKategori){
				int time = 0;
				for(Test test:mKategori.getArrayListTests()){
					// Integer.parseInt throws NumberFormatException for a null or non-numeric
					// duration, and that exception leaves getView unhandled.
					time = time + Integer.parseInt(test.getSure());
				}
				String timeInfo = "Toplam "+time+" dk";
				// The check is strictly greater than 60, so 60 gives just "Toplam 60 dk", while
				// 135 gives "Toplam 135 dk, 2 saat 15 dk" from 135/60 = 2 and 135%60 = 15.
				if(time>60){
					timeInfo += ", "+time/60+" saat "+time%60+" dk";
				}
				return timeInfo;
			}
			 @Override
			    public int getCount() {
			 		
			        // An empty list gives zero rows.
			        return arrayListKategori.size();
			    }
			@Override
			public Kategori getItem(int position) {
			    return arrayListKategori.get(position);
	    }


}
