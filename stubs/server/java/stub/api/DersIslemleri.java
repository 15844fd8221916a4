// API stand-in: courses, units, topics and the topic video screen: watch records, notes, calendar entries, problem reports and ratings.
package stub.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

class DersIslemleri {
    private static final int SAYFA_BOYU = 5;

    static void kaydet(final ApiServer s) {
        s.ekle("dersler", istek -> {
            JSONArray dersler = new JSONArray();
            for (JSONObject paket : s.veri.kayitlar("paketler", istek.kullanici)) {
                JSONObject ders = Veri.bul(s.veri.liste("dersler"), "id", paket.getString("ders"));
                dersler.put(dersJson(s, ders, istek.kullanici, paket.getInt("paket_durum")));
            }
            JSONArray menu = new JSONArray();
            for (int i = 0; i < s.veri.liste("ders_menu").length(); i++) {
                JSONObject m = s.veri.liste("ders_menu").getJSONObject(i);
                menu.put(new JSONObject().put("baslik", m.getString("baslik")).put("link", s.adres() + m.getString("link")).put("ikon", m.getString("ikon")));
            }
            return s.cevap(true, new JSONObject().put("dersler", dersler).put("menu", menu));
        });
        s.ekle("uniteler", istek -> {
            JSONObject[] yer = uniteBul(s, istek.al("uniteId"));
            if (yer == null) {
                return s.hata("Ünite bulunamadı.");
            }
            JSONArray data = new JSONArray();
            JSONArray konular = yer[1].getJSONArray("konular");
            for (int i = 0; i < konular.length(); i++) {
                JSONObject konu = konular.getJSONObject(i);
                data.put(new JSONObject().put("id", konu.getString("id")).put("ad", konu.getString("ad"))
                        .put("video", s.adres() + konu.getString("video")).put("resim", s.adres() + konu.getString("resim"))
                        .put("sure", konu.getString("sure")).put("izleme", String.valueOf(izleme(s, istek.kullanici, konu.getString("id")))));
            }
            return s.cevap(true, data);
        });
        s.ekle("ziyaret", istek -> {
            JSONObject[] yer = konuBul(s, istek.al("konuId"));
            if (yer == null) {
                return s.hata("Konu bulunamadı.");
            }
            s.veri.liste("izlemeler").put(new JSONObject().put("kullanici", istek.kullanici.getString("id"))
                    .put("konuId", istek.al("konuId")).put("tarih", LocalDateTime.now().withNano(0).toString()));
            return new JSONObject().put("status", true).put("zid", s.adres() + yer[2].getString("video"));
        });
        s.ekle("sorun", istek -> {
            if (konuBul(s, istek.al("konuId")) == null) {
                return s.cevap(false, "Konu bulunamadı.");
            }
            s.veri.liste("sorunlar").put(new JSONObject().put("id", Veri.yeniId(s.veri.liste("sorunlar"))).put("kullanici", istek.kullanici.getString("id"))
                    .put("konuId", istek.al("konuId")).put("konu", istek.al("konu")).put("not", istek.al("not")).put("tarih", LocalDate.now().toString()));
            return s.cevap(true, "Sorun bildiriminiz alındı. Teşekkür ederiz.");
        });
        s.ekle("degerlendirme", istek -> {
            int yildiz = (int) Float.parseFloat(istek.al("yildiz"));
            if (konuBul(s, istek.al("konuId")) == null || yildiz < 1 || yildiz > 5) {
                return s.cevap(false, "Değerlendirmeniz kaydedilemedi.");
            }
            s.veri.kayitAc("degerlendirmeler", istek.kullanici, "konuId", istek.al("konuId"))
                    .put("yildiz", yildiz).put("not", istek.al("not")).put("tarih", LocalDate.now().toString());
            return s.cevap(true, "Değerlendirmeniz için teşekkür ederiz.");
        });

        // Notes: one per user and topic.
        s.ekle("notlar", istek -> {
            JSONObject not = s.veri.kayit("notlar", istek.kullanici, "konuId", istek.al("konuId"));
            return s.cevap(true, not == null ? "" : not.getString("not"));
        });
        s.ekle("notekle", istek -> {
            if (konuBul(s, istek.al("konuId")) == null) {
                return s.cevap(false, "Konu bulunamadı.");
            }
            String id = Veri.yeniId(s.veri.liste("notlar"));
            JSONObject not = s.veri.kayitAc("notlar", istek.kullanici, "konuId", istek.al("konuId"));
            not.put("id", not.optString("id", id)).put("not", istek.al("not")).put("tarih", LocalDate.now().toString());
            return s.cevap(true, "Notunuz kaydedildi.");
        });
        s.ekle("notlarim", istek -> {
            JSONArray data = new JSONArray();
            for (JSONObject not : s.veri.kayitlar("notlar", istek.kullanici)) {
                JSONObject[] yer = konuBul(s, not.getString("konuId"));
                data.put(new JSONObject().put("id", not.getString("id")).put("dersId", yer[0].getString("id"))
                        .put("konuId", not.getString("konuId")).put("konuadi", yer[2].getString("ad"))
                        .put("tarih", LocalDate.parse(not.getString("tarih")).format(Veri.GUN)).put("not", not.getString("not")));
            }
            return s.cevap(true, data);
        });
        s.ekle("notsil", istek -> sil(s, istek, "notlar", "Notunuz silindi.", "Not bulunamadı."));

        // Calendar entries: a topic (konuId, tarih M-D-Y) or a smart test (type 3, testId, tarih Y-M-D) on a day.
        s.ekle("takvim", istek -> {
            JSONObject kayit = takvimKaydi(s, istek, "konuId", istek.al("konuId"));
            LocalDate tarih = kayit == null ? LocalDate.now() : LocalDate.parse(kayit.getString("tarih"));
            return new JSONObject().put("status", true).put("data", new JSONObject().put("gun", String.valueOf(tarih.getDayOfMonth()))
                    .put("ay", String.valueOf(tarih.getMonthValue())).put("yil", String.valueOf(tarih.getYear())));
        });
        s.ekle("takvimekle", istek -> {
            boolean akilli = "3".equals(istek.al("type"));
            String alttip = akilli ? "testId" : "konuId";
            LocalDate tarih = tarihOku(istek.al("tarih"));
            if (tarih == null || (akilli ? Veri.bul(s.veri.liste("akilli_testler"), "id", istek.al("testId")) == null : konuBul(s, istek.al("konuId")) == null)) {
                return s.cevap(false, "Takvime eklenemedi.");
            }
            JSONObject kayit = takvimKaydi(s, istek, alttip, istek.al(alttip));
            if (kayit == null) {
                kayit = new JSONObject().put("id", Veri.yeniId(s.veri.liste("takvimler"))).put("kullanici", istek.kullanici.getString("id"))
                        .put("tip", akilli ? "akilli" : "ders").put("alttip", alttip).put("hedef", istek.al(alttip));
                s.veri.liste("takvimler").put(kayit);
            }
            kayit.put("tarih", tarih.toString()).put("eklenme", LocalDate.now().toString());
            return s.cevap(true, "Çalışma takviminize eklendi: " + tarih.format(Veri.GUN));
        });
        s.ekle("takvimler", istek -> {
            JSONArray data = new JSONArray();
            for (JSONObject kayit : takvimSirali(s, istek.kullanici)) {
                JSONObject t = takvimJson(s, kayit);
                LocalDate tarih = LocalDate.parse(kayit.getString("tarih"));
                data.put(new JSONObject().put("takvimid", kayit.getString("id")).put("tur", t.getString("tur")).put("Id", kayit.getString("hedef"))
                        .put("Ders", t.getString("ad")).put("turaciklama1", t.getString("ust")).put("turaciklama2", t.getString("orta"))
                        .put("gun", String.valueOf(tarih.getDayOfMonth())).put("ay", String.valueOf(tarih.getMonthValue())).put("yil", String.valueOf(tarih.getYear()))
                        .put("bilgi", "Eklenme tarihi: " + LocalDate.parse(kayit.getString("eklenme")).format(Veri.GUN)));
            }
            return s.cevap(true, data);
        });
        s.ekle("takvimleryeni", istek -> {
            JSONArray hepsi = new JSONArray(takvimSirali(s, istek.kullanici));
            int sayfa = Integer.parseInt(istek.al("sayfa"));
            JSONArray takvimler = new JSONArray();
            for (int i = (sayfa - 1) * SAYFA_BOYU; i >= 0 && i < Math.min(hepsi.length(), sayfa * SAYFA_BOYU); i++) {
                JSONObject kayit = hepsi.getJSONObject(i);
                JSONObject t = takvimJson(s, kayit);
                takvimler.put(new JSONObject().put("tip", kayit.getString("tip")).put("alttip", kayit.getString("alttip")).put("turId", t.getString("tur"))
                        .put("bg", t.getString("bg")).put("id", kayit.getString("hedef")).put("ad", t.getString("ad"))
                        .put("aciklama", t.getString("ust") + " / " + t.getString("orta")).put("tiptest", "").put("kategoriId", t.getString("dersId"))
                        .put("anaKategoriId", t.getString("dersId")).put("takvimid", kayit.getString("id")).put("bolumId", "0")
                        .put("uniteId", t.getString("uniteId")).put("tarih", LocalDate.parse(kayit.getString("tarih")).format(Veri.GUN)));
            }
            String maxSayfa = String.valueOf(Math.max(1, (hepsi.length() + SAYFA_BOYU - 1) / SAYFA_BOYU));
            return new JSONObject().put("status", true).put("maxSayfa", maxSayfa).put("data", new JSONObject().put("takvimler", takvimler));
        });
        s.ekle("takvimsil", istek -> sil(s, istek, "takvimler", "Takvim silindi.", "Takvim bulunamadı."));
    }

