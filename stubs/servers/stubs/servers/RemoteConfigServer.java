/* Stands in for the remote configuration server (RemoteConfigLoader):
   GET https://conf.remote-config.example/api/v4/configurations?app_key&config_names&device&timestamp.
   It checks app_key against res/raw/micro_services_config.json's app_public_key and the X-Auth-Token
   HMAC-SHA256 the way net/signing/Signer and http/request/HttpRequest build it, with that file's
   app_secret; a wrong one gets 401 with {status, error, message}. The DES-encrypted `device` is not
   read. The answer has one string value per name in config_names, taken from the settings table
   below (values that differ from RemoteConfig's defaults); unknown names are left out. */
package stubs.servers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class RemoteConfigServer implements HttpHandler {

    private static final String PATH = "/api/v4/configurations";

    /** The stand-in's own settings (the app's defaults: 8:00, 20:00, 0, 70). */
    private static final Map<String, String> SETTINGS = new LinkedHashMap<>();

    static {
        SETTINGS.put("daily_horoscope_time", "7:30");
        SETTINGS.put("tomorrow_horoscope_time", "21:15");
        SETTINGS.put("completed_style_control", "1");
        SETTINGS.put("face_lowest_score", "60");
    }

    private final Gson gson = new Gson();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!PATH.equals(exchange.getRequestURI().getPath())) {
            StubServers.send(exchange, 404, "application/json", error(404, "Not Found", "no such path"));
            return;
        }
        JsonObject keys;
        try (Reader in = new InputStreamReader(new FileInputStream("src/main/res/raw/micro_services_config.json"), StandardCharsets.UTF_8)) {
            keys = gson.fromJson(in, JsonObject.class);
        }
        // the query as the client signed it: k=v in the order sent, values decoded, commas as %2C
        StringBuilder signed = new StringBuilder();
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(name, value);
            signed.append(signed.length() == 0 ? "" : "&").append(name).append('=').append(value);
        }
        String expected = hmac(keys.get("app_secret").getAsString(),
                "GET\n" + PATH + "\n" + signed.toString().replaceAll(",", "%2C") + "\n");
        if (!keys.get("app_public_key").getAsString().equals(params.get("app_key"))) {
            StubServers.send(exchange, 401, "application/json", error(401, "Unauthorized", "unknown app_key"));
            return;
        }
        if (!expected.equals(exchange.getRequestHeaders().getFirst("X-Auth-Token"))) {
            StubServers.send(exchange, 401, "application/json", error(401, "Unauthorized", "bad X-Auth-Token"));
            return;
        }
        Map<String, String> answer = new LinkedHashMap<>();
        String names = params.get("config_names");
        for (String name : names == null ? new String[0] : names.split(",")) {
            if (SETTINGS.containsKey(name)) {
                answer.put(name, SETTINGS.get(name));
            }
        }
        StubServers.send(exchange, 200, "application/json", gson.toJson(answer));
    }

    private String error(int status, String error, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("error", error);
        body.put("message", message);
        return gson.toJson(body);
    }

    /** Lower-case hex of HMAC-SHA256(secret, text), as Signer does. */
    private static String hmac(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
