// API stand-in: the study program: its settings and lessons, each user's hours and days with items, and building a program from chosen units.
package stub.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

class CalismaProgramiIslemleri {

    static void kaydet(final ApiServer s) {
        s.ekle("calismaProgramiGetir", istek -> {
            String bugun = LocalDate.now().toString();
            String tur = istek.al("type");
            List<JSONObject> gunler = Veri.nesneler(gunler(s, istek.kullanici));
            gunler.sort((a, b) -> a.optString("tarih").compareTo(b.optString("tarih")));
            JSONArray data = new JSONArray();
            for (JSONObject gun : gunler) {
                String tarih = gun.getString("tarih");
                JSONArray ogeler = gun.getJSONArray("ogeler");
                for (int j = 0; j < ogeler.length(); j++) {
                    JSONObject oge = ogeler.getJSONObject(j);
                    if (tur.equals("all") || tur.equals("day") && tarih.equals(bugun)
                            || tur.equals("unwatched") && tarih.compareTo(bugun) < 0 && !oge.getString("status").equals("1")) {
                        data.put(ogeJson(s, gun, oge));
                    }
                }
            }
            return s.cevap(true, data);
        });
        s.ekle("calismaProgramiGuncelle", istek -> {
            JSONArray gunler = gunler(s, istek.kullanici);
            for (int i = 0; i < gunler.length(); i++) {
                JSONArray ogeler = gunler.getJSONObject(i).getJSONArray("ogeler");
                for (int j = 0; j < ogeler.length(); j++) {
                    if (ogeler.getJSONObject(j).getString("id").equals(istek.al("id"))) {
                        ogeler.getJSONObject(j).put("status", istek.al("value").equals("true") ? "1" : "0");
                        return new JSONObject().put("status", true);
                    }
                }
            }
            return new JSONObject().put("status", false);
        });
        s.ekle("calismaProgramiBilgiler", istek -> {
            JSONObject ayar = s.veri.kok.getJSONObject("calismaProgramiAyarlari");
            JSONObject program = program(s, istek.kullanici);
            JSONArray saatler = new JSONArray();
            for (int i = 0; i < 7; i++) {
                saatler.put(program != null && program.has("saatler") ? program.getJSONObject("saatler").getInt(String.valueOf(i))
                        : ayar.getJSONArray("varsayilanSaatler").getInt(i));
            }
            JSONObject data = new JSONObject().put("defaultDayHours", saatler).put("readySelection", ayar.getJSONArray("hazirSecimler"))
                    .put("tutorialVideo", s.adresli(ayar.getJSONObject("tutorialVideo")));
            for (String alan : new String[] {"infoHourSelect", "textReadySelected", "createConfirmation", "infoLessonSelect", "infoUnitSelect"}) {
                data.put(alan, ayar.get(alan));
            }
            return s.cevap(true, data);
        });
        s.ekle("calismaProgramiDersler", istek -> {
            JSONArray secilebilir = s.veri.kok.getJSONObject("calismaProgramiAyarlari").getJSONArray("dersler");
            JSONArray data = new JSONArray();
            for (int i = 0; i < secilebilir.length(); i++) {
                JSONObject ders = Veri.bul(s.veri.liste("dersler"), "id", secilebilir.getJSONObject(i).getString("ders"));
                JSONArray units = new JSONArray();
                JSONArray uniteler = ders.getJSONArray("uniteler");
                for (int u = 0; u < uniteler.length(); u++) {
                    units.put(new JSONObject().put("id", uniteler.getJSONObject(u).getString("id")).put("name", uniteler.getJSONObject(u).getString("ad")));
                }
                data.put(new JSONObject().put("id", ders.getString("id")).put("image", s.adres() + ders.getString("resim")).put("name", ders.getString("ad"))
                        .put("color", secilebilir.getJSONObject(i).getString("renk")).put("lessonType", secilebilir.getJSONObject(i).getString("tur")).put("units", units));
            }
            return s.cevap(true, data);
        });
        s.ekle("calismaProgramiOlustur", istek -> {
            JSONObject veri = new JSONObject(istek.al("data"));
            LocalDate baslangic = DersIslemleri.tarihOku(veri.getString("startDate"));
            if (baslangic == null) {
                return s.hata("Başlangıç tarihi geçersiz.");
            }
            JSONObject saatler = new JSONObject();
            int haftalik = 0;
            for (int i = 0; i < 7; i++) {
                saatler.put(String.valueOf(i), Math.max(0, Math.min(24, veri.getJSONObject("days").optInt(String.valueOf(i)))));
                haftalik += saatler.getInt(String.valueOf(i));
            }
            List<JSONObject> parcalar = parcalar(s, veri.getJSONObject("lessons"));
            if (parcalar.isEmpty() || haftalik == 0) {
                return s.hata("Programa eklenecek ünite ya da çalışma saati yok.");
            }
            // Each day from the start takes the next parts while their minutes fit its hours (a day's first part always).
            int id = yeniId(s);
            JSONArray gunler = new JSONArray();
            int p = 0;
            for (LocalDate gun = baslangic; p < parcalar.size(); gun = gun.plusDays(1)) {
                int dakika = saatler.getInt(String.valueOf(gun.getDayOfWeek().getValue() - 1)) * 60;
                JSONArray ogeler = new JSONArray();
                while (p < parcalar.size() && dakika > 0 && (ogeler.length() == 0 || parcalar.get(p).getInt("dakika") <= dakika)) {
                    dakika -= parcalar.get(p).getInt("dakika");
                    JSONObject oge = parcalar.get(p++);
                    oge.remove("dakika");
                    ogeler.put(oge.put("id", String.valueOf(id++)));
                }
                if (ogeler.length() > 0) {
                    gunler.put(new JSONObject().put("tarih", gun.toString()).put("ogeler", ogeler));
                }
            }
            JSONObject program = program(s, istek.kullanici);
            if (program == null) {
                program = new JSONObject().put("kullanici", istek.kullanici.getString("id"));
                s.veri.liste("calismaProgramlari").put(program);
            }
            program.put("baslangic", baslangic.toString()).put("saatler", saatler).put("gunler", gunler);
            return new JSONObject().put("status", true).put("message", "Çalışma programınız oluşturuldu.");
        });
    }

