/*
 * Binds a list of Unite items to ListView rows that show the unit name, how many topics it holds
 * and an image loaded with Glide. The adapter keeps the caller's list and answers getCount and
 * getItem from it. getView inflates the row layout only when no recycled row is given and keeps a
 * view holder in the row's tag. Of the layout's fields, only the title, subtitle and photo are
 * filled; the second subtitle and the time field are hidden on each bind.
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
import com.zentaza.zentaza.pojos.Unite;

import java.util.ArrayList;
import java.util.Hashtable;

public class DersListAdapter extends ArrayAdapter<Unite> {


	   private final Activity activity;
	    private ArrayList<Unite> arrayListUnite;
	    static Hashtable<Integer, View> allViews = new Hashtable<Integer, View>();

	    private static class ViewHolder {
	        RelativeLayout container;
	        TextView title;
	        TextView subtitle;
	        TextView subtitle2;
	        TextView timeInfo;
	        ImageView photo;

	    }
	    
		public DersListAdapter(Activity activity, int textViewResourceId, ArrayList<Unite> objects) {
			// ArrayAdapter receives no objects, so the overrides of getCount and getItem below are
			// what make the rows appear at all.
			super(activity, textViewResourceId);
            this.activity = activity;
            this.arrayListUnite=objects;
		}
		
		 @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        View rowView = convertView;

		        // reuse views
		        ViewHolder viewHolder = null;
		        if (rowView == null) {
		        	LayoutInflater inflater = activity.getLayoutInflater();
		        	// KonuListAdapter and SatinAldigimDerslerAdapter inflate this same layout, so
		        	// the view ids looked up below must stay in step with theirs.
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
		            viewHolder = (ViewHolder) rowView.getTag();
		        }

		        Unite unite = arrayListUnite.get(position);
		        viewHolder.title.setText(unite.getAd());
		        // The topic count is the size of getKonular(); a unit with 4 topics shows "4
		        // Konu", and a null topic list would throw a NullPointerException here.
		        viewHolder.subtitle.setText(unite.getKonular().size() + " Konu");

                // Glide ties the request to the activity's lifecycle; a new load into the same
                // ImageView replaces the earlier request for it, so a recycled row does not end up
                // showing the previous unit's image.
                Glide.with(activity).load(unite.getResim()).into(viewHolder.photo);
                // Both fields are hidden on each call rather than only at inflation, so the result
                // is the same whether the row is new or recycled.
                viewHolder.subtitle2.setVisibility(View.GONE);
                viewHolder.timeInfo.setVisibility(View.GONE);

		        return rowView;
		    }

			 @Override
			    public int getCount() {
			 		
			        // Read from the stored list, so an empty list shows no rows.
			        return arrayListUnite.size();
			    }
			@Override
			public Unite getItem(int position) {
			    return arrayListUnite.get(position);
	    }

}
