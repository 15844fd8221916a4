/*
 * Renders the answer key for one exam category passed in through the fragment arguments.
 * onCreateView inflates the layout, sets the wait and main containers to their default visibility
 * and reads the category. It then calls setCevapAnahtari, which inflates one row per question with
 * five option slots. Each slot is reset to the default style, and only the slots whose answer is
 * marked correct are restyled. The whole list is built once, synchronously, while the view is
 * being created.
 */
package com.zentaza.zentaza.fragment.deneme_sinavi;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentaza.zentaza.ZentaZaApplication;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.pojos.DenemeCevap;
import com.zentaza.zentaza.pojos.DenemeKategori;
import com.zentaza.zentaza.pojos.DenemeSoru;
import com.google.android.gms.analytics.Tracker;

public class FragmentDenemeSinaviCevaplar extends Fragment {
    View rootView;

    //GA izleme
    Tracker mTracker;


    LinearLayout waitContainer,
            mainContainer,
            denemeSinaviCevapAnahtariContainer;

    /**
     * Holds the category whose questions and answers are listed; it is set in onCreateView before
     * setCevapAnahtari reads it.
     */
    DenemeKategori selectedCategory;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Fragment'dan çalışan layout "fragment_deneme_sinavi_cevaplar.xml" dosyasını belirtiyoruz
        rootView = inflater.inflate(R.layout.fragment_deneme_sinavi_cevaplar, container, false);


        //GA izleme tracker tanımlama
        ZentaZaApplication application = (ZentaZaApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

        //Gerekli objeleri tanımlıyoruz
        //1.1.Dosnoyadaki bekleme ve çalışma zamanı konteyner ilklemesi
        waitContainer = (LinearLayout)rootView.findViewById( R.id.waitContainer );
        mainContainer = (LinearLayout)rootView.findViewById( R.id.mainContainer );
        //1.2.Belirlenmi varsayılan bekleme ve çalımsa zamanı konteyner ayarlarını uyguluyoruz
        waitContainer.setVisibility( View.GONE );
        mainContainer.setVisibility( View.VISIBLE );

        denemeSinaviCevapAnahtariContainer  = (LinearLayout)rootView.findViewById( R.id.denemeSinaviCevapAnahtariContainer );

        // The arguments must contain a Serializable DenemeKategori under the key
        // "selectedCategory", because setCevapAnahtari iterates its questions without a null
        // check.
        selectedCategory = (DenemeKategori)getArguments().getSerializable( "selectedCategory" );

        // Runs only after denemeSinaviCevapAnahtariContainer has been found, since the method adds
        // every row into that container.
        setCevapAnahtari();

        return rootView;

    }

    //Cevap anahtarını listeleme
    private void setCevapAnahtari(){

        // Clearing first means a repeated call replaces the rows instead of appending a second
        // copy of the list.
        denemeSinaviCevapAnahtariContainer.removeAllViews();

        // Question numbers start at 1, so the first row reads "1.Soru", the second "2.Soru", and
        // so on.
        int questionCount = 1;

        for (DenemeSoru denemeSoru :
                selectedCategory.getSorular()) {
            // The row is inflated without a parent and is attached to the container only at the
            // end of the loop body.
            View cevapObject = getActivity().getLayoutInflater().inflate( R.layout.deneme_sinavi_cevap_item,null );

            TextView cevapCountText = cevapObject.findViewById( R.id.cevapCountText );
            cevapCountText.setText( questionCount+".Soru" );

            LinearLayout cevap1 = cevapObject.findViewById( R.id.cevap1 );
            LinearLayout cevap2 = cevapObject.findViewById( R.id.cevap2 );
            LinearLayout cevap3 = cevapObject.findViewById( R.id.cevap3 );
            LinearLayout cevap4 = cevapObject.findViewById( R.id.cevap4 );
            LinearLayout cevap5 = cevapObject.findViewById( R.id.cevap5 );

            TextView cevap1Text = cevapObject.findViewById( R.id.cevap1Text );
            TextView cevap2Text = cevapObject.findViewById( R.id.cevap2Text );
            TextView cevap3Text = cevapObject.findViewById( R.id.cevap3Text );
            TextView cevap4Text = cevapObject.findViewById( R.id.cevap4Text );
            TextView cevap5Text = cevapObject.findViewById( R.id.cevap5Text );

            // All five slots are first set to the default text color and background, so a slot
            // with no answer behind it (for example the fifth slot of a question with four
            // answers) keeps the unmarked look.
            cevap1Text.setTextColor( Color.rgb(219,135,71) );
            cevap2Text.setTextColor( Color.rgb(219,135,71) );
            cevap3Text.setTextColor( Color.rgb(219,135,71) );
            cevap4Text.setTextColor( Color.rgb(219,135,71) );
            cevap5Text.setTextColor( Color.rgb(219,135,71) );

            cevap1.setBackgroundResource( R.drawable.deneme_sinavi_default_answer_bg );
            cevap2.setBackgroundResource( R.drawable.deneme_sinavi_default_answer_bg );
            cevap3.setBackgroundResource( R.drawable.deneme_sinavi_default_answer_bg );
            cevap4.setBackgroundResource( R.drawable.deneme_sinavi_default_answer_bg );
            cevap5.setBackgroundResource( R.drawable.deneme_sinavi_default_answer_bg );

            // Position of the current answer within the question, used to pick which of the five
            // slots it styles.
            int cevapChecker = 0;

            for (DenemeCevap denemeCevap :
                    denemeSoru.getCevaplar()) {
                int cevapColor = Color.rgb(219,135,71);
                int bgRes = R.drawable.deneme_sinavi_default_answer_bg;

                // A correct answer gets white text on the correct-answer background; every other
                // answer reapplies the default style.
                if(denemeCevap.isDogru()){
                    cevapColor = Color.WHITE;
                    bgRes = R.drawable.deneme_sinavi_correct_answer_bg;
                }

                // The answer order maps directly to the slots: the third answer has cevapChecker 2
                // and styles cevap3. Index 4 and any later index all fall to the final else and
                // style cevap5.
                if(cevapChecker==0){
                    cevap1.setBackgroundResource( bgRes );
                    cevap1Text.setTextColor( cevapColor );
                }
                else if(cevapChecker==1){
                    cevap2.setBackgroundResource( bgRes );
                    cevap2Text.setTextColor( cevapColor );
                }
                else if(cevapChecker==2){
                    cevap3.setBackgroundResource( bgRes );
                    cevap3Text.setTextColor( cevapColor );
                }
                else if(cevapChecker==3){
                    cevap4.setBackgroundResource( bgRes );
                    cevap4Text.setTextColor( cevapColor );
                }
                else{
                    cevap5.setBackgroundResource( bgRes );
                    cevap5Text.setTextColor( cevapColor );
                }

                cevapChecker++;

            }

            // Incremented after the row text has been set, so the next row gets the next number.
            questionCount++;
            denemeSinaviCevapAnahtariContainer.addView( cevapObject );
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