    /** A course as FragmentSatinAldigimDersler reads it, with the user's watch counts and shares. */
    private static JSONObject dersJson(ApiServer s, JSONObject ders, JSONObject kullanici, int paketDurum) throws Exception {
        JSONArray uniteler = new JSONArray();
        int konuToplam = 0;
        int sureToplam = 0;
        for (int u = 0; u < ders.getJSONArray("uniteler").length(); u++) {
            JSONObject unite = ders.getJSONArray("uniteler").getJSONObject(u);
            JSONArray konular = new JSONArray();
            int izlenen = 0;
            for (int k = 0; k < unite.getJSONArray("konular").length(); k++) {
                JSONObject konu = unite.getJSONArray("konular").getJSONObject(k);
                int izleme = izleme(s, kullanici, konu.getString("id"));
                izlenen += izleme > 0 ? 1 : 0;
                sureToplam += Integer.parseInt(konu.getString("sure"));
                konular.put(new JSONObject().put("id", konu.getString("id")).put("ad", konu.getString("ad")).put("resim", s.adres() + konu.getString("resim"))
                        .put("sure", konu.getString("sure")).put("link", s.adres() + konu.getString("video")).put("kategori", ders.getString("id")).put("izleme", izleme));
            }
            konuToplam += konular.length();
            uniteler.put(new JSONObject().put("id", unite.getString("id")).put("ad", unite.getString("ad")).put("resim", s.adres() + unite.getString("resim"))
                    .put("doping", unite.getInt("doping")).put("izleme_yuzde", konular.length() == 0 ? 0 : izlenen * 100 / konular.length()).put("konular", konular));
        }
        return new JSONObject().put("id", ders.getString("id")).put("ad", ders.getString("ad")).put("resim", s.adres() + ders.getString("resim"))
                .put("adres", ders.getString("adres")).put("uniteToplam", uniteler.length()).put("konuToplam", konuToplam)
                .put("sureToplam", sureToplam).put("paket_durum", paketDurum).put("uniteler", uniteler);
    }

