package com.zentaza.zentaza;

import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/** Base of the tests of MainActivity's shell: the drawer. */
public abstract class KabukTesti extends UygulamaTesti {

    /** The drawer's rows once the menu reply has built them, as their texts. */
    static List<String> menu(MainActivity main) throws Exception {
        LinearLayout liste = main.findViewById(R.id.d_menu_listesi);
        saatleBekle(() -> liste.getChildCount() > 1);
        return metinler(liste);
    }

    /** Taps the drawer row with this title. */
    static void menuSec(MainActivity main, String baslik) throws Exception {
        menu(main);
        ((View) metin(main.findViewById(R.id.d_menu_listesi), baslik).getParent()).performClick();
    }
}
