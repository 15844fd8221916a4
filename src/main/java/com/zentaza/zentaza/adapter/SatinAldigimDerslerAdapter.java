/*
 * Binds the user's purchased courses, Ders items, to ListView rows showing the course name, three
 * totals (units, topics and minutes) and an image loaded with Glide. The caller's list and a
 * FragmentSatinAldigimDersler reference are stored at construction, and getCount, getItem and
 * getView read the list. Each bind first copies MainActivity.inc_boyutu into a field, then reuses
 * or inflates the row, keeping a view holder in the row's tag. Each total is written with its
 * number on one line and its label on the next.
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
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.fragment.FragmentSatinAldigimDersler;
import com.zentaza.zentaza.pojos.Ders;
import com.zentaza.zentaza.pojos.Kategori;
import com.zentaza.zentaza.pojos.Response.Test;

import java.util.ArrayList;
import java.util.Hashtable;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SatinAldigimDerslerAdapter extends ArrayAdapter<Ders> {

    /**
     * Holds the last value read from MainActivity.inc_boyutu, set at the start of each getView.
     */
    double incverisi = 0;

	   FragmentSatinAldigimDersler fragmentSatinAldigimDersler;
       private final Activity activity;
	    /**
	     * The caller's list itself; row positions index straight into it.
	     */
	    private ArrayList<Ders> arrayListDers;
	    static Hashtable<Integer, View> allViews = new Hashtable<Integer, View>();

	    private static class ViewHolder {
	        RelativeLayout container;
	        TextView title;
	        TextView subtitle;
	        TextView subtitle2;
	        TextView timeInfo;
	        ImageView photo;

	    }

	public SatinAldigimDerslerAdapter(Activity activity, int textViewResourceId, ArrayList<Ders> objects, FragmentSatinAldigimDersler fragmentSatinAldigimDersler) {
			// ArrayAdapter receives no objects, so the getCount and getItem overrides below are
			// what supply the rows.
			super(activity, textViewResourceId);
            this.activity = activity;
            this.arrayListDers=objects;
		    this.fragmentSatinAldigimDersler = fragmentSatinAldigimDersler;
		}
		
		 @Override
		    public View getView(int position, View convertView, ViewGroup parent) {

            // Read fresh on each bind, so the 6.5 check below sees the current static value
            // whenever a new row is inflated.
            incverisi = MainActivity.inc_boyutu;

             View rowView = convertView;


		        // reuse views
		        ViewHolder viewHolder = null;
		        if (rowView == null) {
		        	LayoutInflater inflater = activity.getLayoutInflater();

                    if(incverisi >= 6.5){
                        rowView = inflater.inflate(R.layout.list_view_satin_aldigim_dersler_item, parent, false);
                    }
                    else {
                        rowView = inflater.inflate(R.layout.list_view_satin_aldigim_dersler_item, parent, false);
                    }
		        	viewHolder = new ViewHolder();
		        	// These ids belong to the shared purchased-lessons item layout, which
		        	// DersListAdapter and KonuListAdapter also use.
		        	viewHolder.title = (TextView) rowView.findViewById(R.id.soru_bankasi_item_title);
		        	viewHolder.subtitle = (TextView) rowView.findViewById(R.id.soru_bankasi_item_subtitle);
		        	viewHolder.subtitle2 = (TextView) rowView.findViewById(R.id.soru_bankasi_item_subtitle2);
		        	viewHolder.timeInfo = (TextView) rowView.findViewById(R.id.soru_bankasi_item_timeInfo);
                    viewHolder.photo = (ImageView) rowView.findViewById(R.id.soru_bankasi_item_photo);

		        	rowView.setTag(viewHolder);
		        } else {
		            // Every row inflated above got its holder in the tag, so the cast holds for
		            // recycled rows.
		            viewHolder = (ViewHolder) rowView.getTag();
		        }

		        Ders ders = arrayListDers.get(position);
		        viewHolder.title.setText(ders.getAd());
		        // The newline puts the number above the label, so a getUniteToplam of 5 shows "5"
		        // with "Kategori" on the next line; the two lines after it do the same for topics
		        // and minutes.
		        viewHolder.subtitle.setText(ders.getUniteToplam() + "\nKategori");
		        viewHolder.subtitle2.setText(ders.getKonuToplam() + "\nDers");
		        viewHolder.timeInfo.setText(ders.getSureToplam() + "\nDakika");

                // With a radius of 0 and margin 0, corners stay square even though the image still
                // passes through bitmapTransform.
                MultiTransformation transformation = new MultiTransformation<>(new RoundedCornersTransformation(0,0, RoundedCornersTransformation.CornerType.ALL));

                // Glide is tied to the activity's lifecycle, and a new load into a recycled view
                // replaces that view's earlier request.
                Glide.with(activity)
						.load(ders.getResim())
                        .apply(RequestOptions.bitmapTransform(transformation))
						.into(viewHolder.photo);

		        return rowView;
		    }

			private String getTotalTestTime(Kategori mKategori){
				int time = 0;
				for(Test test:mKategori.getArrayListTests()){
					time = time + Integer.parseInt(test.getSure());
				}
				String timeInfo = "Toplam "+time+" dk";
				if(time>60){
					timeInfo += ", "+time/60+" saat "+time%60+" dk";
				}
				return timeInfo;
			}
			 @Override
			    public int getCount() {
			 		
			        // Read from the stored list, so an empty list shows no rows.
			        return arrayListDers.size();
			    }
			@Override
			public Ders getItem(int position) {
			    return arrayListDers.get(position);
	    }

}
