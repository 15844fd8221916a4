// The API stand-in's state: loaded at start from veri.json (on the class path), kept in memory.
package stub.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Veri {
    public final JSONObject kok;
    private final Map<String, JSONObject> oturumlar = new HashMap<>();

    public Veri(JSONObject kok) {
        this.kok = kok;
    }

    public static Veri yukle() throws Exception {
        InputStream in = Veri.class.getResourceAsStream("/veri.json");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new Veri(new JSONObject(out.toString("UTF-8")));
    }

    public JSONArray liste(String ad) {
        return kok.optJSONArray(ad);
    }

    public JSONObject kullaniciBul(String alan, String deger) {
        JSONArray kullanicilar = liste("kullanicilar");
        for (int i = 0; i < kullanicilar.length(); i++) {
            if (kullanicilar.optJSONObject(i).optString(alan).equalsIgnoreCase(deger)) {
                return kullanicilar.optJSONObject(i);
            }
        }
        return null;
    }

    public synchronized String oturumAc(JSONObject kullanici) {
        String token = UUID.randomUUID().toString();
        oturumlar.put(token, kullanici);
        return token;
    }

    public synchronized JSONObject oturum(String token) {
        return oturumlar.get(token);
    }

    public String sayfa(String yol) {
        return kok.optJSONObject("sayfalar").optString(yol, null);
    }
}
