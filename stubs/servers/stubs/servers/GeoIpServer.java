/* Stands in for the geo-IP lookup the app calls at https://geoip.service.example/ (HoroscopeApi
   getGeoLocation): {"country": "<ISO code>"}. A loopback caller has no geo-IP country, so the
   answer is this machine's own country setting, Locale.getDefault(). */
package stubs.servers;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Collections;
import java.util.Locale;

public final class GeoIpServer implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String country = Locale.getDefault().getCountry();
        StubServers.send(exchange, 200, "application/json",
                new Gson().toJson(Collections.singletonMap("country", country)));
    }
}
