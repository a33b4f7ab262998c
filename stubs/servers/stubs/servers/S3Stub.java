/* Stand-in for Amazon S3, for the buckets the app names (vision-service-static, horoscope-static):
   answers the SDK's HEAD bucket with its region, stores each PUT object (aws-chunked bodies decoded)
   and answers with the MD5 ETag the SDK checks; GET hands an object back. The face API stand-in
   reads the uploaded photos from here by bucket and key. Virtual-hosted (<bucket>.s3...) and
   path-style (s3.../<bucket>/<key>) requests are both understood. */
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers S3 requests for the two fixed buckets, keeping each PUT body in memory for later GET,
 * HEAD and object(); unlike Amazon S3, it checks no request signature, so any Authorization header
 * is accepted.
 */
public final class S3Stub implements HttpHandler {

    /** Buckets that exist, with their region. */
    static final Map<String, String> BUCKETS = new ConcurrentHashMap<>();

    static {
        BUCKETS.put("vision-service-static", "us-east-1");
        BUCKETS.put("horoscope-static", "ap-northeast-1");
    }

    /** S3 hosts in stubs/servers/hosts, bucket-prefixed or not. */
    public static final List<String> HOSTS = Arrays.asList(
            "s3.amazonaws.com",
            "s3-us-west-1.amazonaws.com",
            "vision-service-static.s3.amazonaws.com",
            "vision-service-static.s3-us-west-1.amazonaws.com",
            "vision-service-static.s3.us-east-1.amazonaws.com",
            "horoscope-static.s3.amazonaws.com",
            "horoscope-static.s3-us-west-1.amazonaws.com",
            "horoscope-static.s3.ap-northeast-1.amazonaws.com");

    private static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();

    /**
     * Routes every S3 host to this stand-in.
     */
    public static void register() {
        S3Stub stub = new S3Stub();
        for (String host : HOSTS) {
            StubServers.route(host, stub);
        }
    }

    /**
     * The stored object, or null.
     */
    public static byte[] object(String bucket, String key) {
        return OBJECTS.get(bucket + "/" + key);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = URI.create(exchange.getRequestURI().getRawPath()).getPath();
        String bucket;
        String key;
        int s3 = host.indexOf(".s3");
        if (s3 > 0) {
            bucket = host.substring(0, s3);
            key = path.length() > 1 ? path.substring(1) : "";
        } else {
            String rest = path.length() > 1 ? path.substring(1) : "";
            int slash = rest.indexOf('/');
            bucket = slash < 0 ? rest : rest.substring(0, slash);
            key = slash < 0 ? "" : rest.substring(slash + 1);
        }
        String region = BUCKETS.get(bucket);
        if (region == null) {
            exchange.getResponseHeaders().set("x-amz-bucket-region", "us-east-1");
            error(exchange, 404, "NoSuchBucket", bucket);
            return;
        }
        exchange.getResponseHeaders().set("x-amz-bucket-region", region);
        exchange.getResponseHeaders().set("x-amz-request-id", "stub");
        String method = exchange.getRequestMethod();
        if ("HEAD".equals(method)) {
            if (key.isEmpty() || object(bucket, key) != null) {
                // A found key gets 200 with no ETag or Content-Length, whereas S3's HEAD object
                // returns both.
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } else if ("PUT".equals(method) && !key.isEmpty()) {
            byte[] body = readAll(exchange.getRequestBody());
            String sha = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
            String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
            if ((sha != null && sha.startsWith("STREAMING-"))
                    || (encoding != null && encoding.contains("aws-chunked"))) {
                // Chunk signatures are skipped here, while S3 verifies each one.
                body = decodeChunked(body);
            }
            OBJECTS.put(bucket + "/" + key, body);
            exchange.getResponseHeaders().set("ETag", "\"" + md5Hex(body) + "\"");
            exchange.sendResponseHeaders(200, -1);
        } else if ("GET".equals(method) && !key.isEmpty()) {
            byte[] body = object(bucket, key);
            if (body == null) {
                error(exchange, 404, "NoSuchKey", key);
            } else {
                exchange.getResponseHeaders().set("ETag", "\"" + md5Hex(body) + "\"");
                // Every object comes back as application/octet-stream, unlike S3, which returns
                // the Content-Type given at upload.
                StubServers.send(exchange, 200, "application/octet-stream", body);
            }
        } else {
            // Listing a bucket, creating one and DELETE all end here with 405, where S3 would
            // carry them out.
            error(exchange, 405, "MethodNotAllowed", method);
        }
    }

    private static void error(HttpExchange exchange, int status, String code, String resource) throws IOException {
        StubServers.send(exchange, status, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<Error><Code>" + code + "</Code><Message>" + code + "</Message><Resource>" + resource
                + "</Resource><RequestId>stub</RequestId></Error>");
    }

    /**
     * aws-chunked: "<hex size>;chunk-signature=...\r\n<data>\r\n" repeated, ending with size 0.
     */
    static byte[] decodeChunked(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < body.length) {
            int lineEnd = indexOfCrLf(body, pos);
            if (lineEnd < 0) {
                break;
            }
            String header = new String(body, pos, lineEnd - pos, StandardCharsets.US_ASCII);
            int semicolon = header.indexOf(';');
            int size = Integer.parseInt((semicolon < 0 ? header : header.substring(0, semicolon)).trim(), 16);
            pos = lineEnd + 2;
            if (size == 0) {
                break;
            }
            out.write(body, pos, size);
            pos += size + 2;
        }
        return out.toByteArray();
    }

    private static int indexOfCrLf(byte[] body, int from) {
        for (int i = from; i + 1 < body.length; i++) {
            if (body[i] == '\r' && body[i + 1] == '\n') {
                return i;
            }
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
