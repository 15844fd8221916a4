/*
 * Shows a list of tests, one row each with name, category, question count and a badge that appears
 * only when the test has a video solution. Rows are recycled: a new row is inflated only when the
 * list offers no view to reuse, and its ViewHolder is stored as the view's tag so later calls skip
 * the view lookups.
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
import com.zentaza.zentaza.pojos.Response.Test;

import java.util.ArrayList;
import java.util.Hashtable;

public class TestListAdapter extends ArrayAdapter<Test> {

    private final Activity activity;
    private ArrayList<Test> arrayListTest;

    static Hashtable<Integer, View> allViews = new Hashtable<Integer, View>();


    /**
     * The superclass gets no items; getCount and getItem read the given list instead.
     */
    public TestListAdapter(Activity context, int resource, ArrayList<Test> values) {
        super(context, resource);
        this.activity = context;
        this.arrayListTest = values;

    }

    public View getView(int position, View view, ViewGroup parent) {
        View vi = view;
        ViewHolder viewHolder;

        // Recycled rows come from this method, so their tag holds a ViewHolder.
        if (view == null){
            LayoutInflater inflater = activity.getLayoutInflater();
            vi = inflater.inflate(R.layout.list_view_test_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.title = (TextView) vi.findViewById(R.id.test_item_title);
            viewHolder.subtitle = (TextView) vi.findViewById(R.id.test_item_subtitle);
            viewHolder.questionCount= (TextView) vi.findViewById(R.id.test_item_total_question_count);
            viewHolder.videoCozumlu= (TextView) vi.findViewById(R.id.test_item_video_cozumlu);
            vi.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) vi.getTag();
        }

        Test test = arrayListTest.get(position);
        viewHolder.title.setText(test.getAd());
        viewHolder.subtitle.setText(test.getKategori());


        viewHolder.questionCount.setText(test.getSoru() + " Soru");
        // The badge shows only when the solution flag is exactly "1"; setting visibility in both
        // branches stops a recycled row from keeping the previous test's badge.
        if (test.getCozum().equals("1")){
            viewHolder.videoCozumlu.setVisibility(View.VISIBLE);
        }else{
            viewHolder.videoCozumlu.setVisibility(View.GONE);
        }
        return vi;
    }

    @Override
    public Test getItem(int position) {
        return arrayListTest.get(position);
    }

    @Override
    public int getCount() {
        return arrayListTest.size();
    }

    private class ViewHolder{
        TextView title;
        TextView subtitle;
        TextView questionCount;
        TextView videoCozumlu;
        RelativeLayout container;
    }

}
