/*
 * Shows the results of one finished test as a list whose first row is a summary and whose other
 * rows each show one question with its answer choices. getView builds row 0 from the summary
 * layout, where correct answers are counted into a sentence and a two-slice pie chart. Every other
 * row goes through setNormalViews, which draws the question, its choices and the highlighting of
 * the chosen one. Question and answer HTML load their images through the Images getter, which
 * reads the isCevap, imageWidth and imageHeight fields that setNormalViews sets just before each
 * Html.fromHtml call, so those fields act as per-call inputs.
 */
package com.zentaza.zentaza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaza.zentaza.FetchImageUrl;
import com.zentaza.zentaza.Helper;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.SoruVideoStreamActivity;
import com.zentaza.zentaza.pojos.Cevap;
import com.zentaza.zentaza.pojos.Soru;
import com.zentaza.zentaza.pojos.TestCevap;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import katex.hourglass.in.mathlib.MathView;

public class TestDetailAdapter extends ArrayAdapter<Soru> {

    private final Activity activity;

    /**
     * Index 0 is never read as a question by this adapter; questions start at index 1, so the
     * question at list position p is arrayListSoru.get(p).
     */
    private ArrayList<Soru> arrayListSoru;
    /**
     * Screen width and height used by the image getter to size images.
     */
    int ScreenW;
    int ScreenH;

    /**
     * Chosen answer per question, keyed from 0, so the row at position p reads key p - 1; a chosen
     * id of 0 is treated as no choice.
     */
    private Hashtable<Integer, TestCevap> hashtableCevaplar;


    public TestDetailAdapter(Activity context, int resource, ArrayList<Soru> arrayListSoru, Hashtable<Integer, TestCevap> hashtableCevaplar, int ScreenW, int ScreenH , long baslangic, long bitis) {
        // The superclass gets no items; getCount and getItem below read arrayListSoru instead, so
        // this list is the one the view shows.
        super(context, resource);
        this.activity = context;
        this.arrayListSoru = arrayListSoru;
        this.ScreenW = ScreenW;
        this.ScreenH = ScreenH;
        this.hashtableCevaplar = hashtableCevaplar;
        this.baslangic = baslangic;
        this.bitis = bitis;

    }

    /**
     * Inflates a new row on every call and ignores the recycled view, since row 0 and the question
     * rows use different layouts and the holders are never stored as tags.
     */
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater =  activity.getLayoutInflater();
        View rowView;
        if (position == 0){
            rowView = inflater.inflate(R.layout.list_view_test_detail_item_dummy, parent, false);
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.textDetailOzet = (TextView) rowView.findViewById(R.id.testDetailOzet);
            viewHolder.testDetailPieChart = (PieChart) rowView.findViewById(R.id.testDetailPieChart);

            // The chart is configured before its data is set, so the setup and the Y animation
            // apply to the chart that setOzetViews then fills.
            preparePieChart(viewHolder);
            setOzetViews(viewHolder);

        }else{
            rowView = inflater.inflate(R.layout.list_view_test_detail_item, parent, false);
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.testDetailSoru = (TextView) rowView.findViewById(R.id.testDetailSoru);
            viewHolder.testDetailSoruMath = (MathView) rowView.findViewById(R.id.testDetailSoruMath);
            viewHolder.testDetailCevapContainer = (LinearLayout) rowView.findViewById(R.id.testDetailCevapContainer);
            viewHolder.questionNumber = (TextView) rowView.findViewById(R.id.testDetailItemQuestionNumber);
            viewHolder.testDetailVideoIcon = (LinearLayout) rowView.findViewById(R.id.testDetailVideoIcon);

            setNormalViews(viewHolder, position);

        }



