/* Stand-in servers for the outside services the app calls and that can't be had here (the horoscope
   API, geo-IP, remote config, S3, Cognito and the face API). One HTTPS server on
   127.0.0.2:443 answers for every host in stubs/servers/hosts and hands each request to the
   stand-in registered for its Host header. Used by the tests and by the start command. */
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {

    public static final String ADDRESS = "127.0.0.2";

    private static final Map<String, HttpHandler> HOSTS = new LinkedHashMap<>();
    private static HttpsServer server;

    private StubServers() {
    }

    /**
     * Registers the stand-in that answers for host (without port).
     */
    public static synchronized void route(String host, HttpHandler handler) {
        HOSTS.put(host, handler);
    }

    /**
     * Starts the server (once) with the key store the build makes (target/stubs.p12), which the
     * clients also trust.
     */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        route("api.example", new HoroscopeServer());
        route("geoip.service.example", new GeoIpServer());
        route("conf.remote-config.example", new RemoteConfigServer());
        S3Stub.register();
        CognitoStub.register();
        FaceApiStub.register();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stubs.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        // Robolectric installs Conscrypt first; the JDK's own TLS then fails, so the server uses it too.
        SSLContext tls = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
                HttpHandler handler;
                synchronized (StubServers.class) {
                    handler = HOSTS.get(host);
                }
                try {
                    if (handler == null) {
                        send(exchange, 404, "text/plain", "no stand-in for " + host);
                    } else {
                        handler.handle(exchange);
                    }
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain", String.valueOf(e));
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    /**
     * Stops the server; a later start() serves again.
     */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
