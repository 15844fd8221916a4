// The API stand-in's state: loaded at start from veri.json (on the class path), kept in memory.
package stub.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Veri {
    /** A stored moment, as the app shows it too. */
    static final DateTimeFormatter ZAMAN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** A day as the screens show it. */
    static final DateTimeFormatter GUN = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    public final JSONObject kok;
    private final Map<String, JSONObject> oturumlar = new HashMap<>();

    public Veri(JSONObject kok) {
        this.kok = kok;
    }

    public static Veri yukle() throws Exception {
        return new Veri(new JSONObject(oku(Veri.class.getResourceAsStream("/veri.json"))));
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

    /** The user's records in a top-level list. */
    List<JSONObject> kayitlar(String ad, JSONObject kullanici) throws Exception {
        return hepsi(liste(ad), "kullanici", kullanici.getString("id"));
    }

    /** The user's record in a top-level list whose field has this value, or null. */
    JSONObject kayit(String ad, JSONObject kullanici, String alan, String deger) throws Exception {
        return bul(new JSONArray(kayitlar(ad, kullanici)), alan, deger);
    }

    /** That record, made (with the user and the field) and added when there is none. */
    JSONObject kayitAc(String ad, JSONObject kullanici, String alan, String deger) throws Exception {
        JSONObject kayit = kayit(ad, kullanici, alan, deger);
        if (kayit == null) {
            kayit = new JSONObject().put("kullanici", kullanici.getString("id")).put(alan, deger);
            liste(ad).put(kayit);
        }
        return kayit;
    }

    /** Removes the user's records whose field has this value; true if there were any. */
    boolean sil(String ad, JSONObject kullanici, String alan, String deger) throws Exception {
        boolean silindi = false;
        for (int i = liste(ad).length() - 1; i >= 0; i--) {
            JSONObject kayit = liste(ad).getJSONObject(i);
            if (kayit.optString("kullanici").equals(kullanici.getString("id")) && kayit.optString(alan).equals(deger)) {
                liste(ad).remove(i);
                silindi = true;
            }
        }
        return silindi;
    }

    static List<JSONObject> nesneler(JSONArray dizi) throws Exception {
        List<JSONObject> nesneler = new ArrayList<>();
        for (int i = 0; i < dizi.length(); i++) {
            nesneler.add(dizi.getJSONObject(i));
        }
        return nesneler;
    }

    /** The items whose field has this value. */
    static List<JSONObject> hepsi(JSONArray liste, String alan, String deger) throws Exception {
        List<JSONObject> bulunan = new ArrayList<>();
        for (JSONObject oge : nesneler(liste)) {
            if (oge.optString(alan).equals(deger)) {
                bulunan.add(oge);
            }
        }
        return bulunan;
    }

    /** The first item whose field has this value, or null. */
    static JSONObject bul(JSONArray liste, String alan, String deger) throws Exception {
        List<JSONObject> bulunan = hepsi(liste, alan, deger);
        return bulunan.isEmpty() ? null : bulunan.get(0);
    }

    /** The next id in a list of records with numeric ids. */
    static String yeniId(JSONArray liste) throws Exception {
        int en = 0;
        for (JSONObject oge : nesneler(liste)) {
            en = Math.max(en, Integer.parseInt(oge.getString("id")));
        }
        return String.valueOf(en + 1);
    }

    static String simdi() {
        return LocalDateTime.now().format(ZAMAN);
    }

    static String oku(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
