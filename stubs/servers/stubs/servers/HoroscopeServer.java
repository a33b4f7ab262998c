/* Stands in for the horoscope content API at ServerConfig.getServerUrl() (https://api.example):
   the forecasts (today, tomorrow, week, month, year), the sign and love compatibility, and the
   user upload. Every answer is computed from the sign(s), genders and date of the request: the
   scores come from a hash of those values, the texts from the sign names, their elements and the
   phrase tables below. Shapes as the app's Gson models read them. */
package stubs.servers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class HoroscopeServer implements HttpHandler {

    // Sign ids 1..12 as in the app's res/raw/l.json, with the day each sign starts (MMdd).
    static final String[] SIGNS = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra",
            "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"};
    private static final String[] STARTS = {"0321", "0420", "0521", "0622", "0723", "0823", "0923",
            "1024", "1123", "1222", "0120", "0219"};
    // Element of sign id: (id - 1) % 4.
    private static final String[] ELEMENTS = {"fire", "earth", "air", "water"};
    private static final String[] ASPECTS = {"love", "health", "wealth", "family", "career", "marriage"};
    private static final String[] MOODS = {
            "a slow start turns into a steady stride",
            "an old question finds a plain answer",
            "small plans work better than big promises",
            "a friend's word opens a door you had closed",
            "patience pays more than haste",
            "your energy is high, spend it on what matters"};
    private static final String[] ADVICE = {
            "keep your budget simple", "rest before you decide", "say what you mean",
            "finish one thing before starting the next", "listen first", "take the short walk"};
    private static final String[] PAIRS = {
            "share the same pace and understand each other without many words",
            "balance each other: one brings the spark, the other keeps it burning",
            "need time to learn each other's rhythm",
            "pull in different directions and must agree on the goal first"};

    // The request carries the language only inside its DES-encrypted `client`, which the app's
    // placeholder key leaves empty; so the answer is in "en", the app's language here.
    private static final String LANG = "en";

    private final Gson gson = new Gson();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange);
        Object answer;
        try {
            switch (path) {
                case "/api/v1/forecast/today":
                    answer = day(sign(q, "sign"), date(q.get("date")));
                    break;
                case "/api/v1/forecast/week":
                    answer = week(sign(q, "sign"), date(q.get("date")));
                    break;
                case "/api/v1/forecast/month":
                    answer = month(sign(q, "sign"), Integer.parseInt(q.get("month")));
                    break;
                case "/api/v1/forecast/year":
                    answer = year(sign(q, "sign"), Integer.parseInt(q.get("year")));
                    break;
                case "/api/v1/compatibility":
                    answer = compatibility(sign(q, "sign1"), gender(q, "gender1"), sign(q, "sign2"), gender(q, "gender2"));
                    break;
                case "/api/v1/compatibility/love":
                    answer = love(sign(q, "sign1"), sign(q, "sign2"));
                    break;
                case "/api/v1/user":
                    if (!"POST".equals(exchange.getRequestMethod())) {
                        StubServers.send(exchange, 405, "application/json", "{\"text\":\"POST only\"}");
                        return;
                    }
                    answer = user(gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class));
                    break;
                default:
                    StubServers.send(exchange, 404, "application/json", "{\"text\":\"no such path\"}");
                    return;
            }
        } catch (IllegalArgumentException | ParseException | NullPointerException e) {
            // a missing or malformed value of the request
            StubServers.send(exchange, 400, "application/json", gson.toJson(map("text", String.valueOf(e.getMessage()))));
            return;
        }
        StubServers.send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer));
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static int sign(Map<String, String> q, String name) {
        int id = Integer.parseInt(q.get(name));
        if (id < 1 || id > 12) {
            throw new IllegalArgumentException(name + " must be 1..12");
        }
        return id;
    }

    private static int gender(Map<String, String> q, String name) {
        return Integer.parseInt(q.get(name));
    }

    private static Calendar date(String yyyyMMdd) throws ParseException {
        Calendar day = Calendar.getInstance();
        day.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(yyyyMMdd));
        return day;
    }

    private static String iso(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /** A score 1..5 for one sign, period and aspect. */
    private static int score(int sign, String period, String aspect) {
        return 1 + Math.floorMod((SIGNS[sign - 1] + "|" + period + "|" + aspect).hashCode(), 5);
    }

    private static String pick(String[] table, String key) {
        return table[Math.floorMod(key.hashCode(), table.length)];
    }

    private static String element(int sign) {
        return ELEMENTS[(sign - 1) % 4];
    }

    /** content: an overview and one line per aspect, each with its score as a percent. */
    private static Map<String, Object> content(int sign, String period, String label) {
        List<Object> articles = new ArrayList<>();
        String name = SIGNS[sign - 1];
        int total = 0;
        for (String aspect : ASPECTS) {
            total += score(sign, period, aspect);
        }
        articles.add(article(1, name + ", " + label + ": " + pick(MOODS, name + period) + ".", total * 100 / 30));
        String best = ASPECTS[0];
        for (String aspect : ASPECTS) {
            if (score(sign, period, aspect) > score(sign, period, best)) {
                best = aspect;
            }
        }
        articles.add(article(2, "Your strongest side is " + best + " (" + score(sign, period, best) + "/5); "
                + pick(ADVICE, name + period + best) + ".", score(sign, period, best) * 20));
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("article", articles);
        content.put("description", name + ", a " + element(sign) + " sign, " + label);
        return content;
    }

    private static Map<String, Object> article(int type, String text, int percent) {
        Map<String, Object> article = new LinkedHashMap<>();
        article.put("type", type);
        article.put("text", text);
        article.put("percent", percent);
        return article;
    }

    private static Map<String, Object> day(int sign, Calendar day) {
        String period = iso(day);
        Map<String, Object> rating = new LinkedHashMap<>();
        for (String aspect : ASPECTS) {
            rating.put(aspect, score(sign, period, aspect));
        }
        Map<String, Object> answer = map("date", period);
        answer.put("lang", LANG);
        answer.put("rating", rating);
        answer.put("content", content(sign, period, period));
        return answer;
    }

    private static Map<String, Object> week(int sign, Calendar day) {
        // the week (Monday to Sunday) holding the date asked for
        Calendar start = (Calendar) day.clone();
        start.add(Calendar.DAY_OF_MONTH, -Math.floorMod(day.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY, 7));
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 6);
        String period = iso(start) + " - " + iso(end);
        Map<String, Object> answer = map("start_date", iso(start));
        answer.put("end_date", iso(end));
        answer.put("content", content(sign, period, "week of " + iso(start)));
        return answer;
    }

    private static Map<String, Object> month(int sign, int yyyyMM) {
        if (yyyyMM % 100 < 1 || yyyyMM % 100 > 12) {
            throw new IllegalArgumentException("month must be yyyyMM");
        }
        Map<String, Object> answer = map("month", yyyyMM);
        answer.put("content", content(sign, "month " + yyyyMM, "month " + yyyyMM / 100 + "-" + String.format(Locale.US, "%02d", yyyyMM % 100)));
        return answer;
    }

    private static Map<String, Object> year(int sign, int year) {
        Map<String, Object> answer = map("year", year);
        answer.put("content", content(sign, "year " + year, "year " + year));
        return answer;
    }

    /** 5 for the same element, 4 for fire with air or earth with water, else 1..3 by the pair. */
    private static int level(int sign1, int sign2) {
        int e1 = (sign1 - 1) % 4;
        int e2 = (sign2 - 1) % 4;
        if (e1 == e2) {
            return 5;
        }
        if (e1 + e2 == 2 || e1 + e2 == 4) {
            return 4;
        }
        return 1 + Math.floorMod((SIGNS[Math.min(sign1, sign2) - 1] + SIGNS[Math.max(sign1, sign2) - 1]).hashCode(), 3);
    }

    private static String pairText(int sign1, int sign2) {
        int level = level(sign1, sign2);
        String pair = level == 5 ? PAIRS[0] : level == 4 ? PAIRS[1] : level == 3 ? PAIRS[2] : PAIRS[3];
        return SIGNS[sign1 - 1] + " (" + element(sign1) + ") and " + SIGNS[sign2 - 1] + " (" + element(sign2) + ") " + pair + ".";
    }

    private static Map<String, Object> compatibility(int sign1, int gender1, int sign2, int gender2) {
        String who = (gender1 == 1 ? "He" : "She") + " is " + SIGNS[sign1 - 1] + ", " + (gender2 == 1 ? "he" : "she")
                + " is " + SIGNS[sign2 - 1] + ": ";
        List<Object> overall = new ArrayList<>();
        overall.add(article(1, who + pairText(sign1, sign2), level(sign1, sign2) * 20));
        List<Object> matches = new ArrayList<>();
        for (String aspect : ASPECTS) {
            int s = 1 + Math.floorMod((score(sign1, "pair", aspect) + score(sign2, "pair", aspect)) * 7 + gender1 + 2 * gender2, 5);
            matches.add(article(2, aspect + " " + s + "/5", s * 20));
        }
        Map<String, Object> answer = map("overall", map("article", overall));
        answer.put("match_result", matches);
        answer.put("match", map("level", level(sign1, sign2)));
        return answer;
    }

    private static Map<String, Object> love(int sign1, int sign2) {
        int love = 1 + Math.floorMod(score(sign1, "love", "love") + score(sign2, "love", "love") + level(sign1, sign2), 5);
        List<Object> articles = new ArrayList<>();
        articles.add(article(1, "In love, " + pairText(sign1, sign2), level(sign1, sign2) * 20));
        articles.add(article(2, "Love score " + love + "/5: " + pick(ADVICE, SIGNS[sign1 - 1] + SIGNS[sign2 - 1]) + ".", love * 20));
        Map<String, Object> answer = map("sign1", sign1);
        answer.put("sign2", sign2);
        answer.put("content", map("article", articles));
        return answer;
    }

    /** Echoes the user with the sign of the birthday (yyyyMMdd), when one is given. */
    private static Map<String, Object> user(JsonObject body) {
        if (body == null || !body.has("gender")) {
            throw new IllegalArgumentException("gender is required");
        }
        Map<String, Object> answer = map("name", body.has("name") ? body.get("name").getAsString() : "");
        answer.put("gender", body.get("gender").getAsInt());
        if (body.has("birthday") && !body.get("birthday").isJsonNull()) {
            String mmdd = body.get("birthday").getAsString().substring(4);
            // the sign that started last on or before that day; before Jan 20 it is Capricorn
            int sign = 10;
            String latest = "";
            for (int i = 0; i < STARTS.length; i++) {
                if (STARTS[i].compareTo(mmdd) <= 0 && STARTS[i].compareTo(latest) > 0) {
                    latest = STARTS[i];
                    sign = i + 1;
                }
            }
            answer.put("sign", sign);
        }
        return answer;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }
}
