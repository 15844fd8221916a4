// API stand-in: the question bank, its tests and their results.
package stub.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class SoruBankasiIslemleri {

    static void kaydet(final ApiServer s) {
        s.ekle("sorubankasi", istek -> {
            JSONArray banka = s.veri.liste("sorubankasi");
            JSONArray kategoriler = new JSONArray();
            for (int i = 0; i < banka.length(); i++) {
                JSONObject kategori = banka.getJSONObject(i);
                JSONArray testler = new JSONArray();
                for (int j = 0; j < kategori.getJSONArray("testler").length(); j++) {
                    testler.put(testOzeti(kategori.getJSONArray("testler").getJSONObject(j)));
                }
                kategoriler.put(new JSONObject().put("id", kategori.getString("id")).put("ad", kategori.getString("ad"))
                        .put("resim", s.adres() + kategori.getString("resim")).put("testler", testler));
            }
            return new JSONObject().put("status", true)
                    .put("data", new JSONObject().put("kategoriler", kategoriler).put("menu", new JSONArray()));
        });
        s.ekle("testbaslat", istek -> {
            for (JSONObject test : testler(s)) {
                if (test.getString("ders_id").equals(istek.al("dersid")) && test.getString("kategori_id").equals(istek.al("kategoriid"))
                        && test.getString("tip").equals(istek.al("tip"))) {
                    JSONArray sorular = new JSONArray();
                    for (int i = 0; i < test.getJSONArray("sorular").length(); i++) {
                        sorular.put(soruCevabi(s, test.getJSONArray("sorular").getJSONObject(i)));
                    }
                    return new JSONObject().put("status", true)
                            .put("data", new JSONObject().put("test_id", test.getString("id")).put("sorular", sorular));
                }
            }
            return new JSONObject().put("status", false).put("response", "Test bulunamadı.").put("errorCode", 0);
        });
        s.ekle("testbitir", istek -> {
            for (JSONObject test : testler(s)) {
                if (test.getString("id").equals(istek.al("testid"))) {
                    return sonucuKaydet(s, istek, test);
                }
            }
            return new JSONObject().put("status", false).put("message", "Test bulunamadı.");
        });
    }

    /** Scores the comma list of chosen answer ids (0 = empty) against the keys and stores it for the user. */
    private static JSONObject sonucuKaydet(ApiServer s, ApiServer.Istek istek, JSONObject test) throws Exception {
        JSONArray sorular = test.getJSONArray("sorular");
        String[] secilenler = istek.al("cevaplar").split(",");
        if (secilenler.length != sorular.length()) {
            return new JSONObject().put("status", false).put("message", "Cevaplar testin sorularıyla uyuşmuyor.");
        }
        int dogru = 0, bos = 0;
        for (int i = 0; i < secilenler.length; i++) {
            if (secilenler[i].equals("0")) {
                bos++;
            } else if (secilenler[i].equals(dogruCevap(sorular.getJSONObject(i)))) {
                dogru++;
            }
        }
        JSONObject sonuc = new JSONObject().put("kullanici", istek.kullanici.getString("id")).put("test_id", test.getString("id"))
                .put("baslangic", istek.al("baslangic")).put("bitis", istek.al("bitis")).put("cevaplar", istek.al("cevaplar"))
                .put("dogru", dogru).put("yanlis", secilenler.length - dogru - bos).put("bos", bos);
        JSONArray sonuclar = s.veri.liste("test_sonuclari");
        for (int i = sonuclar.length() - 1; i >= 0; i--) {
            JSONObject eski = sonuclar.getJSONObject(i);
            // A result sent again (the app's queue resends all after a partial failure) replaces the earlier copy.
            if (eski.getString("kullanici").equals(sonuc.getString("kullanici")) && eski.getString("test_id").equals(sonuc.getString("test_id"))
                    && eski.getString("baslangic").equals(sonuc.getString("baslangic"))) {
                sonuclar.remove(i);
            }
        }
        sonuclar.put(sonuc);
        return new JSONObject().put("status", true);
    }

    private static String dogruCevap(JSONObject soru) throws Exception {
        JSONArray cevaplar = soru.getJSONArray("cevaplar");
        for (int i = 0; i < cevaplar.length(); i++) {
            if (cevaplar.getJSONObject(i).getBoolean("dogru")) {
                return cevaplar.getJSONObject(i).getString("id");
            }
        }
        return null;
    }

    private static List<JSONObject> testler(ApiServer s) throws Exception {
        List<JSONObject> testler = new ArrayList<>();
        JSONArray banka = s.veri.liste("sorubankasi");
        for (int i = 0; i < banka.length(); i++) {
            JSONArray kategoriTestleri = banka.getJSONObject(i).getJSONArray("testler");
            for (int j = 0; j < kategoriTestleri.length(); j++) {
                testler.add(kategoriTestleri.getJSONObject(j));
            }
        }
        return testler;
    }

    /** A test as the list shows it: its question count and "1" in cozum when any question has a solution video. */
    private static JSONObject testOzeti(JSONObject test) throws Exception {
        JSONArray sorular = test.getJSONArray("sorular");
        String cozum = "0";
        for (int i = 0; i < sorular.length(); i++) {
            if (sorular.getJSONObject(i).getBoolean("cozumlu")) {
                cozum = "1";
            }
        }
        JSONObject ozet = new JSONObject().put("soru", sorular.length()).put("cozum", cozum);
        for (String alan : new String[] {"id", "ad", "kategori", "sure", "ders_id", "kategori_id", "tip", "is_downloadable"}) {
            ozet.put(alan, test.get(alan));
        }
        return ozet;
    }

    /** A question with its answers, image and video paths made into addresses on this server. */
    private static JSONObject soruCevabi(ApiServer s, JSONObject soru) throws Exception {
        JSONObject cevap = new JSONObject(soru.toString());
        cevap.put("soru", adresli(s, soru.getString("soru")));
        for (String video : new String[] {"cozumvideo_ios", "cozumvideo_android"}) {
            if (!soru.getString(video).isEmpty()) {
                cevap.put(video, s.adres() + soru.getString(video));
            }
        }
        JSONArray cevaplar = cevap.getJSONArray("cevaplar");
        for (int i = 0; i < cevaplar.length(); i++) {
            cevaplar.getJSONObject(i).put("baslik_orjinal", adresli(s, cevaplar.getJSONObject(i).getString("baslik_orjinal")));
        }
        return cevap;
    }

    private static String adresli(ApiServer s, String html) {
        return html.replace("src=\"/", "src=\"" + s.adres() + "/");
    }
}
