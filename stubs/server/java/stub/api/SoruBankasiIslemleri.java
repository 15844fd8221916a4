// API stand-in: the question bank, its tests and their results.
package stub.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class SoruBankasiIslemleri {

    static void kaydet(final ApiServer s) {
        s.ekle("sorubankasi", istek -> {
            JSONArray kategoriler = new JSONArray();
            for (JSONObject kategori : Veri.nesneler(s.veri.liste("sorubankasi"))) {
                JSONArray testler = new JSONArray();
                for (JSONObject test : Veri.nesneler(kategori.getJSONArray("testler"))) {
                    testler.put(testOzeti(test));
                }
                kategoriler.put(new JSONObject().put("id", kategori.getString("id")).put("ad", kategori.getString("ad"))
                        .put("resim", s.adres() + kategori.getString("resim")).put("testler", testler));
            }
            return s.cevap(true, new JSONObject().put("kategoriler", kategoriler).put("menu", new JSONArray()));
        });
        s.ekle("testbaslat", istek -> {
            for (JSONObject test : testler(s)) {
                if (test.getString("ders_id").equals(istek.al("dersid")) && test.getString("kategori_id").equals(istek.al("kategoriid"))
                        && test.getString("tip").equals(istek.al("tip"))) {
                    // The questions as stored, their image and video paths made into addresses.
                    Object sorular = s.adresli(test.getJSONArray("sorular"));
                    return s.cevap(true, new JSONObject().put("test_id", test.getString("id")).put("sorular", sorular));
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
            return s.hata("Test bulunamadı.");
        });
    }

    /** Scores the comma list of chosen answer ids (0 = empty) against the keys and stores it for the user. */
    private static JSONObject sonucuKaydet(ApiServer s, ApiServer.Istek istek, JSONObject test) throws Exception {
        JSONArray sorular = test.getJSONArray("sorular");
        String[] secilenler = istek.al("cevaplar").split(",");
        if (secilenler.length != sorular.length()) {
            return s.hata("Cevaplar testin sorularıyla uyuşmuyor.");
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
        for (JSONObject kategori : Veri.nesneler(s.veri.liste("sorubankasi"))) {
            testler.addAll(Veri.nesneler(kategori.getJSONArray("testler")));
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
}