    /** The chosen units' topics as program items (without id), lessons and units in the data's order; "dakika" holds each topic's length. */
    private static List<JSONObject> parcalar(ApiServer s, JSONObject secim) throws Exception {
        List<JSONObject> parcalar = new ArrayList<>();
        JSONArray secilebilir = s.veri.kok.getJSONObject("calismaProgramiAyarlari").getJSONArray("dersler");
        for (int i = 0; i < secilebilir.length(); i++) {
            JSONObject ders = Veri.bul(s.veri.liste("dersler"), "id", secilebilir.getJSONObject(i).getString("ders"));
            JSONArray secilen = secim.optJSONArray(ders.getString("id"));
            JSONArray uniteler = ders.getJSONArray("uniteler");
            for (int u = 0; secilen != null && u < uniteler.length(); u++) {
                JSONObject unite = uniteler.getJSONObject(u);
                if (!icinde(secilen, unite.getString("id"))) {
                    continue;
                }
                JSONArray konular = unite.getJSONArray("konular");
                for (int k = 0; k < konular.length(); k++) {
                    parcalar.add(new JSONObject().put("status", "0").put("color", secilebilir.getJSONObject(i).getString("renk").substring(1))
                            .put("lessonImage", ders.getString("resim")).put("lessonName", ders.getString("ad")).put("unitName", unite.getString("ad"))
                            .put("partOrder", String.valueOf(k + 1)).put("totalPart", String.valueOf(konular.length()))
                            .put("time", konular.getJSONObject(k).getString("sure") + " dk").put("type", "ders").put("targetId", unite.getString("id"))
                            .put("customId", "0").put("customImage", ders.getString("resim")).put("dakika", Integer.parseInt(konular.getJSONObject(k).getString("sure"))));
                }
            }
        }
        return parcalar;
    }

    private static boolean icinde(JSONArray liste, String deger) throws Exception {
        for (int i = 0; i < liste.length(); i++) {
            if (liste.getString(i).equals(deger)) {
                return true;
            }
        }
        return false;
    }

    /** The user's program record, or null. */
    private static JSONObject program(ApiServer s, JSONObject kullanici) throws Exception {
        List<JSONObject> programlar = s.veri.kayitlar("calismaProgramlari", kullanici);
        return programlar.isEmpty() ? null : programlar.get(0);
    }

    /** The next free item id over every user's program. */
    private static int yeniId(ApiServer s) throws Exception {
        JSONArray ogeler = new JSONArray();
        for (JSONObject program : Veri.nesneler(s.veri.liste("calismaProgramlari"))) {
            for (JSONObject gun : Veri.nesneler(program.getJSONArray("gunler"))) {
                for (JSONObject oge : Veri.nesneler(gun.getJSONArray("ogeler"))) {
                    ogeler.put(oge);
                }
            }
        }
        return Integer.parseInt(Veri.yeniId(ogeler));
    }

    /** The user's program days (empty without a program); a day kept as "gun" (days from today) gets its "tarih" here. */
    private static JSONArray gunler(ApiServer s, JSONObject kullanici) throws Exception {
        JSONObject program = program(s, kullanici);
        if (program == null) {
            return new JSONArray();
        }
        JSONArray gunler = program.getJSONArray("gunler");
        for (int j = 0; j < gunler.length(); j++) {
            JSONObject gun = gunler.getJSONObject(j);
            if (gun.has("gun")) {
                gun.put("tarih", LocalDate.now().plusDays(gun.getInt("gun")).toString()).remove("gun");
            }
        }
        return gunler;
    }

    /** One item as the app reads it, with its day's date and full image addresses. */
    private static JSONObject ogeJson(ApiServer s, JSONObject gun, JSONObject oge) throws Exception {
        return ((JSONObject) s.adresli(oge)).put("date", gun.getString("tarih") + " 00:00:00");
    }
}
