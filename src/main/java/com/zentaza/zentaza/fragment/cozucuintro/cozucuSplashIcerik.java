/*
 * Shows one intro page whose content comes entirely from the fragment's arguments bundle.
 * onCreateView only inflates the layout, and onActivityCreated then finds the views and fills them
 * from the bundle's "baslik", "icerik", "renk" and "resim" values. The image is fetched by
 * Picasso, which loads asynchronously into the ImageView.
 */
package com.zentaza.zentaza.fragment.cozucuintro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentaza.zentaza.R;
import com.squareup.picasso.Picasso;

public class cozucuSplashIcerik extends Fragment {

    TextView text_basligi;
    TextView text_icerigi;
    ImageView tanitim_image;
    RelativeLayout arka_renk;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cozucuintro_bir, container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        text_basligi = (TextView) getView().findViewById(R.id.text_basligi);
        text_icerigi = (TextView) getView().findViewById(R.id.text_icerigi);
        tanitim_image = (ImageView) getView().findViewById(R.id.tanitim_image);
        arka_renk = (RelativeLayout) getView().findViewById(R.id.arka_renk);

        Bundle bundle = this.getArguments();

        text_basligi.setText(bundle.getString( "baslik" ));
        text_icerigi.setText(bundle.getString( "icerik" ));
        // The "renk" string must be a form Color.parseColor accepts, such as "#RRGGBB"; any other
        // string makes parseColor throw IllegalArgumentException.
        arka_renk.setBackgroundColor(Color.parseColor(bundle.getString( "renk" )));

        Picasso.get()
                .load(bundle.getString( "resim" ))
                .into(tanitim_image);

    }

}
