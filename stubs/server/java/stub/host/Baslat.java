// The start of the program here: the API stand-in, then the app as Android would start it, with
// Robolectric as the Android host. It opens the launcher activity (ZentaZaApplication first),
// prints what the first screen shows and saves a picture of it to target/ilk-ekran.png, then ends.
package stub.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaza.zentaza.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stub.api.ApiServer;
import stub.api.Veri;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Baslat {

    public static void main(String[] args) throws Exception {
        ApiServer api = new ApiServer(Veri.yukle(), args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.setProperty("zentaza.host", api.adres());
        System.out.println("API stand-in: " + api.adres());
        Result sonuc = JUnitCore.runClasses(Baslat.class);
        sonuc.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(sonuc.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void uygulamayiBaslat() throws Exception {
        SplashActivity ilkEkran = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View ekran = ilkEkran.getWindow().getDecorView();
        System.out.println("İlk ekran: " + ilkEkran.getClass().getSimpleName());
        yazilariYaz(ekran);
        Bitmap resim = Bitmap.createBitmap(ekran.getWidth(), ekran.getHeight(), Bitmap.Config.ARGB_8888);
        ekran.draw(new Canvas(resim));
        try (FileOutputStream out = new FileOutputStream("target/ilk-ekran.png")) {
            resim.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Ekranın resmi: target/ilk-ekran.png");
    }

    private static void yazilariYaz(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                yazilariYaz(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
