// API stand-in: MainActivity's shell: version check, menus, warning, notifications.
package stub.api;

import org.json.JSONArray;
import org.json.JSONObject;

class MenuIslemleri {

    static void kaydet(final ApiServer s) {
        s.ekle("mguncelle", istek -> {
            JSONObject surum = s.veri.kok.getJSONObject("surum");
            JSONObject durum = new JSONObject().put("durum", Integer.parseInt(istek.al("surumno")) >= surum.getInt("surumno"));
            if (!durum.getBoolean("durum")) {
                durum.put("baslik", surum.getString("baslik")).put("metin", surum.getString("metin")).put("android_link", surum.getString("android_link"));
            }
            return new JSONObject().put("status", true).put("data", new JSONArray().put(durum));
        });
    }
}
