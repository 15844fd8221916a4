// Stand-in for the app's HTTP API, which can't be had here: a small server on loopback that answers
// the POST forms the app sends to /app/api/{index,math,cozucu,fen}.php/?method=post by their
// "action" field, from the state in Veri, and serves a placeholder PNG for image paths and a plain
// page for the pages its data names.
package stub.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class ApiServer {
    /** An action's work: the reply to one request. */
    public interface Islem {
        JSONObject cevap(Istek istek) throws Exception;
    }

    /** One POST form: its fields, the endpoint file (index.php, math.php, ...) and the signed-in user. */
    public static class Istek {
        public final Map<String, String> alanlar;
        public final String dosya;
        public JSONObject kullanici;

        Istek(Map<String, String> alanlar, String dosya) {
            this.alanlar = alanlar;
            this.dosya = dosya;
        }

        public String al(String ad) {
            return alanlar.get(ad);
        }
    }

    public Veri veri;
    private final Map<String, Islem> islemler = new HashMap<>();
    private final HttpServer server;
    private final AtomicInteger suruyor = new AtomicInteger();

    public ApiServer(Veri veri, int port) throws IOException {
        this.veri = veri;
        GirisIslemleri.kaydet(this);
        MenuIslemleri.kaydet(this);
        CalismaProgramiIslemleri.kaydet(this);
        AnasayfaIslemleri.kaydet(this);
        DersIslemleri.kaydet(this);
        SoruBankasiIslemleri.kaydet(this);
        DenemeIslemleri.kaydet(this);
        AkilliTestIslemleri.kaydet(this);
        CozucuIslemleri.kaydet(this);
        RefleksIslemleri.kaydet(this);
        RehberlikIslemleri.kaydet(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::isle);
        server.start();
    }

    public void ekle(String action, Islem islem) {
        islemler.put(action, islem);
    }

    /** The address to give the app's host setting, e.g. http://127.0.0.1:8090 */
    public String adres() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A reply: its status and data. */
    JSONObject cevap(boolean durum, Object data) throws Exception {
        return new JSONObject().put("status", durum).put("data", data);
    }

    /** A refusal with the message the app shows. */
    JSONObject hata(String mesaj) throws Exception {
        return new JSONObject().put("status", false).put("message", mesaj);
    }

    /** A copy in which every path ("/...", or src="/..." in HTML) becomes an address on this server. */
    Object adresli(Object deger) throws Exception {
        if (deger instanceof JSONObject) {
            JSONObject kopya = new JSONObject();
            for (Iterator<String> it = ((JSONObject) deger).keys(); it.hasNext(); ) {
                String ad = it.next();
                kopya.put(ad, adresli(((JSONObject) deger).get(ad)));
            }
            return kopya;
        }
        if (deger instanceof JSONArray) {
            JSONArray kopya = new JSONArray();
            for (int i = 0; i < ((JSONArray) deger).length(); i++) {
                kopya.put(adresli(((JSONArray) deger).get(i)));
            }
            return kopya;
        }
        if (!(deger instanceof String)) {
            return deger;
        }
        String metin = ((String) deger).replace("src=\"/", "src=\"" + adres() + "/");
        return metin.startsWith("/") ? adres() + metin : metin;
    }

    /** A field that holds a text, a formula or (for an image) the image's path, the last as an address. */
    String icerik(JSONObject nesne, String alan) throws Exception {
        boolean resim = !nesne.getBoolean("is_math") && nesne.getBoolean("is_image");
        return resim ? adres() + nesne.getString(alan) : nesne.getString(alan);
    }

    /** True while no request is being answered. */
    public boolean bosta() {
        return suruyor.get() == 0;
    }

    private void isle(HttpExchange exchange) throws IOException {
        String yol = exchange.getRequestURI().getPath();
        suruyor.incrementAndGet();
        try {
            if (exchange.getRequestMethod().equals("POST")) {
                Istek istek = new Istek(formuOku(exchange.getRequestBody()), yol.replaceAll("^.*/api/([a-z]+\\.php).*$", "$1"));
                yaz(exchange, 200, "application/json; charset=UTF-8", cevapla(istek).toString().getBytes(StandardCharsets.UTF_8));
            } else if (yol.matches(".*\\.(png|jpg|jpeg|gif)$")) {
                yaz(exchange, 200, "image/png", resim(yol));
            } else if (veri.sayfa(yol) != null) {
                yaz(exchange, 200, "text/html; charset=UTF-8", veri.sayfa(yol).getBytes(StandardCharsets.UTF_8));
            } else {
                yaz(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            yaz(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            suruyor.decrementAndGet();
        }
    }

    private JSONObject cevapla(Istek istek) throws Exception {
        if (istek.al("authToken") != null) {
            istek.kullanici = veri.oturum(istek.al("authToken"));
            if (istek.kullanici == null || !istek.kullanici.getBoolean("gsm_onayli") && !istek.al("action").equals("verifySMS")) {
                return new JSONObject().put("status", false).put("errorCode", 1050);
            }
        }
        Islem islem = islemler.get(istek.al("action"));
        if (islem == null) {
            return hata("Bilinmeyen işlem: " + istek.al("action"));
        }
        synchronized (veri) {
            return islem.cevap(istek);
        }
    }

    /** Reads a form body, URL-encoded or (as Helper.httpRequestPost sends it) not. */
    static Map<String, String> formuOku(InputStream in) throws IOException {
        Map<String, String> alanlar = new HashMap<>();
        for (String cift : Veri.oku(in).split("&")) {
            String[] adDeger = cift.split("=", 2);
            if (adDeger.length == 2) {
                alanlar.put(coz(adDeger[0]), coz(adDeger[1]));
            }
        }
        return alanlar;
    }

    private static String coz(String metin) {
        try {
            return URLDecoder.decode(metin, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return metin;
        }
    }

    /** A plain placeholder: one solid square whose colour follows the image's name. */
    private static byte[] resim(String yol) throws IOException {
        BufferedImage resim = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = resim.createGraphics();
        g.setColor(Color.getHSBColor((yol.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(resim, "png", out);
        return out.toByteArray();
    }

    private static void yaz(HttpExchange exchange, int kod, String tur, byte[] veri) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", tur);
        exchange.sendResponseHeaders(kod, veri.length == 0 ? -1 : veri.length);
        OutputStream out = exchange.getResponseBody();
        out.write(veri);
        out.close();
    }
}
