/* Stand-in for the face-analysis API (https://vision.api.example, GET /api/horoscope/v1/face/detect with
   type 1 = beauty, 2 = face compete). Real face analysis is beyond a served package, so this one is
   plain but computed: it reads the uploaded photo back from the S3 stand-in (bucket and image query
   parameters), decodes it with javax.imageio, finds the faces as connected skin-coloured regions and
   answers, in that photo's pixels, a box and the region points of each face; age, expression, beauty
   and the compete texts come from the colour and brightness statistics of each face region, so the
   same photo always gets the same answer. A photo it can't decode, or with no face in it, gets the
   API's error "3" (invalid face); a device past its quota gets "2". */
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public final class FaceApiStub implements HttpHandler {

    public static final String HOST = "vision.api.example";

    /** Detect calls each device (the "device" parameter) may make; past it the API answers "2". */
    public static volatile int quota = Integer.MAX_VALUE;

    private static final Map<String, AtomicInteger> CALLS = new ConcurrentHashMap<>();

    public static void register() {
        StubServers.route(HOST, new FaceApiStub());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (!"GET".equals(exchange.getRequestMethod()) || !"/api/horoscope/v1/face/detect".equals(path)) {
            error(exchange, 404, "1");
            return;
        }
        String type = query.get("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            error(exchange, 400, "1");
            return;
        }
        String device = String.valueOf(query.get("device"));
        CALLS.putIfAbsent(device, new AtomicInteger());
        if (CALLS.get(device).incrementAndGet() > quota) {
            error(exchange, 403, "2");
            return;
        }
        byte[] photo = S3Stub.object(String.valueOf(query.get("bucket")), String.valueOf(query.get("image")));
        BufferedImage image = null;
        if (photo != null) {
            try {
                image = ImageIO.read(new ByteArrayInputStream(photo));
            } catch (IOException e) {
                image = null;
            }
        }
        if (image == null) {
            error(exchange, 400, "3");
            return;
        }
        List<Face> faces = findFaces(image);
        if (faces.isEmpty()) {
            error(exchange, 400, "3");
            return;
        }
        JsonArray list = new JsonArray();
        for (Face face : faces) {
            list.add(face.toJson());
        }
        JsonObject shape = new JsonObject();
        shape.add("faces", list);
        JsonObject answer = new JsonObject();
        answer.add("face_shape", shape);
        if ("2".equals(type)) {
            Face top = faces.get(0);
            for (Face face : faces) {
                if (face.beauty > top.beauty) {
                    top = face;
                }
            }
            answer.addProperty("shape_text", shapeText(top));
            answer.addProperty("appraise", appraise(top));
        }
        StubServers.send(exchange, 200, "application/json", answer.toString());
    }

    private static void error(HttpExchange exchange, int status, String code) throws IOException {
        StubServers.send(exchange, status, "application/json", "{\"error\":\"" + code + "\"}");
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    static boolean isSkin(int rgb) {
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && r - g > 15 && r > b;
    }

    /**
     * Connected skin-coloured regions of at least 1% of the photo, left to right.
     */
    static List<Face> findFaces(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        boolean[] skin = new boolean[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                skin[y * w + x] = isSkin(image.getRGB(x, y));
            }
        }
        int minArea = Math.max(64, w * h / 100);
        boolean[] seen = new boolean[w * h];
        int[] queue = new int[w * h];
        List<Face> faces = new ArrayList<>();
        for (int start = 0; start < w * h; start++) {
            if (!skin[start] || seen[start]) {
                continue;
            }
            int head = 0;
            int tail = 0;
            queue[tail++] = start;
            seen[start] = true;
            while (head < tail) {
                int p = queue[head++];
                int px = p % w;
                int py = p / w;
                int[] next = {px > 0 ? p - 1 : -1, px < w - 1 ? p + 1 : -1, py > 0 ? p - w : -1, py < h - 1 ? p + w : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n] && !seen[n]) {
                        seen[n] = true;
                        queue[tail++] = n;
                    }
                }
            }
            if (tail >= minArea) {
                Face face = new Face(image, w, java.util.Arrays.copyOf(queue, tail));
                if (face.width >= 8 && face.height >= 8) {
                    faces.add(face);
                }
            }
        }
        Collections.sort(faces, new Comparator<Face>() {
            @Override
            public int compare(Face a, Face b) {
                return Integer.compare(a.x, b.x);
            }
        });
        return faces;
    }

    static String shapeText(Face face) {
        float ratio = face.height / (float) face.width;
        if (ratio > 1.45f) {
            return "Long face";
        } else if (ratio > 1.2f) {
            return "Oval face";
        } else if (ratio > 0.95f) {
            return "Round face";
        }
        return "Square face";
    }

    static String appraise(Face face) {
        String verdict = face.dealBeauty >= 90 ? "a striking, well balanced face"
                : face.dealBeauty >= 75 ? "a pleasant, harmonious face" : "a face with its own character";
        return "Beauty " + face.dealBeauty + ": " + verdict + ".";
    }

    private static int clamp(double value, int min, int max) {
        return (int) Math.max(min, Math.min(max, Math.round(value)));
    }

    /**
     * One face: its box and the statistics of its pixels.
     */
    static final class Face {
        final int x;
        final int y;
        final int width;
        final int height;
        final int age;
        final int beauty;
        final int dealBeauty;
        final int expression;
        final int gender;
        final int roll;
        final int yaw;
        final int pitch;
        final double evenness;
        final double symmetry;

        Face(BufferedImage image, int w, int[] pixels) {
            int minX = Integer.MAX_VALUE;
            int minY = Integer.MAX_VALUE;
            int maxX = 0;
            int maxY = 0;
            double sumR = 0;
            double sumG = 0;
            double sumB = 0;
            double sumL = 0;
            double sumL2 = 0;
            double sumX = 0;
            double sumY = 0;
            for (int p : pixels) {
                int px = p % w;
                int py = p / w;
                minX = Math.min(minX, px);
                maxX = Math.max(maxX, px);
                minY = Math.min(minY, py);
                maxY = Math.max(maxY, py);
                int rgb = image.getRGB(px, py);
                int r = (rgb >> 16) & 0xff;
                int g = (rgb >> 8) & 0xff;
                int b = rgb & 0xff;
                double luma = 0.299 * r + 0.587 * g + 0.114 * b;
                sumR += r;
                sumG += g;
                sumB += b;
                sumL += luma;
                sumL2 += luma * luma;
                sumX += px;
                sumY += py;
            }
            int n = pixels.length;
            x = minX;
            y = minY;
            width = maxX - minX + 1;
            height = maxY - minY + 1;
            double meanR = sumR / n;
            double meanG = sumG / n;
            double meanB = sumB / n;
            double meanL = sumL / n;
            double stdL = Math.sqrt(Math.max(0, sumL2 / n - meanL * meanL));
            double centerX = x + width / 2.0;

            // Left/right balance of the region, row by row, around the box centre.
            int[] left = new int[height];
            int[] right = new int[height];
            double mu20 = 0;
            double mu02 = 0;
            double mu11 = 0;
            double cx = sumX / n;
            double cy = sumY / n;
            for (int p : pixels) {
                int px = p % w;
                int py = p / w;
                if (px + 0.5 < centerX) {
                    left[py - y]++;
                } else {
                    right[py - y]++;
                }
                mu20 += (px - cx) * (px - cx);
                mu02 += (py - cy) * (py - cy);
                mu11 += (px - cx) * (py - cy);
            }
            double unbalanced = 0;
            int leftTotal = 0;
            int rightTotal = 0;
            for (int row = 0; row < height; row++) {
                unbalanced += Math.abs(left[row] - right[row]);
                leftTotal += left[row];
                rightTotal += right[row];
            }
            symmetry = 1 - unbalanced / n;
            evenness = Math.max(0, 1 - stdL / 40);
            double brightness = meanL / 255;
            // Share of darker, non-skin pixels in the mouth band of the box: an open or smiling mouth.
            int mouth = 0;
            int band = 0;
            for (int py = y + height * 62 / 100; py < y + height * 82 / 100; py++) {
                for (int px = x + width * 30 / 100; px < x + width * 70 / 100; px++) {
                    band++;
                    if (!isSkin(image.getRGB(px, py))) {
                        mouth++;
                    }
                }
            }
            double mouthShare = band == 0 ? 0 : mouth / (double) band;

            beauty = clamp(30 + 25 * evenness + 25 * symmetry + 20 * brightness, 1, 100);
            dealBeauty = clamp(60 + beauty * 0.39, 60, 99);
            age = clamp(16 + stdL * 1.5 + (1 - brightness) * 30, 1, 90);
            expression = clamp(20 + (meanR - meanG) * 0.8 + mouthShare * 150, 0, 100);
            gender = clamp((meanR - meanB) * 0.9, 0, 100);
            double angle = Math.toDegrees(0.5 * Math.atan2(2 * mu11, mu20 - mu02));
            roll = clamp(angle > 0 ? 90 - angle : -90 - angle, -90, 90);
            yaw = clamp((1 - symmetry) * 90 * Math.signum(rightTotal - leftTotal), -90, 90);
            pitch = clamp((cy - (y + height / 2.0)) / height * 90, -90, 90);
        }

        JsonObject toJson() {
            JsonObject face = new JsonObject();
            face.addProperty("x", x);
            face.addProperty("y", y);
            face.addProperty("width", width);
            face.addProperty("height", height);
            face.addProperty("age", age);
            face.addProperty("beauty", beauty);
            face.addProperty("deal_beauty", dealBeauty);
            face.addProperty("expression", expression);
            face.addProperty("gender", gender);
            face.addProperty("glasses", 0);
            face.addProperty("glass", false);
            face.addProperty("hat", 0);
            face.addProperty("mask", 0);
            face.addProperty("roll", roll);
            face.addProperty("yaw", yaw);
            face.addProperty("pitch", pitch);
            face.addProperty("eye_score", clamp(beauty - 5 + 10 * symmetry, 0, 100));
            face.addProperty("nose_score", clamp(beauty + 10 * (evenness - 0.5), 0, 100));
            face.addProperty("mouth_score", clamp((beauty + expression) / 2.0, 0, 100));
            face.addProperty("face_shape_score", clamp(100 - 100 * Math.abs(height / (double) width - 1.3), 0, 100));
            face.add("face_shape", points());
            return face;
        }

        /**
         * The region points, laid out in the box: 17 along the jaw, 5 per eye and eyebrow, 4 on the
         * nose and 10 around the mouth.
         */
        private JsonObject points() {
            double cx = x + width / 2.0;
            double cy = y + height / 2.0;
            double rx = width / 2.0;
            double ry = height / 2.0;
            JsonArray profile = new JsonArray();
            for (int i = 0; i < 17; i++) {
                double t = Math.PI * i / 16;
                profile.add(point(cx - rx * Math.cos(t), cy - 0.1 * height + (ry + 0.1 * height) * Math.sin(t)));
            }
            JsonObject shape = new JsonObject();
            shape.add("face_profile", profile);
            shape.add("left_eye", ring(cx - 0.2 * width, cy - 0.12 * height, 0.09 * width, 0.035 * height, 4, true));
            shape.add("right_eye", ring(cx + 0.2 * width, cy - 0.12 * height, 0.09 * width, 0.035 * height, 4, true));
            shape.add("left_eyebrow", arc(cx - 0.2 * width, cy - 0.24 * height, 0.12 * width, 0.03 * height));
            shape.add("right_eyebrow", arc(cx + 0.2 * width, cy - 0.24 * height, 0.12 * width, 0.03 * height));
            JsonArray nose = new JsonArray();
            nose.add(point(cx, cy + 0.1 * height));
            nose.add(point(cx, cy - 0.08 * height));
            nose.add(point(cx - 0.07 * width, cy + 0.08 * height));
            nose.add(point(cx + 0.07 * width, cy + 0.08 * height));
            shape.add("nose", nose);
            shape.add("mouth", ring(cx, cy + 0.26 * height, 0.18 * width, 0.06 * height, 10, false));
            return shape;
        }

        private JsonArray ring(double cx, double cy, double rx, double ry, int count, boolean withCentre) {
            JsonArray ring = new JsonArray();
            for (int i = 0; i < count; i++) {
                double t = Math.PI + 2 * Math.PI * i / count;
                ring.add(point(cx + rx * Math.cos(t), cy + ry * Math.sin(t)));
            }
            if (withCentre) {
                ring.add(point(cx, cy));
            }
            return ring;
        }

        private JsonArray arc(double cx, double cy, double rx, double ry) {
            JsonArray arc = new JsonArray();
            for (int i = 0; i < 5; i++) {
                double t = Math.PI + Math.PI * i / 4;
                arc.add(point(cx + rx * Math.cos(t), cy + ry * Math.sin(t)));
            }
            return arc;
        }

        private JsonObject point(double px, double py) {
            JsonObject point = new JsonObject();
            point.addProperty("x", clamp(px, x, x + width - 1));
            point.addProperty("y", clamp(py, y, y + height - 1));
            return point;
        }
    }
}
