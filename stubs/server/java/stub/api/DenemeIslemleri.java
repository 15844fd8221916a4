// API stand-in: trial exams, their sections, questions and each user's answers.
package stub.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Duration;
import java.time.LocalDateTime;

class DenemeIslemleri {

    static void kaydet(final ApiServer s) {
        s.ekle("denemeler", istek -> {
            JSONArray denemeler = new JSONArray();
            int genelSure = 0;
            for (JSONObject deneme : Veri.nesneler(s.veri.liste("denemeler"))) {
                JSONObject kayit = kayit(s, istek.kullanici, deneme.getString("id"));
                int soru = 0;
                for (int k = 0; k < deneme.getJSONArray("kategoriler").length(); k++) {
                    soru += deneme.getJSONArray("kategoriler").getJSONObject(k).getJSONArray("sorular").length();
                }
                genelSure += deneme.getInt("sure");
                denemeler.put(new JSONObject().put("id", deneme.getString("id")).put("ad", deneme.getString("ad"))
                        .put("videocozum", deneme.getString("videocozum")).put("aciklama", deneme.getString("aciklama"))
                        .put("sure", deneme.getInt("sure")).put("soru", soru).put("kategori", deneme.getJSONArray("kategoriler").length())
                        .put("cozuldu", kayit != null && kayit.has("sonuc"))
                        .put("giristarihi", kayit == null ? "" : LocalDateTime.parse(kayit.getString("baslangic"), Veri.ZAMAN).format(Veri.GUN)));
            }
            return s.cevap(true, new JSONObject().put("genelSure", genelSure).put("denemeler", denemeler));
        });
        s.ekle("denemebaslat", istek -> {
            JSONObject deneme = Veri.bul(s.veri.liste("denemeler"), "id", istek.al("denemeid"));
            if (deneme == null) {
                return s.hata("Deneme sınavı bulunamadı.");
            }
            JSONObject kayit = s.veri.kayitAc("deneme_kayitlari", istek.kullanici, "deneme", deneme.getString("id"));
            kayit.put("baslangic", kayit.optString("baslangic", Veri.simdi()));
            JSONArray kategoriler = new JSONArray();
            for (int k = 0; k < deneme.getJSONArray("kategoriler").length(); k++) {
                JSONObject kategori = deneme.getJSONArray("kategoriler").getJSONObject(k);
                JSONArray sorular = new JSONArray();
                for (int i = 0; i < kategori.getJSONArray("sorular").length(); i++) {
                    sorular.put(soru(s, kategori.getJSONArray("sorular").getJSONObject(i), false, null));
                }
                JSONObject json = new JSONObject().put("id", kategori.getString("id")).put("ad", kategori.getString("ad")).put("sorular", sorular);
                if (k == 0) {
                    json.put("sinavbaslangic", kayit.getString("baslangic")).put("cozuldu", kayit.has("sonuc"));
                }
                kategoriler.put(json);
            }
            return s.cevap(true, new JSONObject().put("kategoriler", kategoriler));
        });
        s.ekle("denemegonder", istek -> {
            JSONObject kayit = kayit(s, istek.kullanici, istek.al("denemeid"));
            if (kayit == null || kayit.has("sonuc")) {
                return s.hata("Bu deneme sınavına yeniden cevap gönderilemez.");
            }
            kayit.put("sonuc", new JSONObject(istek.al("sonuc"))).put("bitis", Veri.simdi());
            return new JSONObject().put("status", true);
        });
        s.ekle("denemesonuc", istek -> {
            JSONObject deneme = Veri.bul(s.veri.liste("denemeler"), "id", istek.al("denemeid"));
            if (deneme == null) {
                return s.hata("Deneme sınavı bulunamadı.");
            }
            JSONObject kayit = kayit(s, istek.kullanici, deneme.getString("id"));
            JSONObject sonuc = kayit != null && kayit.has("sonuc") ? kayit.getJSONObject("sonuc") : new JSONObject();
            JSONArray kategoriler = new JSONArray();
            for (int k = 0; k < deneme.getJSONArray("kategoriler").length(); k++) {
                JSONObject kategori = deneme.getJSONArray("kategoriler").getJSONObject(k);
                JSONArray cevaplar = sonuc.optJSONArray(kategori.getString("id"));
                JSONArray sorular = new JSONArray();
                int[] sayilar = new int[3];
                for (int i = 0; i < kategori.getJSONArray("sorular").length(); i++) {
                    JSONObject soru = kategori.getJSONArray("sorular").getJSONObject(i);
                    JSONObject json = soru(s, soru, true, verilenCevap(cevaplar, soru.getString("id")));
                    sayilar[json.getInt("verilen_cevap")]++;
                    sorular.put(json);
                }
                JSONObject json = new JSONObject().put("ad", kategori.getString("ad")).put("toplamsoru", sorular.length())
                        .put("dogru", sayilar[1]).put("yanlis", sayilar[2]).put("bos", sayilar[0]).put("sorular", sorular);
                if (k == 0) {
                    json.put("sonucweb", s.adres() + deneme.getString("sonucweb")).put("gecensure", gecenSure(kayit));
                }
                kategoriler.put(json);
            }
            return s.cevap(true, new JSONObject().put("kategoriler", kategoriler));
        });
    }

