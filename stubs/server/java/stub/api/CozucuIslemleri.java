// API stand-in: the question solver: lessons, credit, sent questions and their answers.
package stub.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;

class CozucuIslemleri {

    static void kaydet(final ApiServer s) {
        ekle(s, "tanitim", istek -> {
            Object info = s.adresli(s.veri.kok.getJSONObject("cozucu").getJSONArray("tanitim"));
            return s.cevap(true, new JSONArray().put(new JSONObject().put("info", info)));
        });
        ekle(s, "ogrencibilgi", istek -> {
            JSONObject cozucu = s.veri.kok.getJSONObject("cozucu");
            List<JSONObject> sorular = sorular(s, istek);
            int yanitlanan = 0;
            for (JSONObject soru : sorular) {
                yanitlanan += soru.has("cevap") ? 1 : 0;
            }
            JSONObject bilgi = new JSONObject().put("info", cozucu.getString("info"))
                    .put("info_link", s.adres() + cozucu.getString("info_link"))
                    .put("gonderilen", String.valueOf(sorular.size())).put("yanitlanan", String.valueOf(yanitlanan))
                    .put("ogrenciAd", istek.kullanici.getString("adsoyad")).put("kredi", String.valueOf(kredi(s, istek)))
                    .put("kredidurum", cozucu.getInt("kredidurum")).put("kredilink", s.adres() + cozucu.getString("kredilink"));
            return s.cevap(true, new JSONArray().put(bilgi));
        });
        ekle(s, "cozucudersler", istek -> s.cevap(true, s.veri.kok.getJSONObject("cozucu").getJSONArray("dersler")));
        ekle(s, "cozucugonder", istek -> {
            if (kredi(s, istek) <= 0) {
                return s.hata("Yetersiz kredi.");
            }
            if (ders(s, istek.al("dersId")) == null) {
                return s.hata("Ders bulunamadı.");
            }
            JSONArray liste = s.veri.liste("cozucu_sorular");
            String id = Veri.yeniId(liste);
            liste.put(new JSONObject().put("id", id).put("kullanici", istek.kullanici.getString("id"))
                    .put("dersId", istek.al("dersId")).put("resim", "/resim/cozucu/soru" + id + ".jpg")
                    .put("resim_veri", istek.al("soru")).put("tarih", Veri.simdi()));
            s.veri.kok.getJSONObject("cozucu").getJSONObject("krediler").put(istek.kullanici.getString("id"), kredi(s, istek) - 1);
            return s.cevap(true, new JSONObject().put("soruId", id));
        });
        ekle(s, "gonderilensorular", istek -> {
            JSONArray data = new JSONArray();
            for (JSONObject soru : sorular(s, istek)) {
                boolean cevapli = soru.has("cevap");
                data.put(new JSONObject().put("resim", s.adres() + soru.getString("resim"))
                        .put("gif", s.adres() + (cevapli ? "/resim/cozucu/cevaplandi.gif" : "/resim/cozucu/bekliyor.gif"))
                        .put("durum", cevapli ? "Cevaplandı" : "Cevap Bekliyor").put("renk", cevapli ? "#06cc10" : "#ff9800")
                        .put("gonderilen", "<b>" + ders(s, soru.getString("dersId")).getString("ad") + "</b> · Gönderilme: " + soru.getString("tarih"))
                        .put("tarih", "Cevaplanma: " + (cevapli ? soru.getJSONObject("cevap").getString("tarih") : "-")));
            }
            if (data.length() == 0) {
                return s.hata("Henüz soru göndermediniz.");
            }
            return s.cevap(true, data);
        });
        ekle(s, "cozulensorular", istek -> {
            JSONArray data = new JSONArray();
            for (JSONObject soru : sorular(s, istek)) {
                if (soru.has("cevap")) {
                    JSONObject cevap = soru.getJSONObject("cevap");
                    boolean puanli = cevap.has("puan");
                    data.put(new JSONObject().put("soruId", soru.getString("id")).put("resim", s.adres() + soru.getString("resim"))
                            .put("yanitlayan", cevap.getString("yanitlayan")).put("tarih", cevap.getString("tarih"))
                            .put("cozumvideo", s.adres() + cevap.getString("video")).put("degerlendirme_durum", puanli)
                            .put("degerlendirme_yazi", puanli ? "Değerlendirildi" : "Değerlendirilmedi")
                            .put("degerlendirme_puan", String.valueOf(cevap.optInt("puan"))));
                }
            }
            return new JSONObject().put("status", true).put("message", "Henüz cevaplanan sorunuz yok.").put("data", data);
        });
        ekle(s, "cozumpuanla", istek -> {
            JSONObject soru = soru(s, istek);
            if (soru == null || !soru.has("cevap")) {
                return s.hata("Soru bulunamadı.");
            }
            soru.getJSONObject("cevap").put("puan", Integer.parseInt(istek.al("puan"))).put("yorum", istek.al("yorum"));
            return new JSONObject().put("status", true);
        });
        ekle(s, "soruraporla", istek -> {
            if (soru(s, istek) == null) {
                return s.hata("Soru bulunamadı.");
            }
            s.veri.liste("cozucu_raporlar").put(new JSONObject().put("soruId", istek.al("soruId"))
                    .put("kullanici", istek.kullanici.getString("id")).put("secenekId", istek.al("secenekId"))
                    .put("aciklama", istek.al("aciklama")).put("tarih", Veri.simdi()));
            return new JSONObject().put("status", true);
        });
    }

    /** Registers an action that answers on cozucu.php only, where the app sends all of them. */
    private static void ekle(ApiServer s, String action, ApiServer.Islem islem) {
        s.ekle(action, istek -> istek.dosya.equals("cozucu.php") ? islem.cevap(istek)
                : s.hata("Bilinmeyen işlem: " + action));
    }

    /** The user's credit: zero unless something outside the app's actions set it (only tests do). */
    private static int kredi(ApiServer s, ApiServer.Istek istek) throws Exception {
        return s.veri.kok.getJSONObject("cozucu").getJSONObject("krediler").optInt(istek.kullanici.getString("id"));
    }

    /** The user's sent questions, newest first. */
    private static List<JSONObject> sorular(ApiServer s, ApiServer.Istek istek) throws Exception {
        List<JSONObject> sorular = s.veri.kayitlar("cozucu_sorular", istek.kullanici);
        sorular.sort(Comparator.comparing((JSONObject soru) -> soru.optString("tarih")).thenComparing(soru -> Integer.parseInt(soru.optString("id"))).reversed());
        return sorular;
    }

    /** The user's question named by the form's soruId, or null. */
    private static JSONObject soru(ApiServer s, ApiServer.Istek istek) throws Exception {
        return s.veri.kayit("cozucu_sorular", istek.kullanici, "id", istek.al("soruId"));
    }

    private static JSONObject ders(ApiServer s, String dersId) throws Exception {
        return Veri.bul(s.veri.kok.getJSONObject("cozucu").getJSONArray("dersler"), "dersId", dersId);
    }
}
