/*
 * Builds the navigation drawer rows, each a title plus an icon drawn with an icon font. getView
 * turns the item's icon name into a string resource name, reads that string, renders it through
 * Html.fromHtml and shows it in the Font Awesome typeface loaded from the app's assets. It extends
 * BaseAdapter directly and uses each item's position as its id.
 */
package com.zentaza.zentaza.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaza.zentaza.R;
import com.zentaza.zentaza.pojos.NavDrawerItem;

import java.util.ArrayList;
import java.util.Hashtable;

@SuppressLint("DefaultLocale")
public class NavDrawerListAdapter extends BaseAdapter {

    Hashtable<Integer, View> hashtableViews = new Hashtable<Integer, View>();
    private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;
    Activity activity;

    /**
     * The context is used only to get the layout inflater; the activity supplies the assets,
     * resources and strings for the icon.
     */
    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems, Activity activity) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused, but with no holder the title and icon views are looked up on
        // each call.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout params of the row's root element are
            // not applied from the XML.
            convertView = mInflater.inflate(R.layout.drawer_list_item, null);
        }

        NavDrawerItem item = navDrawerItems.get(position);

        TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
        txtTitle.setText(item.getTitle());
        TextView iconV = (TextView) convertView.findViewById(R.id.iconFont);
        // A new Typeface is created from the asset file on each getView call; if the asset is not
        // present, createFromAsset throws.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
        // Resource names cannot contain hyphens, so a name such as "fa-home" is looked up as
        // "fa_home".
        String fontName = item.getFontAwesomeIcon().replace("-","_");

        // getIdentifier returns 0 when no string of that name exists in the package, and
        // getString(0) then throws Resources.NotFoundException, so each icon name needs a matching
        // string resource.
        int resId = activity.getResources().getIdentifier(fontName, "string", "com.zentaza.zentaza");
        iconV.setText(Html.fromHtml(activity.getString(resId)));
        // Size is given in sp, so the icon follows the user's font-size setting.
        iconV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        iconV.setTypeface(font);

        return convertView;
    }
    public View getLayoutViews(int position) {

        return hashtableViews.get(position);
    }
}