    /** What a calendar entry points at: tur (0 topic, 2 unit, 3 smart test), its name, the two lines above it, image and ids. */
    private static JSONObject takvimJson(ApiServer s, JSONObject kayit) throws Exception {
        String hedef = kayit.getString("hedef");
        if (kayit.getString("tip").equals("akilli")) {
            JSONObject test = Veri.bul(s.veri.liste("akilli_testler"), "id", hedef);
            String kategori = Veri.bul(s.veri.liste("akilli_kategoriler"), "id", test.getString("kategori")).getString("ad");
            return new JSONObject().put("tur", "3").put("ad", test.getString("ad")).put("ust", kategori).put("orta", test.getString("ad"))
                    .put("bg", s.adres() + test.getString("bg_url")).put("dersId", "0").put("uniteId", "0");
        }
        if (kayit.getString("alttip").equals("uniteId")) {
            JSONObject[] yer = uniteBul(s, hedef);
            return new JSONObject().put("tur", "2").put("ad", yer[1].getString("ad")).put("ust", yer[0].getString("ad")).put("orta", yer[1].getString("ad"))
                    .put("bg", s.adres() + yer[1].getString("resim")).put("dersId", yer[0].getString("id")).put("uniteId", hedef);
        }
        JSONObject[] yer = konuBul(s, hedef);
        return new JSONObject().put("tur", "0").put("ad", yer[2].getString("ad")).put("ust", yer[0].getString("ad")).put("orta", yer[1].getString("ad"))
                .put("bg", s.adres() + yer[2].getString("resim")).put("dersId", yer[0].getString("id")).put("uniteId", yer[1].getString("id"));
    }

