// API stand-in: guidance videos and their ratings.
package stub.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

class RehberlikIslemleri {

    static void kaydet(final ApiServer s) {
        s.ekle("rehberlik", istek -> videolar(s, "rehberlik"));
        s.ekle("rehberlikanaliz", istek -> videolar(s, "analiz"));
        s.ekle("rehberlikpuanla", istek -> {
            int puan = Integer.parseInt(istek.al("puan"));
            if (video(s, istek.al("videoId")) == null || puan < 1 || puan > 5) {
                return new JSONObject().put("status", false).put("message", "Değerlendirmeniz kaydedilemedi.");
            }
            JSONArray puanlar = s.veri.liste("rehberlik_puanlari");
            JSONObject kayit = null;
            for (int i = 0; i < puanlar.length(); i++) {
                JSONObject p = puanlar.getJSONObject(i);
                if (p.getString("kullanici").equals(istek.kullanici.getString("id")) && p.getString("videoId").equals(istek.al("videoId"))) {
                    kayit = p;
                }
            }
            if (kayit == null) {
                kayit = new JSONObject().put("kullanici", istek.kullanici.getString("id")).put("videoId", istek.al("videoId"));
                puanlar.put(kayit);
            }
            kayit.put("puan", puan).put("yorum", istek.al("yorum")).put("tarih", LocalDate.now().toString());
            return new JSONObject().put("status", true).put("message", "Değerlendirmeniz için teşekkür ederiz.");
        });
    }

    /** The videos of one kind (rehberlik or analiz), as both pages read them from data.rehberlik. */
    private static JSONObject videolar(ApiServer s, String tur) throws Exception {
        JSONArray videolar = s.veri.liste("rehberlik_videolari");
        JSONArray liste = new JSONArray();
        for (int i = 0; i < videolar.length(); i++) {
            JSONObject v = videolar.getJSONObject(i);
            if (v.getString("tur").equals(tur)) {
                liste.put(new JSONObject().put("resim", s.adres() + v.getString("resim")).put("video", s.adres() + v.getString("video")).put("videoId", v.getString("id")));
            }
        }
        return new JSONObject().put("status", true).put("data", new JSONObject().put("rehberlik", liste));
    }

    private static JSONObject video(ApiServer s, String id) throws Exception {
        JSONArray videolar = s.veri.liste("rehberlik_videolari");
        for (int i = 0; i < videolar.length(); i++) {
            if (videolar.getJSONObject(i).getString("id").equals(id)) {
                return videolar.getJSONObject(i);
            }
        }
        return null;
    }
}
