package com.zentaza.zentaza.fragment.deneme_sinavi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zentaza.zentaza.ZentaZaApplication;
import com.zentaza.zentaza.R;
import com.google.android.gms.analytics.Tracker;

/**
 * Shows fragment_deneme_sinavi with the wait container hidden and the main container visible from
 * the start.
 */
public class FragmentDenemeSinavi extends Fragment {

    View rootView;

    //GA izleme
    Tracker mTracker;


    //Bekleme ve normal çalışma konteynerleri
    LinearLayout waitContainer,
                 mainContainer;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Fragment'dan çalışan layout "fragment_deneme_sinavi.xml" dosyasını belirtiyoruz
        rootView = inflater.inflate(R.layout.fragment_deneme_sinavi, container, false);


        //GA izleme tracker tanımlama
        ZentaZaApplication application = (ZentaZaApplication) getActivity().getApplication();
        // The cast requires the app's Application class to be ZentaZaApplication.
        mTracker = application.getDefaultTracker();

        //Gerekli objeleri tanımlıyoruz
        //1.1.Dosnoyadaki bekleme ve çalışma zamanı konteyner ilklemesi
        waitContainer = (LinearLayout)rootView.findViewById( R.id.waitContainer );
        mainContainer = (LinearLayout)rootView.findViewById( R.id.mainContainer );
        //1.2.Belirlenmi varsayılan bekleme ve çalımsa zamanı konteyner ayarlarını uyguluyoruz
        waitContainer.setVisibility( View.GONE );
        mainContainer.setVisibility( View.VISIBLE );

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
