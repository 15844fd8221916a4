// Stand-in for AppIntro (com.github.paolorotolo.appintro): an activity paging the slides added to it, with skip and next/done buttons.
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * This extends FragmentActivity, whereas the library's AppIntro is an AppCompatActivity.
 */
public class AppIntro extends FragmentActivity {
    private final List<Fragment> slaytlar = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private ViewPager pager;
    private LinearLayout bar;
    private View ayirici;
    private Button atla, ileri;
    private TextView noktalar;
    private boolean atlaGorunur = true, ilerleGorunur = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout kok = new LinearLayout(this);
        kok.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return slaytlar.get(position);
            }

            @Override
            public int getCount() {
                return slaytlar.size();
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                butonlariGuncelle();
            }
        });
        kok.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        ayirici = new View(this);
        kok.addView(ayirici, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        bar = new LinearLayout(this);
        atla = new Button(this);
        // The labels are fixed Turkish text here; the library's buttons default to "SKIP" and
        // "DONE", with an arrow for next.
        atla.setText("ATLA");
        atla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipPressed(gecerliSlayt());
            }
        });
        noktalar = new TextView(this);
        noktalar.setGravity(Gravity.CENTER);
        noktalar.setTextColor(Color.WHITE);
        ileri = new Button(this);
        ileri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager.getCurrentItem() < slaytlar.size() - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    onDonePressed(gecerliSlayt());
                }
            }
        });
        bar.addView(atla);
        bar.addView(noktalar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        bar.addView(ileri);
        kok.addView(bar);
        setContentView(kok);
        butonlariGuncelle();
    }

    private Fragment gecerliSlayt() {
        return slaytlar.isEmpty() ? null : slaytlar.get(pager.getCurrentItem());
    }

    private void butonlariGuncelle() {
        boolean son = pager.getCurrentItem() >= slaytlar.size() - 1;
        ileri.setText(son ? "BİTTİ" : "İLERİ");
        ileri.setVisibility(ilerleGorunur ? View.VISIBLE : View.GONE);
        atla.setVisibility(atlaGorunur && !son ? View.VISIBLE : View.INVISIBLE);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < slaytlar.size(); i++) {
            // The slide dots are text bullets here rather than the library's drawn indicator.
            s.append(i == pager.getCurrentItem() ? "● " : "○ ");
        }
        noktalar.setText(s.toString().trim());
    }

    public void addSlide(Fragment fragment) {
        slaytlar.add(fragment);
        adapter.notifyDataSetChanged();
        butonlariGuncelle();
    }

    public void setBarColor(int color) {
        bar.setBackgroundColor(color);
    }

    public void setSeparatorColor(int color) {
        ayirici.setBackgroundColor(color);
    }

    public void showSkipButton(boolean showButton) {
        atlaGorunur = showButton;
        butonlariGuncelle();
    }

    public void setProgressButtonEnabled(boolean progressButtonEnabled) {
        ilerleGorunur = progressButtonEnabled;
        butonlariGuncelle();
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }
}
