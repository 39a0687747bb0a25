/*
 * Stand-in for the app's backend server, which cannot be had. It answers the same API
 * from the small data file backend/data.json and is run on this machine by the tests
 * and for starting the app locally. It is not part of the app.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusBackend {
    private static final int PER_PAGE = 10;
    private static final String JSON = "application/json; charset=UTF-8";
    private static final Map<String, String> UPDATE_FIELDS = Map.of("api/update_view", "total_view",
            "api/update_like", "total_like", "api/update_download", "total_download");
    private static final String PRIVACY = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
            + "<title>Privacy Policy</title></head><body><h1>Privacy Policy</h1>"
            + "<p>This app does not collect personal information. Videos you download are stored"
            + " on your device only. View, like and download counts are sent anonymously.</p>"
            + "</body></html>";

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final JSONObject data;
    private final List<JSONObject> statuses = new ArrayList<>();
    private final List<JSONObject> shuffled;
    private final Set<String> media = new HashSet<>();
    private final byte[] png;
    private final byte[] mp4 = new byte[64 * 1024];

    private StatusBackend(int port) throws IOException {
        try (InputStream in = StatusBackend.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) {
                throw new IOException("backend/data.json not found on the class path");
            }
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONArray list = data.getJSONArray("statuses");
            for (int i = 0; i < list.length(); i++) {
                JSONObject status = list.getJSONObject(i);
                statuses.add(status);
                media.add(status.getString("status_url"));
                media.add(status.getString("status_thumbnail"));
            }
            addMedia(data.getJSONArray("categories"), "category_image");
            addMedia(data.getJSONArray("more_apps"), "appimage");
        } catch (JSONException e) {
            throw new IOException("bad backend/data.json", e);
        }
        shuffled = new ArrayList<>(statuses);
        Collections.shuffle(shuffled);
        for (int i = 0; i < mp4.length; i++) {
            mp4[i] = (byte) (i * 31);
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, 0x3F51B5);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static StatusBackend start(int port) throws IOException {
        return new StatusBackend(port);
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized int counter(int statusId, String field) {
        JSONObject status = find(statusId);
        if (status == null) {
            throw new IllegalArgumentException("no status " + statusId);
        }
        return status.optInt(field);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        try {
            System.out.println(start(port).baseUrl());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void addMedia(JSONArray list, String field) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            media.add(list.getJSONObject(i).getString(field));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> params = params(ex);
            int categoryId = parseInt(params.get("category_id"), -1);
            List<JSONObject> list = switch (path) {
                case "api/trending_status" -> filter("is_trending", 1);
                case "api/popular_status" -> filter("is_popular", 1);
                case "api/random_status" -> shuffled;
                case "api/category_status" -> filter("category_id", categoryId);
                default -> null;
            };
            if (list != null) {
                String extra = path.equals("api/category_status") ? "category_id=" + categoryId + "&" : "";
                send(ex, 200, JSON, page(path, extra, list, Math.max(1, parseInt(params.get("page"), 1))));
            } else if (path.equals("api/category_list")) {
                JSONObject out = new JSONObject().put("status", "1")
                        .put("message", "Get Category List Successfully");
                send(ex, 200, JSON, out.put("data", withUrls(data.getJSONArray("categories"), "category_image")));
            } else if (UPDATE_FIELDS.containsKey(path)) {
                if (increment(parseInt(params.get("status_id"), -1), UPDATE_FIELDS.get(path))) {
                    send(ex, 200, JSON, new JSONObject().put("status", "1").put("message", "Updated Successfully"));
                } else {
                    send(ex, 404, JSON, new JSONObject().put("status", "0").put("message", "Status not found"));
                }
            } else if (path.equals("myapps/more_apps")) {
                send(ex, 200, JSON, new JSONObject().put("moreapp", withUrls(data.getJSONArray("more_apps"), "appimage")));
            } else if (path.equals("privacy_policy.html")) {
                send(ex, 200, "text/html; charset=UTF-8", PRIVACY);
            } else if (media.contains(path) && path.endsWith(".png")) {
                send(ex, 200, "image/png", png);
            } else if (media.contains(path) && path.endsWith(".mp4")) {
                send(ex, 200, "video/mp4", mp4);
            } else {
                send(ex, 404, "text/plain", "Not Found");
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", "Server error: " + e);
        } finally {
            ex.close();
        }
    }

    private synchronized JSONObject page(String path, String extra, List<JSONObject> list, int page)
            throws JSONException {
        JSONObject out = new JSONObject().put("status", "1").put("message", "Get Status List Successfully");
        if (list.isEmpty()) {
            return out.put("data", new JSONObject());
        }
        int total = list.size();
        int last = (total + PER_PAGE - 1) / PER_PAGE;
        int from = (page - 1) * PER_PAGE;
        JSONArray items = new JSONArray();
        for (int i = from; i < Math.min(total, from + PER_PAGE); i++) {
            JSONObject item = new JSONObject(list.get(i).toString());
            item.put("status_url", baseUrl + item.getString("status_url"));
            item.put("status_thumbnail", baseUrl + item.getString("status_thumbnail"));
            items.put(item);
        }
        String pageUrl = baseUrl + path + "?" + extra + "page=";
        JSONObject paginator = new JSONObject()
                .put("current_page", page)
                .put("data", items)
                .put("first_page_url", pageUrl + 1)
                .put("from", items.length() == 0 ? JSONObject.NULL : from + 1)
                .put("last_page", last)
                .put("last_page_url", pageUrl + last)
                .put("next_page_url", page < last ? pageUrl + (page + 1) : JSONObject.NULL)
                .put("path", baseUrl + path)
                .put("per_page", PER_PAGE)
                .put("prev_page_url", page > 1 ? pageUrl + (page - 1) : JSONObject.NULL)
                .put("to", items.length() == 0 ? JSONObject.NULL : from + items.length())
                .put("total", total);
        return out.put("data", paginator);
    }

    private synchronized boolean increment(int statusId, String field) throws JSONException {
        JSONObject status = find(statusId);
        if (status == null) {
            return false;
        }
        status.put(field, status.optInt(field) + 1);
        return true;
    }

    private JSONObject find(int statusId) {
        for (JSONObject status : statuses) {
            if (status.optInt("status_id") == statusId) {
                return status;
            }
        }
        return null;
    }

    private List<JSONObject> filter(String field, int value) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject status : statuses) {
            if (status.optInt(field) == value) {
                result.add(status);
            }
        }
        return result;
    }

    private JSONArray withUrls(JSONArray list, String field) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = new JSONObject(list.getJSONObject(i).toString());
            result.put(item.put(field, baseUrl + item.getString(field)));
        }
        return result;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static int parseInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
