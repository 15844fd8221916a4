// API stand-in: signing in, demo registration with SMS confirmation, and the info texts.
package stub.api;

import org.json.JSONObject;

import java.util.Random;

class GirisIslemleri {
    private static final Random RASTGELE = new Random();

    static void kaydet(final ApiServer s) {
        s.ekle("infolar", istek -> {
            JSONObject data = new JSONObject(s.veri.kok.getJSONObject("infolar").toString());
            data.put("infolink1", s.adres() + data.getString("infolink1"));
            data.put("infolink2", s.adres() + data.getString("infolink2"));
            return new JSONObject().put("status", true).put("data", data);
        });
        s.ekle("loginv2", istek -> {
            JSONObject kullanici = s.veri.kullaniciBul("eposta", istek.al("email"));
            if (kullanici == null || !kullanici.optString("sifre").equals(istek.al("pass")) || kullanici.optString("sifre").isEmpty()) {
                return new JSONObject().put("status", false).put("message", "E-posta adresi veya şifre hatalı.");
            }
            return oturumCevabi(s, kullanici);
        });
        s.ekle("register", istek -> {
            if (s.veri.kullaniciBul("eposta", istek.al("email")) != null) {
                return new JSONObject().put("status", false).put("message", "Bu e-posta adresiyle açılmış bir hesap var.");
            }
            JSONObject kullanici = new JSONObject().put("id", String.valueOf(s.veri.liste("kullanicilar").length() + 1))
                    .put("adsoyad", istek.al("name")).put("eposta", istek.al("email")).put("gsm", istek.al("gsm"))
                    .put("gsm_onayli", false);
            s.veri.liste("kullanicilar").put(kullanici);
            return oturumCevabi(s, kullanici);
        });
        s.ekle("verifySMS", istek -> {
            if (!istek.kullanici.optString("sms_kod").equals(istek.al("kod"))) {
                return new JSONObject().put("status", false).put("message", "Doğrulama kodu hatalı.");
            }
            istek.kullanici.put("gsm_onayli", true).remove("sms_kod");
            return new JSONObject().put("status", true).put("data", new JSONObject().put("user", kullaniciJson(istek.kullanici)));
        });
    }

    /** A confirmed phone gets the user; otherwise a code goes "by SMS" (to the log) and the reply names the phone. */
    private static JSONObject oturumCevabi(ApiServer s, JSONObject kullanici) throws Exception {
        JSONObject data = new JSONObject().put("authkey", s.veri.oturumAc(kullanici));
        if (kullanici.getBoolean("gsm_onayli")) {
            data.put("user", kullaniciJson(kullanici));
        } else {
            String kod = String.valueOf(1000 + RASTGELE.nextInt(9000));
            kullanici.put("sms_kod", kod);
            System.out.println("SMS " + kullanici.getString("gsm") + ": doğrulama kodunuz " + kod);
            data.put("gsm", kullanici.getString("gsm"));
        }
        return new JSONObject().put("status", true).put("data", data);
    }

    static JSONObject kullaniciJson(JSONObject kullanici) throws Exception {
        return new JSONObject().put("id", kullanici.getString("id")).put("adsoyad", kullanici.getString("adsoyad"))
                .put("eposta", kullanici.getString("eposta"));
    }
}
