// API stand-in: the reflex module on math.php and fen.php (course list on index.php): sections, units, reflexes,
// questions and hints, answers with points and badges, ranking, FAQ, notices, problem reports and comments.
package stub.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RefleksIslemleri {

    static void kaydet(final ApiServer s) {
        s.ekle("sayisaldersler", istek -> {
            JSONArray data = new JSONArray();
            for (String ad : new String[] {"math", "fen"}) {
                for (JSONObject ders : Veri.nesneler(s.veri.kok.getJSONObject("refleks").getJSONObject(ad).getJSONArray("dersler"))) {
                    int refleks = 0, soru = 0;
                    for (JSONObject unite : uniteler(ders)) {
                        refleks += unite.getString("tur").equals("0") ? unite.getJSONArray("refleksler").length() : 0;
                        soru += sorular(unite).size();
                    }
                    data.put(new JSONObject().put("refleks", true).put("icon_png", s.adres() + ders.getString("icon_png"))
                            .put("refsayi", "" + refleks).put("yazi", ders.getString("yazi")).put("soru", "" + soru)
                            .put("dakika", ders.getString("dakika")).put("turId", ders.getString("turId"))
                            .put("videolink", s.adres() + ders.getString("videolink")).put("video", ders.getBoolean("video"))
                            .put("is_fen", ad.equals("fen")));
                }
            }
            return s.cevap(true, data);
        });
        s.ekle("mbilgi", istek -> {
            JSONObject uye = uye(s, istek);
            JSONObject seviye = seviye(s, istek, uye.getInt("puan"));
            return s.cevap(true, new JSONArray().put(new JSONObject()
                    .put("izin", uye.getString("izin")).put("seviyeAd", seviye.getString("ad"))
                    .put("ad", istek.kullanici.getString("adsoyad")).put("genelpuan", "" + uye.getInt("puan"))
                    .put("seviyeresim", s.adres() + seviye.getString("resim")).put("reflekslogo", s.adres() + modul(s, istek).getString("logo"))));
        });
        s.ekle("mduyurular", istek -> s.cevap(true, modul(s, istek).getJSONArray("duyurular")));
        s.ekle("sss", istek -> s.cevap(true, modul(s, istek).getJSONArray("sss")));
        s.ekle("mathyorum", istek -> kaydet(s, istek, "tur", "bolumId", "konuId", "yorum", "puan"));
        s.ekle("msorun", istek -> kaydet(s, istek, "uniteId", "konuId", "test", "sorusira", "secenekId", "not"));
        s.ekle("mbolumler", istek -> {
            JSONObject uye = uye(s, istek);
            JSONArray bolumler = new JSONArray();
            for (JSONObject b : Veri.nesneler(ders(s, istek).getJSONArray("bolumler"))) {
                JSONObject bolum = bolumResimleri(s, b, b.getJSONArray("uniteler"));
                for (String[] r : new String[][] {{"rrozet", "0", "refleks"}, {"grozet", "1", "genel"}, {"orozet", "2", "orjinal"}}) {
                    boolean var = false;
                    for (JSONObject unite : uniteler(b)) {
                        for (JSONObject soru : sorular(unite)) {
                            var |= uye.getJSONObject("rozetler").optString(soru.getString("id")).equals(r[1]);
                        }
                    }
                    bolum.put(r[0], var ? "1" : "0").put(r[0] + "img", s.adres() + modul(s, istek).getJSONObject("rozetResimleri").getString(r[2]));
                }
                bolumler.put(bolum);
            }
            return s.cevap(true, new JSONObject()
                    .put("arkaplan", s.adres() + modul(s, istek).getString("arkaplan")).put("bolumler", bolumler));
        });
        s.ekle("mbolumsinavlari", istek -> {
            JSONArray bolumler = new JSONArray();
            for (JSONObject b : Veri.nesneler(ders(s, istek).getJSONArray("bolumler"))) {
                bolumler.put(bolumResimleri(s, b, b.getJSONArray("sinavlar")));
            }
            return s.cevap(true, new JSONObject()
                    .put("arkaplan", s.adres() + modul(s, istek).getString("arkaplan")).put("bolumsinavlari", bolumler));
        });
        s.ekle("maltbolumler", istek -> s.cevap(true, new JSONObject()
                .put("bolum", new JSONArray().put(new JSONObject().put("altbolumler", uniteKartlari(s, istek, "uniteler"))))));
        s.ekle("maltbolumsinavlari", istek -> s.cevap(true, new JSONObject()
                .put("bolumsinavlari", new JSONArray().put(new JSONObject().put("altbolumler", uniteKartlari(s, istek, "sinavlar"))))));
        s.ekle("refleksler", istek -> {
            JSONObject uye = uye(s, istek);
            JSONArray refleksler = new JSONArray();
            JSONObject unite = null, bolum = null;
            for (JSONObject b : Veri.nesneler(ders(s, istek).getJSONArray("bolumler"))) {
                for (JSONObject u : uniteler(b)) {
                    if (u.getString("id").equals(istek.al("uniteId"))) {
                        unite = u;
                        bolum = b;
                    }
                }
            }
            for (JSONObject r : Veri.nesneler(unite.getJSONArray("refleksler"))) {
                JSONArray sorular = new JSONArray();
                boolean bitti = true;
                for (JSONObject soru : Veri.nesneler(r.getJSONArray("sorular"))) {
                    String cevap = uye.getJSONObject("cevaplar").optString(soru.getString("id"), "2");
                    bitti &= !cevap.equals("2");
                    sorular.put(new JSONObject().put("cozumdurumu", cevap));
                }
                refleksler.put(new JSONObject().put("id", r.getString("id")).put("ad", r.getString("ad"))
                        .put("bitmedurumu", bitti && sorular.length() > 0 ? "1" : "0").put("video", s.adres() + r.getString("video")).put("soru", sorular));
            }
            return s.cevap(true, new JSONObject().put("reflekslerimiz", new JSONArray().put(new JSONObject()
                    .put("aciklamayazi", unite.getString("aciklama")).put("ad", unite.getString("ad")).put("altad", bolum.getString("ad"))
                    .put("refleksler", refleksler))));
        });
        s.ekle("msorular", istek -> {
            JSONArray sorular = new JSONArray();
            for (JSONObject soru : Veri.nesneler(refleks(s, istek, istek.al("testId")).getJSONArray("sorular"))) {
                JSONArray cevaplar = new JSONArray();
                for (JSONObject c : Veri.nesneler(soru.getJSONArray("cevaplar"))) {
                    cevaplar.put(new JSONObject().put("id", c.getString("id")).put("status", c.getString("id").equals(soru.getString("dogru")))
                            .put("baslik", c.getString("baslik")).put("is_image", c.getBoolean("is_image")).put("is_math", c.getBoolean("is_math"))
                            .put("baslik_orjinal", s.icerik(c, "metin")));
                }
                sorular.put(new JSONObject().put("id", soru.getString("id")).put("rozet", soru.getString("rozet"))
                        .put("soruandroid", s.icerik(soru, "soru"))
                        .put("is_image", soru.getBoolean("is_image")).put("is_math", soru.getBoolean("is_math")).put("puan", "" + soru.getInt("puan"))
                        .put("video", s.adres() + soru.getString("video")).put("rozet_resim", s.adres() + soru.getString("rozet_resim")).put("cevaplar", cevaplar));
            }
            return s.cevap(true, new JSONObject().put("sorular", sorular));
        });
        s.ekle("refleksİpucu", istek -> {
            JSONArray data = new JSONArray();
            for (String ad : new String[] {"math", "fen"}) {
                for (JSONObject ders : Veri.nesneler(s.veri.kok.getJSONObject("refleks").getJSONObject(ad).getJSONArray("dersler"))) {
                    for (JSONObject unite : uniteler(ders)) {
                        for (JSONObject soru : sorular(unite)) {
                            if (soru.getString("id").equals(istek.al("soruId"))) {
                                for (int i = 0; i < soru.getJSONArray("ipuclari").length(); i++) {
                                    data.put(new JSONObject().put("ipucu", true).put("resim", s.adres() + soru.getJSONArray("ipuclari").getString(i)));
                                }
                            }
                        }
                    }
                }
            }
            return s.cevap(true, data.length() > 0 ? data : new JSONArray().put(new JSONObject().put("ipucu", false)));
        });
        s.ekle("mathsonuc", istek -> {
            JSONObject uye = uye(s, istek);
            for (JSONObject b : Veri.nesneler(ders(s, istek).getJSONArray("bolumler"))) {
                for (JSONObject unite : uniteler(b)) {
                    for (JSONObject r : Veri.nesneler(unite.getJSONArray("refleksler"))) {
                        for (JSONObject soru : Veri.nesneler(r.getJSONArray("sorular"))) {
                            if (!r.getString("id").equals(istek.al("id")) || !soru.getString("id").equals(istek.al("soruId"))) {
                                continue;
                            }
                            boolean dogru = soru.getString("dogru").equals(istek.al("cevapId"));
                            uye.getJSONObject("cevaplar").put(soru.getString("id"), dogru ? "1" : "0");
                            if (dogru && !uye.getJSONObject("puanlananlar").has(soru.getString("id"))) {
                                int puan = Math.min(Integer.parseInt(istek.al("puan")), soru.getInt("puan"));
                                uye.put("puan", uye.getInt("puan") + puan);
                                uye.getJSONObject("puanlananlar").put(soru.getString("id"), puan);
                                if (!soru.getString("rozet").equals("0")) {
                                    uye.getJSONObject("rozetler").put(soru.getString("id"), unite.getString("tur"));
                                }
                            }
                        }
                    }
                }
            }
            return s.cevap(true, new JSONObject().put("genelpuan", "" + uye.getInt("puan")));
        });
        s.ekle("rsifirla", istek -> {
            JSONObject uye = uye(s, istek);
            for (JSONObject soru : Veri.nesneler(refleks(s, istek, istek.al("konuIdic")).getJSONArray("sorular"))) {
                uye.getJSONObject("cevaplar").remove(soru.getString("id"));
            }
            return new JSONObject().put("status", true);
        });
        s.ekle("mtopyuz", istek -> {
            uye(s, istek);
            List<JSONObject> siralama = new ArrayList<>();
            for (JSONObject u : Veri.nesneler(s.veri.liste("refleks_uyeler"))) {
                if (u.getString("modul").equals(modulAdi(istek)) && u.getString("turId").equals(istek.al("turId")) && u.getString("izin").equals("1")) {
                    siralama.add(u);
                }
            }
            siralama.sort((a, b) -> b.optInt("puan") - a.optInt("puan"));
            JSONArray data = new JSONArray();
            for (JSONObject u : siralama.subList(0, Math.min(100, siralama.size()))) {
                String ad = u.has("kullanici") ? s.veri.kullaniciBul("id", u.getString("kullanici")).getString("adsoyad") : u.getString("ad");
                data.put(new JSONObject().put("ad", ad).put("seviyeAd", seviye(s, istek, u.getInt("puan")).getString("ad")).put("genelpuan", "" + u.getInt("puan")));
            }
            return s.cevap(true, data);
        });
        s.ekle("msiralamaizin", istek -> {
            uye(s, istek).put("izin", istek.al("onay").equals("1") ? "1" : "2");
            return new JSONObject().put("status", true);
        });
        s.ekle("mrozetler", istek -> {
            JSONObject rozetler = uye(s, istek).getJSONObject("rozetler");
            int[] sayilar = new int[3];
            for (Iterator<String> i = rozetler.keys(); i.hasNext(); ) {
                sayilar[rozetler.getInt(i.next())]++;
            }
            JSONObject resimler = modul(s, istek).getJSONObject("rozetResimleri");
            return s.cevap(true, new JSONArray().put(new JSONObject()
                    .put("resimrefleks", s.adres() + resimler.getString("refleks")).put("resimgenel", s.adres() + resimler.getString("genel"))
                    .put("resimorjinal", s.adres() + resimler.getString("orjinal"))
                    .put("refleks", "" + sayilar[0]).put("genel", "" + sayilar[1]).put("orjinal", "" + sayilar[2])));
        });
    }

    /** "math" or "fen": the module the endpoint serves. */
    private static String modulAdi(ApiServer.Istek istek) {
        return istek.dosya.equals("fen.php") ? "fen" : "math";
    }

    private static JSONObject modul(ApiServer s, ApiServer.Istek istek) throws Exception {
        return s.veri.kok.getJSONObject("refleks").getJSONObject(modulAdi(istek));
    }

    /** The course of this module with the request's turId. */
    private static JSONObject ders(ApiServer s, ApiServer.Istek istek) throws Exception {
        for (JSONObject ders : Veri.nesneler(modul(s, istek).getJSONArray("dersler"))) {
            if (ders.getString("turId").equals(istek.al("turId"))) {
                return ders;
            }
        }
        throw new IllegalArgumentException("Bilinmeyen turId: " + istek.al("turId"));
    }

    /** The signed-in user's record for this module and course, made on first use. */
    private static JSONObject uye(ApiServer s, ApiServer.Istek istek) throws Exception {
        for (JSONObject u : s.veri.kayitlar("refleks_uyeler", istek.kullanici)) {
            if (u.getString("modul").equals(modulAdi(istek)) && u.getString("turId").equals(istek.al("turId"))) {
                return u;
            }
        }
        JSONObject uye = new JSONObject().put("kullanici", istek.kullanici.getString("id")).put("modul", modulAdi(istek))
                .put("turId", istek.al("turId")).put("puan", 0).put("izin", "1").put("cevaplar", new JSONObject())
                .put("puanlananlar", new JSONObject()).put("rozetler", new JSONObject());
        s.veri.liste("refleks_uyeler").put(uye);
        return uye;
    }

    /** The highest level whose threshold the points reach. */
    private static JSONObject seviye(ApiServer s, ApiServer.Istek istek, int puan) throws Exception {
        JSONObject seviye = null;
        for (JSONObject sv : Veri.nesneler(modul(s, istek).getJSONArray("seviyeler"))) {
            if (puan >= sv.getInt("puan")) {
                seviye = sv;
            }
        }
        return seviye;
    }

    private static JSONObject refleks(ApiServer s, ApiServer.Istek istek, String id) throws Exception {
        for (JSONObject b : Veri.nesneler(ders(s, istek).getJSONArray("bolumler"))) {
            for (JSONObject unite : uniteler(b)) {
                for (JSONObject r : Veri.nesneler(unite.getJSONArray("refleksler"))) {
                    if (r.getString("id").equals(id)) {
                        return r;
                    }
                }
            }
        }
        throw new IllegalArgumentException("Bilinmeyen refleks: " + id);
    }

    /** A section's card on the sections and exam-categories pages: open when it has content. */
    private static JSONObject bolumResimleri(ApiServer s, JSONObject b, JSONArray icerik) throws Exception {
        String acik = icerik.length() > 0 ? "1" : "0";
        return new JSONObject().put("id", b.getString("id")).put("resim1", s.adres() + b.getString("resim1"))
                .put("resim3", s.adres() + b.getString("resim3")).put("resim4", s.adres() + b.getString("resim4"))
                .put("kilitacik", acik).put("durum", acik).put("yayinlama", b.getString("yayinlama"));
    }

    /** The units (or exams) of the request's section, each coloured by the user's answers. */
    private static JSONArray uniteKartlari(ApiServer s, ApiServer.Istek istek, String alan) throws Exception {
        JSONObject cevaplar = uye(s, istek).getJSONObject("cevaplar");
        JSONArray kartlar = new JSONArray();
        for (JSONObject b : Veri.nesneler(ders(s, istek).getJSONArray("bolumler"))) {
            if (!b.getString("id").equals(istek.al("bolumId"))) {
                continue;
            }
            for (JSONObject unite : Veri.nesneler(b.getJSONArray(alan))) {
                int dogru = 0, yanlis = 0;
                List<JSONObject> sorular = sorular(unite);
                for (JSONObject soru : sorular) {
                    dogru += cevaplar.optString(soru.getString("id")).equals("1") ? 1 : 0;
                    yanlis += cevaplar.optString(soru.getString("id")).equals("0") ? 1 : 0;
                }
                kartlar.put(new JSONObject().put("renk", yanlis > 0 ? "red" : dogru == sorular.size() && dogru > 0 ? "green" : "normal")
                        .put("ad", unite.getString("ad")).put("refleks", "" + unite.getJSONArray("refleksler").length())
                        .put("rtur", modul(s, istek).getString("rtur")).put("soru", "" + sorular.size())
                        .put("id", unite.getString("id")).put("tur", unite.getString("tur")));
            }
        }
        return kartlar;
    }

    /** Stores a problem report or a comment with the fields the app sends. */
    private static JSONObject kaydet(ApiServer s, ApiServer.Istek istek, String... alanlar) throws Exception {
        JSONObject kayit = new JSONObject().put("action", istek.al("action")).put("kullanici", istek.kullanici.getString("id"))
                .put("modul", modulAdi(istek)).put("turId", istek.al("turId"));
        for (String alan : alanlar) {
            kayit.put(alan, istek.al(alan));
        }
        s.veri.liste("refleks_geri_bildirimler").put(kayit);
        return new JSONObject().put("status", true);
    }

    /** Every unit and exam of a section, or of every section of a course. */
    private static List<JSONObject> uniteler(JSONObject bolumVeyaDers) throws Exception {
        List<JSONObject> uniteler = new ArrayList<>();
        if (bolumVeyaDers.has("bolumler")) {
            for (JSONObject b : Veri.nesneler(bolumVeyaDers.getJSONArray("bolumler"))) {
                uniteler.addAll(uniteler(b));
            }
        } else {
            uniteler.addAll(Veri.nesneler(bolumVeyaDers.getJSONArray("uniteler")));
            uniteler.addAll(Veri.nesneler(bolumVeyaDers.getJSONArray("sinavlar")));
        }
        return uniteler;
    }

    private static List<JSONObject> sorular(JSONObject unite) throws Exception {
        List<JSONObject> sorular = new ArrayList<>();
        for (JSONObject r : Veri.nesneler(unite.getJSONArray("refleksler"))) {
            sorular.addAll(Veri.nesneler(r.getJSONArray("sorular")));
        }
        return sorular;
    }
}
