// API stand-in: the question solver: lessons, credit, sent questions and their answers.
package stub.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class CozucuIslemleri {

    static void kaydet(final ApiServer s) {
        ekle(s, "tanitim", istek -> {
            JSONArray info = new JSONArray(s.veri.kok.getJSONObject("cozucu").getJSONArray("tanitim").toString());
            for (int i = 0; i < info.length(); i++) {
                info.getJSONObject(i).put("resim", s.adres() + info.getJSONObject(i).getString("resim"));
            }
            return new JSONObject().put("status", true).put("data", new JSONArray().put(new JSONObject().put("info", info)));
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
            return new JSONObject().put("status", true).put("data", new JSONArray().put(bilgi));
        });
        ekle(s, "cozucudersler", istek -> new JSONObject().put("status", true)
                .put("data", s.veri.kok.getJSONObject("cozucu").getJSONArray("dersler")));
        ekle(s, "cozucugonder", istek -> {
            if (kredi(s, istek) <= 0) {
                return new JSONObject().put("status", false).put("message", "Yetersiz kredi.");
            }
            if (dersAdi(s, istek.al("dersId")) == null) {
                return new JSONObject().put("status", false).put("message", "Ders bulunamadı.");
            }
            JSONArray liste = s.veri.liste("cozucu_sorular");
            String id = String.valueOf(liste.length() + 1);
            liste.put(new JSONObject().put("id", id).put("kullanici", istek.kullanici.getString("id"))
                    .put("dersId", istek.al("dersId")).put("resim", "/resim/cozucu/soru" + id + ".jpg")
                    .put("resim_veri", istek.al("soru")).put("tarih", simdi()));
            s.veri.kok.getJSONObject("cozucu").getJSONObject("krediler").put(istek.kullanici.getString("id"), kredi(s, istek) - 1);
            return new JSONObject().put("status", true).put("data", new JSONObject().put("soruId", id));
        });
        ekle(s, "gonderilensorular", istek -> {
            JSONArray data = new JSONArray();
            for (JSONObject soru : sorular(s, istek)) {
                boolean cevapli = soru.has("cevap");
                data.put(new JSONObject().put("resim", s.adres() + soru.getString("resim"))
                        .put("gif", s.adres() + (cevapli ? "/resim/cozucu/cevaplandi.gif" : "/resim/cozucu/bekliyor.gif"))
                        .put("durum", cevapli ? "Cevaplandı" : "Cevap Bekliyor").put("renk", cevapli ? "#06cc10" : "#ff9800")
                        .put("gonderilen", "<b>" + dersAdi(s, soru.getString("dersId")) + "</b> · Gönderilme: " + soru.getString("tarih"))
                        .put("tarih", "Cevaplanma: " + (cevapli ? soru.getJSONObject("cevap").getString("tarih") : "-")));
            }
            if (data.length() == 0) {
                return new JSONObject().put("status", false).put("message", "Henüz soru göndermediniz.");
            }
            return new JSONObject().put("status", true).put("data", data);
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
                return new JSONObject().put("status", false).put("message", "Soru bulunamadı.");
            }
            soru.getJSONObject("cevap").put("puan", Integer.parseInt(istek.al("puan"))).put("yorum", istek.al("yorum"));
            return new JSONObject().put("status", true);
        });
        ekle(s, "soruraporla", istek -> {
            if (soru(s, istek) == null) {
                return new JSONObject().put("status", false).put("message", "Soru bulunamadı.");
            }
            s.veri.liste("cozucu_raporlar").put(new JSONObject().put("soruId", istek.al("soruId"))
                    .put("kullanici", istek.kullanici.getString("id")).put("secenekId", istek.al("secenekId"))
                    .put("aciklama", istek.al("aciklama")).put("tarih", simdi()));
            return new JSONObject().put("status", true);
        });
    }

    /** Registers an action that answers on cozucu.php only, where the app sends all of them. */
    private static void ekle(ApiServer s, String action, ApiServer.Islem islem) {
        s.ekle(action, istek -> istek.dosya.equals("cozucu.php") ? islem.cevap(istek)
                : new JSONObject().put("status", false).put("message", "Bilinmeyen işlem: " + action));
    }

    /** The user's credit: zero unless something outside the app's actions set it (only tests do). */
    private static int kredi(ApiServer s, ApiServer.Istek istek) throws Exception {
        return s.veri.kok.getJSONObject("cozucu").getJSONObject("krediler").optInt(istek.kullanici.getString("id"));
    }

    /** The user's sent questions, newest first. */
    private static List<JSONObject> sorular(ApiServer s, ApiServer.Istek istek) throws Exception {
        List<JSONObject> sorular = new ArrayList<>();
        JSONArray liste = s.veri.liste("cozucu_sorular");
        for (int i = 0; i < liste.length(); i++) {
            if (liste.getJSONObject(i).getString("kullanici").equals(istek.kullanici.getString("id"))) {
                sorular.add(liste.getJSONObject(i));
            }
        }
        sorular.sort(Comparator.comparing((JSONObject soru) -> soru.optString("tarih")).thenComparing(soru -> Integer.parseInt(soru.optString("id"))).reversed());
        return sorular;
    }

    /** The user's question named by the form's soruId, or null. */
    private static JSONObject soru(ApiServer s, ApiServer.Istek istek) throws Exception {
        for (JSONObject soru : sorular(s, istek)) {
            if (soru.getString("id").equals(istek.al("soruId"))) {
                return soru;
            }
        }
        return null;
    }

    private static String dersAdi(ApiServer s, String dersId) throws Exception {
        JSONArray dersler = s.veri.kok.getJSONObject("cozucu").getJSONArray("dersler");
        for (int i = 0; i < dersler.length(); i++) {
            if (dersler.getJSONObject(i).getString("dersId").equals(dersId)) {
                return dersler.getJSONObject(i).getString("ad");
            }
        }
        return null;
    }

    private static String simdi() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
