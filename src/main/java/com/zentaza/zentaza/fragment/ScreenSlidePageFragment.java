/*
 * Renders one question page of a slide pager from its arguments: the serialized "soru" and its
 * zero-based "position". setLayouts fills in the question HTML, a 1-based question number, and one
 * row per answer title with a thin black divider beneath it. The arguments must be set before the
 * fragment creates its view, or getArguments() returns null here.
 */
package com.zentaza.zentaza.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentaza.zentaza.R;
import com.zentaza.zentaza.pojos.Cevap;
import com.zentaza.zentaza.pojos.Soru;

public class ScreenSlidePageFragment extends Fragment {

    View rootView;
    Soru soru;
    int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.fragment_screen_slide_page, container, false);

        Bundle extras = getArguments();

        soru = (Soru)extras.getSerializable("soru");
        position = extras.getInt("position");

        setLayouts();

        return rootView;
    }

    private void setLayouts()
    {
        TextView tvSoru = (TextView)rootView.findViewById(R.id.screen_slide_soru);
        tvSoru.setText(Html.fromHtml(soru.getSoru()));
        TextView tvQuestionNumber = (TextView)rootView.findViewById(R.id.screen_slide_question_number);
        // The number is shown 1-based, so position 0 appears as "1. Soru".
        tvQuestionNumber.setText((position+1)+". Soru");

        LinearLayout linearlayoutCevapLisant = (LinearLayout)rootView.findViewById(R.id.screen_slide_cevap_container);
        // Clears the container so that only the generated answer rows appear in it.
        linearlayoutCevapLisant.removeAllViews();
        for(Cevap cevap: soru.getCevaplar())
        {
            TextView textViewCevap = new TextView(getActivity());
            textViewCevap.setText(cevap.getBaslik());
            textViewCevap.setPadding(0,40,0,40);
            textViewCevap.setTextSize(16);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Overrides the MATCH_PARENT height with 2 pixels, turning the empty layout into a
            // full-width divider line below each answer.
            params.height = 2;
            LinearLayout linearLayoutDividerTop = new LinearLayout(getActivity());
            linearLayoutDividerTop.setLayoutParams(params);
            linearLayoutDividerTop.setBackgroundColor(Color.BLACK);

            linearlayoutCevapLisant.addView(textViewCevap);
            linearlayoutCevapLisant.addView(linearLayoutDividerTop);
        }
    }
}
