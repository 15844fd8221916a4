/*
 * Supplies ListView rows for a list of Deneme items, each showing its name, description, question
 * count and duration. The caller's list is stored at construction, and getCount, getItem and
 * getView all read that list by position. Rows follow the view-holder pattern: the layout is
 * inflated and its text views found only when no recycled row is passed in, and the holder then
 * rides along in the row's tag.
 */
package com.zentaza.zentaza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaza.zentaza.R;
import com.zentaza.zentaza.pojos.Deneme;

import java.util.ArrayList;
import java.util.Hashtable;

public class DenemeSinavlariListAdapter extends ArrayAdapter<Deneme> {


	   private final Activity activity;
	    /**
	     * The caller's list object itself, not a copy, so later changes the caller makes to it
	     * show up in getCount and getView.
	     */
	    private ArrayList<Deneme> arrayListDeneme;
	    static Hashtable<Integer, View> allViews = new Hashtable<Integer, View>();

	    /**
	     * Caches the child views looked up at inflation so that a recycled row can be bound
	     * without calling findViewById again.
	     */
	    private static class ViewHolder {
	        RelativeLayout container;
	        TextView title;
	        TextView subtitle;
	        TextView questionCount;
	        TextView videoCozumlu;

	    }
	    
		public DenemeSinavlariListAdapter(Activity activity, int textViewResourceId, ArrayList<Deneme> objects) {
			// Only the context and resource id reach ArrayAdapter, so its own item list stays
			// empty; that is why getCount and getItem are overridden to read arrayListDeneme
			// instead.
			super(activity, textViewResourceId);
            this.activity = activity;
            this.arrayListDeneme=objects;
		}
		
		 @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        View rowView = convertView;

		        // reuse views
		        ViewHolder viewHolder = null;
		        if (rowView == null) {
		        	LayoutInflater inflater = activity.getLayoutInflater();
		        	rowView = inflater.inflate(R.layout.list_view_test_item, parent, false);
		            // configure view holder
		        	viewHolder = new ViewHolder();
		        	viewHolder.title = (TextView) rowView.findViewById(R.id.test_item_title);
		        	viewHolder.subtitle = (TextView) rowView.findViewById(R.id.test_item_subtitle);
                    viewHolder.questionCount = (TextView) rowView.findViewById(R.id.test_item_total_question_count);
		        	viewHolder.videoCozumlu = (TextView) rowView.findViewById(R.id.test_item_video_cozumlu);
		        	rowView.setTag(viewHolder);
		        } else {
		            // A recycled row always carries a holder here, because every row this adapter
		            // inflates gets one set in its tag.
		            viewHolder = (ViewHolder) rowView.getTag();
		        }

		        Deneme deneme = arrayListDeneme.get(position);

		        viewHolder.title.setText(deneme.getAd());
                viewHolder.subtitle.setText(deneme.getAciklama());
		        // The number comes before the label, so an item with 20 questions reads "20 soru";
		        // the next line puts getSure into the videoCozumlu view the same way, for example
		        // 40 becomes "40 dakika".
		        viewHolder.questionCount.setText(deneme.getSoru() + " soru");
		        viewHolder.videoCozumlu.setText(deneme.getSure() + " dakika");

		        return rowView;
		    }
			 @Override
			    public int getCount() {
			 		
			        // An empty list gives zero rows, so getView is never asked for a position.
			        return arrayListDeneme.size();
			    }
			@Override
			public Deneme getItem(int position) {
			    return arrayListDeneme.get(position);
	    }

}