    /** The user's record of this exam (start, and once submitted its answers), or null. */
    private static JSONObject kayit(ApiServer s, JSONObject kullanici, String denemeId) throws Exception {
        return s.veri.kayit("deneme_kayitlari", kullanici, "deneme", denemeId);
    }

    /** The answer id the user gave to this question in the section's submitted list, or null. */
    private static String verilenCevap(JSONArray cevaplar, String soruId) throws Exception {
        for (int i = 0; cevaplar != null && i < cevaplar.length(); i++) {
            if (cevaplar.getJSONObject(i).getString("soruid").equals(soruId) && !cevaplar.getJSONObject(i).getString("cevapid").equals("0")) {
                return cevaplar.getJSONObject(i).getString("cevapid");
            }
        }
        return null;
    }

    private static int gecenSure(JSONObject kayit) throws Exception {
        if (kayit == null || !kayit.has("bitis")) {
            return 0;
        }
        return (int) Duration.between(LocalDateTime.parse(kayit.getString("baslangic"), Veri.ZAMAN),
                LocalDateTime.parse(kayit.getString("bitis"), Veri.ZAMAN)).getSeconds();
    }

    /** A question as the app reads it; for the results also the given answer (0 blank, 1 right, 2 wrong) and the key. */
    private static JSONObject soru(ApiServer s, JSONObject soru, boolean sonucIcin, String verilen) throws Exception {
        JSONArray cevaplar = new JSONArray();
        int verilenCevap = 0;
        for (int i = 0; i < soru.getJSONArray("cevaplar").length(); i++) {
            JSONObject cevap = soru.getJSONArray("cevaplar").getJSONObject(i);
            JSONObject json = new JSONObject().put("baslik", cevap.getString("baslik")).put("baslik_orjinal", s.icerik(cevap, "baslik_orjinal"))
                    .put("is_math", cevap.getBoolean("is_math")).put("is_image", cevap.getBoolean("is_image")).put("dogru", cevap.getBoolean("dogru"));
            if (sonucIcin) {
                json.put("kcevap", cevap.getBoolean("dogru"));
                if (cevap.getString("id").equals(verilen)) {
                    verilenCevap = cevap.getBoolean("dogru") ? 1 : 2;
                }
            } else {
                json.put("id", cevap.getString("id"));
            }
            cevaplar.put(json);
        }
        JSONObject json = new JSONObject().put("soruandroid", s.icerik(soru, "soruandroid")).put("is_math", soru.getBoolean("is_math"))
                .put("is_image", soru.getBoolean("is_image")).put("cevaplar", cevaplar);
        if (sonucIcin) {
            return json.put("verilen_cevap", verilenCevap).put("videourl", s.adres() + soru.getString("videourl"));
        }
        return json.put("id", soru.getString("id"));
    }
}
