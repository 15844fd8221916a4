/*
 * Binds the purchased units, Unite items, to ListView rows showing the name, topic count, a watch
 * percentage as both text and a progress bar, a marker shown only for doping units, and an image
 * with rounded corners. The caller's list is stored and read by getCount, getItem and getView.
 * Rows are inflated once and then reused through a view holder kept in the row's tag. Each bind
 * sets every shown field, including the marker's visibility, so values from a recycled row never
 * carry over.
 */
package com.zentaza.zentaza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.pojos.Kategori;
import com.zentaza.zentaza.pojos.Response.Test;
import com.zentaza.zentaza.pojos.Unite;

import java.util.ArrayList;
import java.util.Hashtable;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SatinAldigimDersAdapter extends ArrayAdapter<Unite> {


	   private final Activity activity;
	    /**
	     * The caller's list itself, not a copy; each row position indexes straight into it.
	     */
	    private ArrayList<Unite> arrayListDers;
	    static Hashtable<Integer, View> allViews = new Hashtable<Integer, View>();

	    private static class ViewHolder {
	        RelativeLayout container;
	        TextView title;
	        TextView subtitle;
	        ImageView photo;
	        ProgressBar progressBar;
	        TextView izlemeIstatistikText;
	        LinearLayout isDopingContainer;

	    }
	    
		public SatinAldigimDersAdapter(Activity activity, int textViewResourceId, ArrayList<Unite> objects) {
			// No objects are passed up to ArrayAdapter, so getCount and getItem below must read
			// arrayListDers.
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
		        	// Inflated only when the ListView has no recycled row to offer; the view ids
		        	// found below must exist in this layout.
		        	rowView = inflater.inflate(R.layout.list_view_satin_aldigim_ders_item, parent, false);
		            // configure view holder
		        	viewHolder = new ViewHolder();
		        	viewHolder.title = (TextView) rowView.findViewById(R.id.title);
		        	viewHolder.subtitle = (TextView) rowView.findViewById(R.id.subtitle);
		        	viewHolder.izlemeIstatistikText = (TextView) rowView.findViewById(R.id.izlemeIstatistikText);
		        	viewHolder.progressBar = (ProgressBar) rowView.findViewById(R.id.progressBar);
		        	viewHolder.isDopingContainer = (LinearLayout) rowView.findViewById(R.id.isDopingContainer);
                    viewHolder.photo = (ImageView) rowView.findViewById(R.id.photo);

		        	rowView.setTag(viewHolder);
		        } else {
		            // Each row inflated above was given its holder in the tag, so recycled rows
		            // always have one.
		            viewHolder = (ViewHolder) rowView.getTag();
		        }

		        Unite model = arrayListDers.get(position);
		        viewHolder.title.setText(model.getAd());
		        // The topic count comes from the size of getKonular(), for example "6 Konu".
		        viewHolder.subtitle.setText(model.getKonular().size() + " Konu");
		        // The same percentage feeds both the text and the bar, so a value of 75 shows
		        // "İzleme İstatistiğiniz: %75" and sets the progress to 75.
		        viewHolder.izlemeIstatistikText.setText("İzleme İstatistiğiniz: %"+model.getIzleme_yuzde());
		        viewHolder.progressBar.setProgress(model.getIzleme_yuzde());
		        
		        // Only a doping value of exactly 1 shows the marker; any other value hides it with
		        // INVISIBLE, which keeps its space so rows line up the same. Setting visibility in
		        // both branches stops a recycled row from keeping the marker of an earlier doping
		        // unit.
		        if(model.getDoping() == 1) {
		        	viewHolder.isDopingContainer.setVisibility(View.VISIBLE);
		        }else {
		        	viewHolder.isDopingContainer.setVisibility(View.INVISIBLE);
		        }

                // A 15 px radius with zero margin on all four corners, built anew for each bind.
                MultiTransformation transformation = new MultiTransformation<>(new RoundedCornersTransformation(15,0, RoundedCornersTransformation.CornerType.ALL));
				// bitmapTransform applies the rounded corners to the loaded image; a load into a
				// recycled view replaces that view's earlier request.
				Glide.with(activity)
						.load(model.getResim())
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
			 		
			        // An empty list gives zero rows.
			        return arrayListDers.size();
			    }
			@Override
			public Unite getItem(int position) {
			    return arrayListDers.get(position);
	    }

}