        return rowView;
    }

    /**
     * Counts a question as correct when its choice marked right has the same id as the stored
     * choice, compared as strings after turning the int id into text. Each question index i from 1
     * needs an entry under key i - 1. Example: 11 list items with 7 matches give the text for 10
     * questions and 7 correct, and slices of 7 and 3; unanswered questions land in the wrong
     * slice.
     */
    private void setOzetViews(ViewHolder viewHolder){
        Soru soru;
        TestCevap testCevap;
        int totalCevapSayi = arrayListSoru.size();
        int totalDogru = 0;
        for (int i = 1; i < arrayListSoru.size(); i++) {
            soru = arrayListSoru.get(i);
            testCevap  = hashtableCevaplar.get(i-1);
            for (Cevap cevap : soru.getCevaplar()) {
                if (cevap.isDogru()){       // dogru cevapsa
                    if (cevap.getId().equals(testCevap.getCevapId() + "")){     // cevabım dogruyla aynı
                        totalDogru++;
                    }
                }

            }
        }
        // Subtracting one removes the summary row from the question count.
        String strTotalSoru = totalCevapSayi - 1 + "";
        String strTotalDogru = totalDogru + "";
        viewHolder.textDetailOzet.setText("Toplam " + strTotalSoru + " soruda " + strTotalDogru + " doğru yaptınız.\n");

        setPieChart(totalDogru, (totalCevapSayi-1) - totalDogru , viewHolder);
    }

    /**
     * Takes raw counts and scales each to points out of 100 before adding the slices; entry order
     * sets the colours, so the first slice (correct) is green and the second (wrong) is red.
     */
    private void setPieChart(int totalDogru, int totalYanlis, ViewHolder viewHolder){
        // Float division gives points per question: 10 questions give 10 each, and 3
        // questions give about 33.3 each. There must be at least one question besides the summary entry,
        // or this divides by zero. With more than 100 questions the unit is below 1.
        float eksperThousandUnit = 100f / (arrayListSoru.size() - 1);

        ArrayList<PieEntry> entries = new ArrayList<>();

        entries.add(new PieEntry(totalDogru * eksperThousandUnit, "Doğru"));
        entries.add(new PieEntry(totalYanlis * eksperThousandUnit, "Yanlış"));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(4f);
        dataSet.setSelectionShift(6f);
        ArrayList<Integer> colorsArr = new ArrayList<>();
        colorsArr.add(0xff88c057);
        colorsArr.add(0xffc11c1c);
        dataSet.setColors(colorsArr);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        viewHolder.testDetailPieChart.setData(data);

        // Clears any tapped slice highlight so the new data starts unselected.
        viewHolder.testDetailPieChart.highlightValues(null);

        viewHolder.testDetailPieChart.invalidate();
    }

    private void preparePieChart(ViewHolder viewHolder){
        // In percent mode the chart shows the share of each slice, so the scaled totals keep their
        // ratio, for example about 66.7 and 33.3 for 2 of 3.
        viewHolder.testDetailPieChart.setUsePercentValues(true);
        viewHolder.testDetailPieChart.getDescription().setEnabled(false);
        viewHolder.testDetailPieChart.setExtraOffsets(5, 10, 5, 5);

        viewHolder.testDetailPieChart.setDragDecelerationFrictionCoef(0.95f);

        viewHolder.testDetailPieChart.setDrawHoleEnabled(true);
        viewHolder.testDetailPieChart.setHoleColor(Color.WHITE);

        viewHolder.testDetailPieChart.setTransparentCircleColor(Color.WHITE);
        viewHolder.testDetailPieChart.setTransparentCircleAlpha(110);

        viewHolder.testDetailPieChart.setHoleRadius(58f);
        viewHolder.testDetailPieChart.setTransparentCircleRadius(61f);

        viewHolder.testDetailPieChart.setDrawCenterText(true);

        viewHolder.testDetailPieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        viewHolder.testDetailPieChart.setRotationEnabled(true);
        viewHolder.testDetailPieChart.setHighlightPerTapEnabled(true);


        // This later call overrides the setDrawHoleEnabled(true) above, so the chart is drawn as a
        // full pie without a hole.
        viewHolder.testDetailPieChart.setDrawHoleEnabled(false);

        // Animates the slices over 1400 ms each time the list asks for row 0, since the row and
        // its chart are rebuilt on every call.
        viewHolder.testDetailPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);



        // Legend sits outside the chart at the top right with its two entries stacked vertically.
        Legend l = viewHolder.testDetailPieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // entry label styling
        viewHolder.testDetailPieChart.setEntryLabelColor(Color.BLACK);

        viewHolder.testDetailPieChart.setEntryLabelTextSize(12f);
    }

    long baslangic;
    long bitis;

    private String getTimeString() {
        baslangic = baslangic * 1000;
        bitis = bitis * 1000;
        long difference =  bitis - baslangic;
        long hour = difference / (3600 * 1000);
        long remaining_seconds = difference % (3600 * 1000);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(difference);
        int s = (int) (seconds % 60);
        long temp = (long) (seconds / 60);
        int min = (int) (temp % 60);
        temp = (long) (temp / 60);
        int h = (int) (temp % 24);

        Calendar baslangicCalendar = Calendar.getInstance();
        baslangicCalendar.setTimeInMillis(baslangic);
        Calendar bitisCalendar = Calendar.getInstance();
        bitisCalendar.setTimeInMillis(bitis);
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");


        String baslangicStr = sdf.format(baslangicCalendar.getTime());
        String bitisStr = sdf.format(bitisCalendar.getTime());
        String dk = "";
        String hr = "";
        if (h > 0){
            hr = h + " saat, ";
        }

        if (min > 0){
            dk = min + " dakika, ";
        }
        String sn =s + " saniye";

        String logStr = baslangicStr + " saatinde başlayıp " + hr + dk + sn  + " sonra\n";
        logStr += bitisStr + " saatinde testi bitirdiniz.";
        return logStr;
    }
    /**
     * Builds one question row: the question body, the solution-video button, then for each choice
     * its view, optional labels and a 2 px black divider. The number label shows the position
     * itself, so the first question reads "1. Soru".
     */
    private void setNormalViews(ViewHolder viewHolder, int position){
        Soru soru = arrayListSoru.get(position);
        TestCevap testCevap  = hashtableCevaplar.get(position-1);
        viewHolder.questionNumber.setText(position + ". Soru");

        // Question images take the width-scaled path in the image getter; only plain-text answers
        // later set this to true.
        isCevap = false;
        // Math questions go to the MathView and plain ones to the HTML TextView; the other view is
        // hidden so only one shows.
        if (soru.is_math()){
            viewHolder.testDetailSoruMath.setVisibility(View.VISIBLE);
            viewHolder.testDetailSoru.setVisibility(View.GONE);
            viewHolder.testDetailSoruMath.setDisplayText(soru.getSoru());
            viewHolder.testDetailSoruMath.setTextSize(16);
            viewHolder.testDetailSoruMath.setTextColor(Color.parseColor("#111111"));
        }else{
            viewHolder.testDetailSoruMath.setVisibility(View.GONE);
            viewHolder.testDetailSoru.setVisibility(View.VISIBLE);
            viewHolder.testDetailSoru.setText(Html.fromHtml(soru.getSoru(), Images, null));
        }

        // Clears the listener first so a row without a solution video keeps no tap action.
        viewHolder.testDetailVideoIcon.setOnClickListener(null);
        if(soru.isCozumlu()){
            viewHolder.testDetailVideoIcon.setVisibility(View.VISIBLE);
            viewHolder.testDetailVideoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the video screen with this question's Android solution URL.
                    Intent intent = new Intent(activity, SoruVideoStreamActivity.class);
                    intent.putExtra("url", soru.getCozumvideo_android());
                    activity.startActivity(intent);
                }
            });
        }else{
            viewHolder.testDetailVideoIcon.setVisibility(View.GONE);
        }
        // Empties the container so the choices are added from scratch on each call.
        viewHolder.testDetailCevapContainer.removeAllViews();
        for (Cevap cevap : soru.getCevaplar()) {
            View newView;
            if (cevap.is_image()){
                Log.d("DOPING_HAFIZA_LOG_TAG", "cevap is_image= ");
            }
            if (cevap.is_math()){
                Log.d("DOPING_HAFIZA_LOG_TAG", "cevap is math= " + cevap.getBaslik());
                MathView mathView = new MathView(activity, null);
                newView = mathView;


                mathView.setTextSize(16);
                mathView.setTextColor(Color.parseColor("#111111"));
                mathView.setDisplayText( cevap.getBaslik());

                // The tag holds the choice id as an int; parseInt throws NumberFormatException for
                // an id that is not a number.
                mathView.setTag(Integer.parseInt(cevap.getId()));
                ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mathView.setLayoutParams(l);

            }else{
                TextView textView = new TextView(activity);
                newView = textView;
                // Marks the coming Html.fromHtml call as an answer, so the image getter uses
                // imageWidth and imageHeight instead of scaling to the screen width.
                isCevap = true;
                ArrayList<Integer> imageWidthAndHeight = Helper.getImageWidthAndHeightFromSoru(cevap.getBaslik());
                // -1 marks an unknown size, so the image getter uses its fixed fallback box. Index
                // 0 is the width and index 1 is the height.
                if (imageWidthAndHeight == null){
                    imageHeight = -1;
                    imageWidth = -1;
                }else{
                    imageHeight = imageWidthAndHeight.get(1);
                    imageWidth = imageWidthAndHeight.get(0);
                }


                // The fields set just above must be in place before this call, because the getter
                // reads them while the HTML is parsed.
                textView.setText(Html.fromHtml(cevap.getBaslik(), Images, null));
                textView.setPadding(0, 40, 0, 40);
                textView.setTextSize(16);
                textView.setTag(Integer.parseInt(cevap.getId()));
                ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(l);
            }

            // Divider added after the choice and any labels, so each choice block ends with it.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            lineParams.height = 2;
            LinearLayout line = new LinearLayout(activity);
            line.setLayoutParams(lineParams);
            line.setBackgroundColor(Color.BLACK);

            viewHolder.testDetailCevapContainer.addView(newView);

            // The correct choice always gets a green label below it, whether or not it was chosen.
            if (cevap.isDogru()){
                TextView dogruYazisi = new TextView(activity);
                dogruYazisi.setText("Sorunun Doğru Cevabı");
                dogruYazisi.setTextColor(0xff88c057);
                dogruYazisi.setTypeface(null, Typeface.BOLD);
                viewHolder.testDetailCevapContainer.addView(dogruYazisi);
            }

            // Zero means the question was left unanswered, so no choice is highlighted.
            if (testCevap.getCevapId() != 0){
                if ( Integer.parseInt(cevap.getId()) == testCevap.getCevapId() ){       //cevap şıkkına tıklamış ise
                    // Questions with a solution video show the chosen choice green when right and
                    // red when wrong; others show it grey and add a label only when it is wrong.
                    if (soru.isCozumlu()){
                        if (cevap.isDogru()){   //secili ve dogru
                            newView.setBackgroundColor(0xff88c057);
                        }else{      // secili ama yanlış
                            newView.setBackgroundColor(0xffcd161a);
                        }
                    }else{  // soru.isCozumlu() == false
                        newView.setBackgroundColor(0xffc5c5c5);
                        if (!cevap.isDogru()){
                            TextView verdiginizCevap = new TextView(activity);
                            verdiginizCevap.setText("Soruya verdiğiniz cevap");
                            verdiginizCevap.setTextColor(0xff5a5a5a);
                            verdiginizCevap.setTypeface(null, Typeface.BOLD);

                            verdiginizCevap.setBackgroundColor(0xffc5c5c5);
                            viewHolder.testDetailCevapContainer.addView(verdiginizCevap);
                        }
                    }
                }
            }
            viewHolder.testDetailCevapContainer.addView(line);
        }
    }

    /**
     * References to the views of one row; a new holder is filled on each getView call.
     */
    private class ViewHolder{
        TextView textDetailOzet;
        PieChart testDetailPieChart;
        TextView testDetailSoru;
        MathView testDetailSoruMath;
        LinearLayout testDetailCevapContainer;
        LinearLayout testDetailVideoIcon;
        TextView questionNumber;
    }



    /**
     * Shared with the image getter: setNormalViews sets these before each HTML parse to pick how
     * images are sized.
     */
    public boolean isCevap = false;
    public int imageWidth = 0;
    public int imageHeight = 0;
    // Images already downloaded, by source, so a row bound again while scrolling reuses them.
    private Hashtable<String, Drawable> indirilenResimler = new Hashtable<String, Drawable>();
    /**
     * Html.fromHtml calls this for each img source. The first time a source is seen it blocks the
     * calling thread until the download finishes, and on any exception it falls back to the
     * launcher icon.
     */
    private Html.ImageGetter Images = new Html.ImageGetter() {

        public Drawable getDrawable(String source) {
            // Cached images are copied from their constant state so each use gets its own Drawable
            // and setBounds on one does not resize another.
            Drawable drawable = indirilenResimler.containsKey(source) ? indirilenResimler.get(source).getConstantState().newDrawable() : null;

            FetchImageUrl fetchImageUrl = new FetchImageUrl(activity, source);
            try {
                if (drawable == null) {
                    fetchImageUrl.execute().get();
                    drawable =  fetchImageUrl.GetImage();
                    // Only a non-null download is cached, so a source that returned nothing is
                    // fetched again next time.
                    if (drawable != null) indirilenResimler.put(source, drawable);
                }
            } catch (Exception e) {
                drawable = activity.getResources().getDrawable(R.drawable.ic_launcher); // Pass it your default image

            }


            int H =0;
            int W =0;
            // No image: the launcher icon gets a box as wide as the screen and 15 percent of that
            // width tall, for example 1080 by 162 on a 1080 wide screen.
            if (drawable == null){
                H = (int)(ScreenW * 0.15D);
                W = ScreenW;
                drawable = activity.getResources().getDrawable(R.drawable.ic_launcher);
            }else{

                H = drawable.getIntrinsicHeight();
                W = drawable.getIntrinsicWidth();
            }

            int paddingDp = 10;
            int paddingPx = (int) Helper.getScaledValue(activity, paddingDp);

            // scale the image to the available width, keeping its aspect ratio
            int W2 = ScreenW - (paddingPx*2);
            // Integer math: with a 1080 wide screen and 30 px padding, W2 is 1020 and a 500 by 250
            // image gets H = 250 * 1020 / 500 = 510.
            H = (H * W2) / W;




            // Answer images drop the scaled size: unknown sizes get 20 percent of screen width by
            // 10 percent of screen height, otherwise the size taken from the answer title is
            // passed through Helper.getScaledValue.
            if (isCevap){
                if (imageHeight == -1  || imageWidth == -1){
                    W2 = (int)(ScreenW * 0.20D);
                    H = (int)(ScreenH * 0.10D);
                }else{

                    W2 = (int) Helper.getScaledValue(activity, imageWidth);
                    H = (int) Helper.getScaledValue(activity, imageHeight);

                }

            }


            // The bounds run from paddingPx on the left to W2 on the right, so the drawn width is
            // W2 minus paddingPx, 990 in the example above.
            drawable.setBounds(paddingPx, 0, W2, H);
            return  drawable;
        }

    };

    /**
     * Position 0 returns the list's first item, which the summary row does not use.
     */
    @Override
    public Soru getItem(int position) {
        return arrayListSoru.get(position);
    }

    @Override
    public int getCount() {
        return arrayListSoru.size();
    }

}
