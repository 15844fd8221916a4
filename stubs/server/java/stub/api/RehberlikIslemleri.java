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
            if (Veri.bul(s.veri.liste("rehberlik_videolari"), "id", istek.al("videoId")) == null || puan < 1 || puan > 5) {
                return s.hata("Değerlendirmeniz kaydedilemedi.");
            }
            s.veri.kayitAc("rehberlik_puanlari", istek.kullanici, "videoId", istek.al("videoId"))
                    .put("puan", puan).put("yorum", istek.al("yorum")).put("tarih", LocalDate.now().toString());
            return new JSONObject().put("status", true).put("message", "Değerlendirmeniz için teşekkür ederiz.");
        });
    }

    /** The videos of one kind (rehberlik or analiz), as both pages read them from data.rehberlik. */
    private static JSONObject videolar(ApiServer s, String tur) throws Exception {
        JSONArray liste = new JSONArray();
        for (JSONObject v : Veri.hepsi(s.veri.liste("rehberlik_videolari"), "tur", tur)) {
            liste.put(new JSONObject().put("resim", s.adres() + v.getString("resim")).put("video", s.adres() + v.getString("video")).put("videoId", v.getString("id")));
        }
        return s.cevap(true, new JSONObject().put("rehberlik", liste));
    }
}
