/*
 * Binds a list of Konu items to ListView rows that show the topic name, its duration in minutes
 * and an image loaded with Glide. The caller's list is stored and used by getCount, getItem and
 * getView, since ArrayAdapter itself is given no items. Rows reuse the purchased-lessons item
 * layout through a view holder kept in the row's tag, and the layout's second subtitle and time
 * fields are hidden on each bind.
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
import com.zentaza.zentaza.pojos.Konu;

import java.util.ArrayList;
import java.util.Hashtable;

public class KonuListAdapter extends ArrayAdapter<Konu> {


	   private final Activity activity;
	    /**
	     * Same object the caller passed in, so edits to it are seen by this adapter.
	     */
	    private ArrayList<Konu> arrayListKonu;
	    static Hashtable<Integer, View> allViews = new Hashtable<Integer, View>();

	    private static class ViewHolder {
	        RelativeLayout container;
	        TextView title;
	        TextView subtitle;
	        TextView subtitle2;
	        TextView timeInfo;
	        ImageView photo;

	    }
	    
		public KonuListAdapter(Activity activity, int textViewResourceId, ArrayList<Konu> objects) {
			// No objects are handed to ArrayAdapter, which is why getCount and getItem are
			// overridden.
			super(activity, textViewResourceId);
            this.activity = activity;
            this.arrayListKonu=objects;
		}
		
		 @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        View rowView = convertView;

		        // reuse views
		        ViewHolder viewHolder = null;
		        if (rowView == null) {
		        	LayoutInflater inflater = activity.getLayoutInflater();
		        	// The same row layout as DersListAdapter, so the soru_bankasi ids below must
		        	// exist in it.
		        	rowView = inflater.inflate(R.layout.list_view_satin_aldigim_dersler_item, parent, false);
		            // configure view holder
		        	viewHolder = new ViewHolder();
		        	viewHolder.title = (TextView) rowView.findViewById(R.id.soru_bankasi_item_title);
		        	viewHolder.subtitle = (TextView) rowView.findViewById(R.id.soru_bankasi_item_subtitle);
                    viewHolder.subtitle2 = (TextView) rowView.findViewById(R.id.soru_bankasi_item_subtitle2);
                    viewHolder.timeInfo = (TextView) rowView.findViewById(R.id.soru_bankasi_item_timeInfo);
                    viewHolder.photo = (ImageView) rowView.findViewById(R.id.soru_bankasi_item_photo);

		        	rowView.setTag(viewHolder);
		        } else {
		            // Every row this adapter inflates has its holder set in the tag, so the cast
		            // holds for recycled rows.
		            viewHolder = (ViewHolder) rowView.getTag();
		        }

		        Konu konu = arrayListKonu.get(position);
		        viewHolder.title.setText(konu.getAd());
		        // The duration is shown with a short unit label, for example a getSure of 12 reads
		        // "12 dk".
		        viewHolder.subtitle.setText(konu.getSure() + " dk");

                // Loads the image named by getResim into the cached photo view; a new load into a
                // recycled view replaces its earlier request.
                Glide.with(activity).load(konu.getResim()).into(viewHolder.photo);
                viewHolder.subtitle2.setVisibility(View.GONE);
                // Hidden on each bind, so a recycled row ends in the same state as a freshly
                // inflated one.
                viewHolder.timeInfo.setVisibility(View.GONE);

		        return rowView;
		    }

			 @Override
			    public int getCount() {
			 		
			        return arrayListKonu.size();
			    }
			@Override
			public Konu getItem(int position) {
			    return arrayListKonu.get(position);
	    }

}
