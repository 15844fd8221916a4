/*
 * Binds Konu items from a purchased unit to ListView rows that show the topic name, how often the
 * user has watched it, its length in minutes and a rounded-corner image. The caller's list is
 * stored and used by getCount, getItem and getView, as ArrayAdapter is given no items. Rows are
 * inflated once and reused through a view holder kept in the row's tag, and the watch subtitle
 * gets both its text and colour on each bind.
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
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.pojos.Konu;

import java.util.ArrayList;
import java.util.Hashtable;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SatinAldigimDersUniteAdapter extends ArrayAdapter<Konu> {


	   private final Activity activity;
	    /**
	     * Holds the caller's list by reference; row positions index directly into it.
	     */
	    private ArrayList<Konu> arrayListDers;
	    static Hashtable<Integer, View> allViews = new Hashtable<Integer, View>();

	    private static class ViewHolder {
	        RelativeLayout container;
	        TextView title;
	        TextView subtitle;
	        TextView totalTime;
	        ImageView photo;

	    }
	    
		public SatinAldigimDersUniteAdapter(Activity activity, int textViewResourceId, ArrayList<Konu> objects) {
			// The superclass gets no objects, so the item count and item lookup come from the
			// overrides below.
			super(activity, textViewResourceId);
            this.activity = activity;
            this.arrayListDers=objects;
		}
		
		 @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        View rowView = convertView;

		        // reuse views
		        ViewHolder viewHolder = null;
		        if (rowView == null) {
		        	LayoutInflater inflater = activity.getLayoutInflater();
		        	rowView = inflater.inflate(R.layout.list_view_satin_aldigim_ders_unite_item, parent, false);
		            // configure view holder
		        	viewHolder = new ViewHolder();
		        	viewHolder.title = (TextView) rowView.findViewById(R.id.title);
		        	viewHolder.subtitle = (TextView) rowView.findViewById(R.id.subtitle);
                    viewHolder.totalTime = (TextView) rowView.findViewById(R.id.totalTime);
		        	viewHolder.photo = (ImageView) rowView.findViewById(R.id.photo);

		        	rowView.setTag(viewHolder);
		        } else {
		            // Rows inflated above always have their holder in the tag, so the cast holds
		            // on reuse.
		            viewHolder = (ViewHolder) rowView.getTag();
		        }

		        Konu model = arrayListDers.get(position);
		        viewHolder.title.setText(model.getAd());
		        
		        // A watch count of 0 shows "Bu dersi izlemediniz" in the lipstick colour; any
		        // other value, for example 3, shows "3 kez izlediniz" in deep_sea_blue. Both
		        // branches set text and colour, so a recycled row does not keep the other state's
		        // colour.
		        if(model.getIzleme() == 0) {
				        	viewHolder.subtitle.setText("Bu dersi izlemediniz");
				        	viewHolder.subtitle.setTextColor(activity.getResources().getColor(R.color.lipstick));	
		        }else {
		        	viewHolder.subtitle.setTextColor(activity.getResources().getColor(R.color.deep_sea_blue));
		        	viewHolder.subtitle.setText(model.getIzleme() + " kez izlediniz");	
		        }
		        
		        // The length is shown with the minute label, for example a getSure of 25 reads "25
		        // dk".
		        viewHolder.totalTime.setText(model.getSure() + " dk");		        

                // Rounds all four corners with a 15 px radius and zero margin, the same look as
                // SatinAldigimDersAdapter.
                MultiTransformation transformation = new MultiTransformation<>(new RoundedCornersTransformation(15,0, RoundedCornersTransformation.CornerType.ALL));
				// The transformation is applied to the bitmap Glide loads from getResim; a new
				// load into a recycled view replaces its earlier request.
				Glide.with(activity)
						.load(model.getResim())
                        .apply(RequestOptions.bitmapTransform(transformation))
						.into(viewHolder.photo);


		        return rowView;
		    }

			 @Override
			    public int getCount() {
			 		
			        return arrayListDers.size();
			    }
			@Override
			public Konu getItem(int position) {
			    return arrayListDers.get(position);
	    }

}
