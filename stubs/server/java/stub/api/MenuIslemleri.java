// API stand-in: MainActivity's shell: version check, menus, warning, notifications.
package stub.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

class MenuIslemleri {

    static void kaydet(final ApiServer s) {
        s.ekle("mguncelle", istek -> {
            JSONObject surum = s.veri.kok.getJSONObject("surum");
            JSONObject durum = new JSONObject().put("durum", Integer.parseInt(istek.al("surumno")) >= surum.getInt("surumno"));
            if (!durum.getBoolean("durum")) {
                durum.put("baslik", surum.getString("baslik")).put("metin", surum.getString("metin")).put("android_link", surum.getString("android_link"));
            }
            return s.cevap(true, new JSONArray().put(durum));
        });
        s.ekle("sabitmenu", istek -> {
            JSONArray sabit = s.veri.kok.getJSONObject("menu").getJSONArray("sabit");
            JSONArray data = new JSONArray();
            for (int i = 0; i < sabit.length(); i++) {
                JSONObject oge = sabit.getJSONObject(i);
                data.put(new JSONObject().put("baslik", oge.getString("baslik")).put("android_id", oge.getString("android_id"))
                        .put("icon_png", s.adres() + oge.getString("icon_png")));
            }
            return s.cevap(true, data);
        });
        s.ekle("menu", istek -> {
            JSONObject menu = s.veri.kok.getJSONObject("menu");
            JSONArray ozel = menu.getJSONArray("ozel");
            JSONArray liste = new JSONArray();
            for (int i = 0; i < ozel.length(); i++) {
                JSONObject oge = ozel.getJSONObject(i);
                liste.put(new JSONObject().put("baslik", oge.getString("baslik")).put("link", s.adres() + oge.getString("link"))
                        .put("icon_png", s.adres() + oge.getString("icon_png")));
            }
            JSONObject data = new JSONObject().put("menu", liste).put("deneme", menu.getBoolean("deneme"))
                    .put("tytrefleks", menu.getBoolean("tytrefleks"));
            return s.cevap(true, data);
        });
        s.ekle("uyari", istek -> {
            JSONObject menu = s.veri.kok.getJSONObject("menu");
            return new JSONObject().put("bildirim", menu.getString("uyari")).put("deneme", menu.getBoolean("deneme") ? "1" : "0");
        });
        s.ekle("bildirim", istek -> {
            List<JSONObject> bildirimler = s.veri.kayitlar("bildirimler", istek.kullanici);
            bildirimler.sort((a, b) -> b.optString("tarih").compareTo(a.optString("tarih")));
            JSONArray data = new JSONArray();
            for (JSONObject b : bildirimler) {
                data.put(new JSONObject().put("baslik", b.getString("baslik")).put("mesaj", b.getString("mesaj")).put("tarih", b.getString("tarih")));
            }
            return s.cevap(true, data);
        });
    }
}
