// API stand-in: the home page: shortcut bar, statistics, cards and buttons.
package stub.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

class AnasayfaIslemleri {
    /** The home page fills four cards and four buttons by index; a fifth would break it. */
    private static final int EN_COK = 4;

    static void kaydet(final ApiServer s) {
        // Each item's badge counts the user's records in the list its "sayac" names (notes, calendar, notifications).
        s.ekle("anasayfaustbarv2", istek -> {
            JSONArray ustbar = s.veri.kok.getJSONObject("anasayfa").getJSONArray("ustbar");
            JSONArray data = new JSONArray();
            for (int i = 0; i < ustbar.length(); i++) {
                JSONObject oge = ustbar.getJSONObject(i);
                int sayi = oge.has("sayac") ? s.veri.kayitlar(oge.getString("sayac"), istek.kullanici).size() : 0;
                data.put(new JSONObject().put("baslik", oge.getString("baslik")).put("renk", oge.getString("renk"))
                        .put("icon", s.adres() + oge.getString("icon")).put("sayi", String.valueOf(sayi))
                        .put("android_id", oge.getString("android_id")).put("link", oge.has("link") ? s.adres() + oge.getString("link") : ""));
            }
            return s.cevap(true, data);
        });
        // One ring per course of the user: the share of its topics watched at least once.
        s.ekle("anasayfayeniistatistik", istek -> {
            LocalDateTime sonGiris = sonGiris(s, istek);
            JSONArray renkler = s.veri.kok.getJSONObject("anasayfa").getJSONArray("renkler");
            JSONArray data = new JSONArray();
            for (JSONObject paket : s.veri.kayitlar("paketler", istek.kullanici)) {
                JSONObject ders = Veri.bul(s.veri.liste("dersler"), "id", paket.getString("ders"));
                int konu = 0;
                int izlenen = 0;
                for (int u = 0; u < ders.getJSONArray("uniteler").length(); u++) {
                    JSONArray konular = ders.getJSONArray("uniteler").getJSONObject(u).getJSONArray("konular");
                    for (int k = 0; k < konular.length(); k++) {
                        konu++;
                        izlenen += DersIslemleri.izleme(s, istek.kullanici, konular.getJSONObject(k).getString("id")) > 0 ? 1 : 0;
                    }
                }
                int yuzde = konu == 0 ? 0 : izlenen * 100 / konu;
                data.put(new JSONObject().put("last_active1", sonGiris.format(Veri.GUN))
                        .put("last_active2", sonGiris.format(DateTimeFormatter.ofPattern("HH:mm")))
                        .put("izlenen", String.valueOf(yuzde)).put("kalan", String.valueOf(100 - yuzde))
                        .put("renk", renkler.getString(data.length() % renkler.length())).put("baslik", ders.getString("ad"))
                        .put("toplam", izlenen + " / " + konu + " konu izlendi"));
            }
            return s.cevap(true, data);
        });
        s.ekle("kartlar", istek -> gorunumler(s, "kartlar"));
        s.ekle("butonlar", istek -> gorunumler(s, "butonlar"));
    }

    /** The start of the session before this one (this one's on the first visit): a new token is a new sign-in. */
    private static LocalDateTime sonGiris(ApiServer s, ApiServer.Istek istek) throws Exception {
        String simdi = LocalDateTime.now().withNano(0).toString();
        List<JSONObject> kayit = s.veri.kayitlar("son_girisler", istek.kullanici);
        JSONObject giris = kayit.isEmpty() ? s.veri.kayitAc("son_girisler", istek.kullanici, "tarih", simdi) : kayit.get(0);
        if (!giris.optString("oturum").equals(istek.al("authToken"))) {
            giris.put("onceki", giris.getString("tarih")).put("tarih", simdi).put("oturum", istek.al("authToken"));
        }
        return LocalDateTime.parse(giris.getString("onceki"));
    }

    /** Cards or buttons: shown or hidden and titled as the data says, at most four. */
    private static JSONObject gorunumler(ApiServer s, String ad) throws Exception {
        JSONArray liste = s.veri.kok.getJSONObject("anasayfa").getJSONArray(ad);
        JSONArray data = new JSONArray();
        for (int i = 0; i < Math.min(EN_COK, liste.length()); i++) {
            JSONObject oge = liste.getJSONObject(i);
            data.put(new JSONObject().put("durum", oge.getBoolean("durum")).put("baslik", oge.getString("baslik"))
                    .put("icon", s.adres() + oge.getString("icon")));
        }
        return s.cevap(true, data);
    }
}