    /** The user's calendar entries, by planned date. */
    private static List<JSONObject> takvimSirali(ApiServer s, JSONObject kullanici) throws Exception {
        List<JSONObject> liste = s.veri.kayitlar("takvimler", kullanici);
        liste.sort((a, b) -> a.optString("tarih").compareTo(b.optString("tarih")));
        return liste;
    }

    private static JSONObject takvimKaydi(ApiServer s, ApiServer.Istek istek, String alttip, String hedef) throws Exception {
        for (JSONObject kayit : s.veri.kayitlar("takvimler", istek.kullanici)) {
            if (kayit.getString("alttip").equals(alttip) && kayit.getString("hedef").equals(hedef)) {
                return kayit;
            }
        }
        return null;
    }

    /** "M-D-Y" (topic screen) or "Y-M-D" (smart tests, study program start), no zero padding; null if not a date. */
    static LocalDate tarihOku(String tarih) {
        try {
            String[] p = tarih.split("-");
            return p[0].length() == 4 ? LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]))
                    : LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[0]), Integer.parseInt(p[1]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** {course, unit, topic} of a topic id, or null. */
    private static JSONObject[] konuBul(ApiServer s, String konuId) throws Exception {
        JSONArray dersler = s.veri.liste("dersler");
        for (int d = 0; d < dersler.length(); d++) {
            JSONArray uniteler = dersler.getJSONObject(d).getJSONArray("uniteler");
            for (int u = 0; u < uniteler.length(); u++) {
                JSONObject konu = Veri.bul(uniteler.getJSONObject(u).getJSONArray("konular"), "id", konuId);
                if (konu != null) {
                    return new JSONObject[] {dersler.getJSONObject(d), uniteler.getJSONObject(u), konu};
                }
            }
        }
        return null;
    }

    /** {course, unit} of a unit id, or null. */
    private static JSONObject[] uniteBul(ApiServer s, String uniteId) throws Exception {
        JSONArray dersler = s.veri.liste("dersler");
        for (int d = 0; d < dersler.length(); d++) {
            JSONObject unite = Veri.bul(dersler.getJSONObject(d).getJSONArray("uniteler"), "id", uniteId);
            if (unite != null) {
                return new JSONObject[] {dersler.getJSONObject(d), unite};
            }
        }
        return null;
    }

    /** How often the user watched this topic. */
    static int izleme(ApiServer s, JSONObject kullanici, String konuId) throws Exception {
        int sayi = 0;
        for (JSONObject kayit : s.veri.kayitlar("izlemeler", kullanici)) {
            sayi += kayit.getString("konuId").equals(konuId) ? 1 : 0;
        }
        return sayi;
    }

    /** Removes the user's record with the form's id from a list. */
    private static JSONObject sil(ApiServer s, ApiServer.Istek istek, String ad, String tamam, String yok) throws Exception {
        boolean silindi = s.veri.sil(ad, istek.kullanici, "id", istek.al("id"));
        return s.cevap(silindi, silindi ? tamam : yok);
    }
}
