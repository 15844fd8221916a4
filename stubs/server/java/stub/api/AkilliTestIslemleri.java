// API stand-in: smart tests, their questions and each user's answers.
package stub.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class AkilliTestIslemleri {

    static void kaydet(final ApiServer s) {
        s.ekle("akilli", istek -> {
            JSONArray liste = new JSONArray();
            JSONArray kategoriler = s.veri.liste("akilli_kategoriler");
            for (int i = 0; i < kategoriler.length(); i++) {
                JSONObject kategori = kategoriler.getJSONObject(i);
                int soru = 0, dakika = 0;
                for (JSONObject test : Veri.hepsi(s.veri.liste("akilli_testler"), "kategori", kategori.getString("id"))) {
                    soru += test.getJSONArray("sorular").length();
                    dakika += dakika(test);
                }
                liste.put(new JSONObject().put("id", kategori.getString("id")).put("ad", kategori.getString("ad"))
                        .put("ad2", kategori.get("ad2")).put("bg_url", s.adres() + kategori.getString("bg_url"))
                        .put("sorutoplam", "" + soru).put("testsure", "" + dakika));
            }
            return s.cevap(true, new JSONObject().put("akillitest", liste));
        });
        // testId carries the category id here.
        s.ekle("akillitestler", istek -> {
            JSONArray liste = new JSONArray();
            for (JSONObject test : Veri.hepsi(s.veri.liste("akilli_testler"), "kategori", istek.al("testId"))) {
                liste.put(new JSONObject().put("id", test.getString("id")).put("ad", test.getString("ad"))
                        .put("KategoriAdi", kategori(s, test).getString("ad"))
                        .put("sinavdurum", sonuc(s, istek, test.getString("id")) == null ? 0 : 1)
                        .put("sorutoplam", test.getJSONArray("sorular").length()).put("testsure", "" + dakika(test))
                        .put("bg_url", s.adres() + test.getString("bg_url")));
            }
            return s.cevap(true, new JSONObject().put("akillitest", liste));
        });
        s.ekle("akillisorular", istek -> {
            JSONObject test = test(s, istek.al("testId"));
            boolean cozuldu = sonuc(s, istek, istek.al("testId")) != null;
            JSONArray sorular = new JSONArray();
            for (int i = 0; test != null && i < test.getJSONArray("sorular").length(); i++) {
                JSONObject soru = (JSONObject) s.adresli(test.getJSONArray("sorular").get(i));
                soru.remove("konu");
                soru.remove("dersvideosu");
                sorular.put(soru.put("test_cozum_durum", cozuldu));
            }
            return s.cevap(true, new JSONObject().put("sorular", sorular));
        });
        // Keeps each answer as sent (question, option, seconds); the outcome is graded when read.
        s.ekle("akillisonuc", istek -> {
            JSONArray sonuclar = new JSONObject(istek.al("sonuc")).getJSONArray("sonuclar");
            JSONArray cevaplar = new JSONArray();
            for (int i = 0; i < sonuclar.length(); i++) {
                JSONObject ana = sonuclar.getJSONObject(i).getJSONObject("ana_soru");
                JSONObject muadil = sonuclar.getJSONObject(i).optJSONObject("muadil_soru");
                if (ana.has("soruid")) {
                    cevaplar.put(muadil != null && muadil.has("soruid") ? yanit(ana).put("muadil", yanit(muadil)) : yanit(ana));
                }
            }
            s.veri.sil("akilli_sonuclar", istek.kullanici, "test", istek.al("testId"));
            s.veri.liste("akilli_sonuclar").put(new JSONObject().put("kullanici", istek.kullanici.getString("id"))
                    .put("test", istek.al("testId")).put("cevaplar", cevaplar));
            return s.cevap(true, "Akıllı test sonucunuz kaydedildi.");
        });
        for (final String action : new String[] {"akillidetay", "akillidetaydogru", "akillidetayyanlis"}) {
            s.ekle(action, istek -> {
                JSONArray sorular = new JSONArray();
                for (JSONObject soru : cozulenler(s, istek)) {
                    boolean dogru = !soru.getString("cozumdurumu").equals("0");
                    if (action.equals("akillidetay") || action.equals("akillidetaydogru") == dogru) {
                        soru.remove("konu");
                        sorular.put(soru);
                    }
                }
                return s.cevap(true, new JSONObject().put("sorular", sorular));
            });
        }
        // The study list: the topic of every question not answered right on time, once each.
        s.ekle("akillidetaylist", istek -> {
            JSONArray liste = new JSONArray();
            List<String> konular = new ArrayList<>();
            JSONObject test = test(s, istek.al("testId"));
            for (JSONObject soru : cozulenler(s, istek)) {
                if (!soru.getString("cozumdurumu").equals("1") && !konular.contains(soru.getString("konu"))) {
                    konular.add(soru.getString("konu"));
                    liste.put(new JSONObject().put("dersAdi", kategori(s, test).getString("ad"))
                            .put("konuAdi", soru.getString("konu")).put("videourl", soru.getString("dersvideosu")));
                }
            }
            return s.cevap(true, liste);
        });
        s.ekle("benzersoruson", istek -> {
            s.veri.liste("akilli_benzer_cevaplar").put(new JSONObject().put("kullanici", istek.kullanici.getString("id"))
                    .put("test", istek.al("testId")).put("soru", istek.al("soruId")).put("cevap", istek.al("cevapId"))
                    .put("sure", Integer.parseInt(istek.al("cevap_sure"))));
            return s.cevap(true, "Cevabınız kaydedildi.");
        });
        s.ekle("akillisonucyorum", istek -> {
            s.veri.sil("akilli_yorumlar", istek.kullanici, "test", istek.al("testId"));
            s.veri.liste("akilli_yorumlar").put(new JSONObject().put("kullanici", istek.kullanici.getString("id"))
                    .put("test", istek.al("testId")).put("puan", Integer.parseInt(istek.al("puan"))).put("yorum", istek.al("yorum")));
            return s.cevap(true, "Değerlendirmeniz kaydedildi.");
        });
        s.ekle("akillikatilim", istek -> {
            JSONArray liste = new JSONArray();
            for (JSONObject sonuc : s.veri.kayitlar("akilli_sonuclar", istek.kullanici)) {
                JSONObject test = test(s, sonuc.getString("test"));
                liste.put(new JSONObject().put("testId", test.getString("id")).put("testAdi", test.getString("ad"))
                        .put("dersAdi", kategori(s, test).getString("ad")).put("bg_url", s.adres() + test.getString("bg_url"))
                        .put("sorusayisi", "" + test.getJSONArray("sorular").length()).put("sure", "" + dakika(test)));
            }
            return s.cevap(liste.length() > 0, liste);
        });
        s.ekle("akillisil", istek -> {
            boolean silindi = s.veri.sil("akilli_sonuclar", istek.kullanici, "test", istek.al("testId"));
            s.veri.sil("akilli_benzer_cevaplar", istek.kullanici, "test", istek.al("testId"));
            return s.cevap(silindi, silindi ? "Test sonucunuz silindi." : "Bu teste ait bir sonucunuz bulunamadı.");
        });
    }

    private static JSONObject yanit(JSONObject soru) throws Exception {
        return new JSONObject().put("soru", soru.getString("soruid")).put("cevap", soru.getString("cevapid"))
                .put("sure", soru.getInt("cozulensure"));
    }

    private static JSONObject test(ApiServer s, String id) throws Exception {
        return Veri.bul(s.veri.liste("akilli_testler"), "id", id);
    }

    private static JSONObject kategori(ApiServer s, JSONObject test) throws Exception {
        return Veri.bul(s.veri.liste("akilli_kategoriler"), "id", test.getString("kategori"));
    }

    /** The test's minutes: its questions' seconds, rounded up. */
    private static int dakika(JSONObject test) throws Exception {
        int saniye = 0;
        for (int i = 0; i < test.getJSONArray("sorular").length(); i++) {
            saniye += test.getJSONArray("sorular").getJSONObject(i).getInt("msure");
        }
        return (saniye + 59) / 60;
    }

    /** The signed-in user's stored result for this test, or null. */
    private static JSONObject sonuc(ApiServer s, ApiServer.Istek istek, String testId) throws Exception {
        return s.veri.kayit("akilli_sonuclar", istek.kullanici, "test", testId);
    }

    /** The test's questions with the user's stored answers graded: cozumdurumu and cozumsure. */
    private static List<JSONObject> cozulenler(ApiServer s, ApiServer.Istek istek) throws Exception {
        List<JSONObject> sorular = new ArrayList<>();
        JSONObject sonuc = sonuc(s, istek, istek.al("testId"));
        JSONObject test = test(s, istek.al("testId"));
        for (int i = 0; sonuc != null && i < test.getJSONArray("sorular").length(); i++) {
            JSONObject soru = (JSONObject) s.adresli(test.getJSONArray("sorular").get(i));
            JSONObject yanit = Veri.bul(sonuc.getJSONArray("cevaplar"), "soru", soru.getString("id"));
            sorular.add(soru.put("cozumdurumu", yanit == null ? "0" : durum(soru, yanit.getString("cevap"), yanit.getInt("sure")))
                    .put("cozumsure", yanit == null ? 0 : yanit.getInt("sure")));
        }
        return sorular;
    }

    /** As the test screen grades: "0" wrong, "1" right in time, "2" right within 30% more, "3" right but slower. */
    private static String durum(JSONObject soru, String cevapId, int sure) throws Exception {
        JSONObject secilen = Veri.bul(soru.getJSONArray("cevaplar"), "id", cevapId);
        int msure = soru.getInt("msure");
        if (secilen == null || !secilen.getBoolean("dogru")) {
            return "0";
        }
        return sure <= msure ? "1" : sure <= msure + 0.30 * msure ? "2" : "3";
    }
}
