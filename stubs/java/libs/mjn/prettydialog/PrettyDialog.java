// Stand-in for PrettyDialog (libs.mjn.prettydialog): a dialog with icon, title, message and coloured buttons.
package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class PrettyDialog extends Dialog {
    private final Context context;
    private final ImageView ikon;
    private final TextView baslik, mesaj;
    private final LinearLayout butonlar;

    public PrettyDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout kutu = new LinearLayout(context);
        kutu.setOrientation(LinearLayout.VERTICAL);
        kutu.setGravity(Gravity.CENTER_HORIZONTAL);
        kutu.setPadding(40, 40, 40, 40);
        kutu.setBackgroundColor(Color.WHITE);
        ikon = new ImageView(context);
        ikon.setVisibility(View.GONE);
        kutu.addView(ikon, new LinearLayout.LayoutParams(120, 120));
        baslik = new TextView(context);
        baslik.setTextSize(20);
        baslik.setTextColor(Color.BLACK);
        baslik.setGravity(Gravity.CENTER);
        baslik.setVisibility(View.GONE);
        kutu.addView(baslik);
        mesaj = new TextView(context);
        mesaj.setGravity(Gravity.CENTER);
        mesaj.setPadding(0, 20, 0, 20);
        mesaj.setVisibility(View.GONE);
        kutu.addView(mesaj);
        butonlar = new LinearLayout(context);
        butonlar.setOrientation(LinearLayout.VERTICAL);
        kutu.addView(butonlar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(kutu);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public PrettyDialog setTitle(String title) {
        baslik.setText(title);
        baslik.setVisibility(View.VISIBLE);
        return this;
    }

    public PrettyDialog setMessage(String message) {
        mesaj.setText(message);
        mesaj.setVisibility(View.VISIBLE);
        return this;
    }

    public PrettyDialog setIcon(Integer icon) {
        ikon.setImageResource(icon);
        ikon.setVisibility(View.VISIBLE);
        return this;
    }

    public PrettyDialog setIconTint(Integer color) {
        ikon.setColorFilter(ContextCompat.getColor(context, color));
        return this;
    }

    public PrettyDialog setIcon(Integer icon, Integer iconTint, final PrettyDialogCallback callback) {
        setIcon(icon);
        setIconTint(iconTint);
        ikon.setOnClickListener(callback == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
        return this;
    }

    public PrettyDialog addButton(String text, Integer textColor, Integer backgroundColor, final PrettyDialogCallback callback) {
        // A plain rectangular Button takes the place of the library's rounded button view; both
        // colour arguments are colour resource ids resolved through the context.
        Button buton = new Button(context);
        buton.setText(text);
        buton.setAllCaps(false);
        buton.setTextColor(ContextCompat.getColor(context, textColor));
        buton.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
        buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = 10;
        butonlar.addView(buton, lp);
        return this;
    }
}
