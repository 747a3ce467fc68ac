// Stand-in for the market server the app talks to. It serves the config, pages of games,
// search results, game details, download counts, ROM zips, placeholder pictures and the update
// apk; every answer is computed from the request and from market.json.
package market;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.zip.*;
import javax.imageio.ImageIO;
import org.json.*;

public class MarketServer {
    private static final String DATA_FILE = "stubs/server/market/market.json";
    private static final int CHUNK = 8192;
    private static final long ZIP_TIME = 1577836800000L; // fixed entry time, so zips are byte-identical across runs

    private final JSONObject data;
    private final List<JSONObject> games = new ArrayList<>();
    private final Map<Integer, JSONObject> gamesById = new HashMap<>();
    private final Map<String, JSONObject> gamesByName = new HashMap<>();
    private final Map<Integer, AtomicInteger> downloads = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> roms = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    /** An error answer: status code plus a message for the JSON body. */
    @SuppressWarnings("serial")
    private static class HttpError extends RuntimeException {
        final int status;
        HttpError(int status, String message) { super(message); this.status = status; }
    }

    private MarketServer(int port) throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
            JSONArray list = data.getJSONArray("games");
            for (int i = 0; i < list.length(); i++) {
                JSONObject g = list.getJSONObject(i);
                games.add(g);
                gamesById.put(g.getInt("id"), g);
                gamesByName.put(g.getString("game_name"), g);
                downloads.put(g.getInt("id"), new AtomicInteger(g.optInt("download_count")));
            }
        } catch (JSONException e) {
            throw new IOException("bad " + DATA_FILE + ": " + e.getMessage(), e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static MarketServer start(int port) throws IOException {
        return new MarketServer(port);
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        MarketServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl() : "http://" + host + "/";
            String[] parts = path.split("/");
            if (path.equals("config")) {
                sendJson(ex, 200, config(base).toString());
            } else if (path.equals("games")) {
                int category = number(q, "category", 0);
                sendJson(ex, 200, page(q, g -> category == 0 || g.optInt("category") == category, base).toString());
            } else if (path.equals("search")) {
                String keyword = q.get("keyword");
                if (keyword == null) throw new HttpError(400, "missing keyword");
                String k = keyword.toLowerCase();
                boolean byTag = number(q, "tag", 0) == 1;
                sendJson(ex, 200, page(q, g -> byTag ? hasTag(g, k) : g.optString("title").toLowerCase().contains(k), base).toString());
            } else if (path.equals("game")) {
                sendJson(ex, 200, gameJson(game(number(q, "id", null)), base).toString());
            } else if (path.equals("download")) {
                JSONObject g = game(number(q, "id", null));
                int n = downloads.get(g.optInt("id")).incrementAndGet();
                sendJson(ex, 200, new JSONObject().put("id", g.optInt("id")).put("download_count", n).toString());
            } else if (parts.length == 2 && parts[0].equals("roms") && parts[1].endsWith(".zip")
                    && gamesByName.containsKey(strip(parts[1], ".zip"))) {
                sendRom(ex, rom(gamesByName.get(strip(parts[1], ".zip"))));
            } else if (parts.length == 4 && parts[0].equals("pics") && parts[3].endsWith(".png")) {
                send(ex, 200, "image/png", png(size(parts[1]), size(parts[2]), strip(parts[3], ".png")));
            } else if (parts.length == 2 && parts[0].equals("upgrade")
                    && parts[1].equals(data.getJSONObject("update").optInt("version") + ".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else {
                throw new HttpError(404, "not found");
            }
        } catch (HttpError e) {
            sendError(ex, e.status, e.getMessage());
        } catch (JSONException | RuntimeException e) {
            sendError(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ---- JSON answers ----

    private JSONObject config(String base) throws JSONException {
        JSONObject u = data.getJSONObject("update");
        JSONObject update = new JSONObject()
                .put("id", u.optInt("id")).put("version", u.optInt("version"))
                .put("update_content", u.optString("update_content"))
                .put("update_url", base + "upgrade/" + u.optInt("version") + ".apk")
                .put("score", u.optInt("score")).put("enable_score", u.optBoolean("enable_score"))
                .put("vip", u.optInt("vip"));
        JSONArray banners = new JSONArray();
        JSONArray src = data.getJSONArray("banners");
        for (int i = 0; i < src.length(); i++) {
            JSONObject b = src.getJSONObject(i);
            JSONArray pic = b.getJSONArray("pic");
            banners.put(new JSONObject()
                    .put("id", b.optInt("id")).put("title", b.optString("title"))
                    .put("position", b.optInt("position")).put("game_id", b.optInt("game_id"))
                    .put("url", "")
                    .put("pic_url", picUrl(base, pic, "banner" + b.optInt("id")))
                    .put("pic_width", pic.getInt(0)).put("pic_height", pic.getInt(1)));
        }
        return new JSONObject().put("update", update).put("banners", banners)
                .put("categories", data.getJSONArray("categories")).put("tags", data.getJSONArray("tags"));
    }

    private JSONArray page(Map<String, String> q, Predicate<JSONObject> filter, String base) throws JSONException {
        int page = number(q, "page", null), size = number(q, "size", null);
        if (page < 1 || size < 1) throw new HttpError(400, "page and size must be positive");
        JSONArray out = new JSONArray();
        long skip = (long) (page - 1) * size;
        for (JSONObject g : games) {
            if (!filter.test(g)) continue;
            if (skip-- > 0) continue;
            if (out.length() == size) break;
            out.put(gameJson(g, base));
        }
        return out;
    }

    private JSONObject gameJson(JSONObject g, String base) throws JSONException {
        int id = g.getInt("id");
        JSONArray pic = g.getJSONArray("pic");
        JSONArray tags = g.optJSONArray("tags");
        List<String> tagList = new ArrayList<>();
        for (int i = 0; tags != null && i < tags.length(); i++) tagList.add(tags.getString(i));
        JSONObject o = new JSONObject()
                .put("id", id).put("title", g.optString("title")).put("desc", g.optString("desc"))
                .put("top", g.optInt("top")).put("is_hot", g.optBoolean("is_hot"))
                .put("stars", g.optInt("stars")).put("file_size", rom(g).length)
                .put("download_count", downloads.get(id).get())
                .put("download_url", base + "roms/" + g.getString("game_name") + ".zip")
                .put("is_skydrive", false)
                .put("pic_url", picUrl(base, pic, "game" + id))
                .put("pic_width", pic.getInt(0)).put("pic_height", pic.getInt(1))
                .put("game_type", g.optInt("game_type")).put("game_buttons", g.optInt("game_buttons"))
                .put("game_name", g.getString("game_name"))
                .put("tags", String.join(",", tagList)).put("category", g.optInt("category"));
        JSONArray images = new JSONArray();
        JSONArray src = g.optJSONArray("images");
        for (int n = 1; src != null && n <= src.length(); n++) {
            JSONArray size = src.getJSONArray(n - 1);
            images.put(new JSONObject()
                    .put("id", id * 100 + n).put("game", id)
                    .put("pic_url", picUrl(base, size, "game" + id + "_" + n))
                    .put("pic_width", size.getInt(0)).put("pic_height", size.getInt(1))
                    .put("position", n));
        }
        o.put("game_images", images);
        return o;
    }

    private static String picUrl(String base, JSONArray size, String name) throws JSONException {
        return base + "pics/" + size.getInt(0) + "/" + size.getInt(1) + "/" + name + ".png";
    }

    private static boolean hasTag(JSONObject g, String tag) {
        JSONArray tags = g.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            if (tags.optString(i).equalsIgnoreCase(tag)) return true;
        }
        return false;
    }

    private JSONObject game(int id) {
        JSONObject g = gamesById.get(id);
        if (g == null) throw new HttpError(404, "no such game");
        return g;
    }

    // ---- binary answers ----

    /** The game's ROM zip: a stored block of seeded random bytes plus a text entry; built once. */
    private byte[] rom(JSONObject g) {
        return roms.computeIfAbsent(g.optInt("id"), id -> {
            byte[] payload = new byte[g.optInt("rom_kb") * 1024];
            new Random(id).nextBytes(payload);
            String name = g.optString("game_name");
            String text = g.optString("title") + "\n" + g.optString("desc") + "\n";
            return zip(name + ".bin", payload, true, name + ".txt", text.getBytes(StandardCharsets.UTF_8));
        });
    }

    private byte[] apk() {
        String version = String.valueOf(data.optJSONObject("update").optInt("version"));
        return zip("version.txt", version.getBytes(StandardCharsets.UTF_8), false, null, null);
    }

    private static byte[] zip(String name1, byte[] body1, boolean stored, String name2, byte[] body2) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry e = new ZipEntry(name1);
            e.setTime(ZIP_TIME);
            if (stored) {
                CRC32 crc = new CRC32();
                crc.update(body1);
                e.setMethod(ZipEntry.STORED);
                e.setSize(body1.length);
                e.setCompressedSize(body1.length);
                e.setCrc(crc.getValue());
            }
            zip.putNextEntry(e);
            zip.write(body1);
            zip.closeEntry();
            if (name2 != null) {
                ZipEntry e2 = new ZipEntry(name2);
                e2.setTime(ZIP_TIME);
                zip.putNextEntry(e2);
                zip.write(body2);
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static byte[] png(int w, int h, String name) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), name.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Sends the zip slowly, honouring "Range: bytes=N-"; a client hanging up just ends it. */
    private static void sendRom(HttpExchange ex, byte[] zip) throws IOException {
        int from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.matches("bytes=\\d+-");
        if (partial) {
            long n = Long.parseLong(range.substring(6, range.indexOf('-')));
            if (n >= zip.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + zip.length);
                throw new HttpError(416, "range not satisfiable");
            }
            from = (int) n;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (zip.length - 1) + "/" + zip.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        try {
            ex.sendResponseHeaders(partial ? 206 : 200, zip.length - from);
            OutputStream out = ex.getResponseBody();
            for (int pos = from; pos < zip.length; pos += CHUNK) {
                out.write(zip, pos, Math.min(CHUNK, zip.length - pos));
                out.flush();
                Thread.sleep(10);
            }
        } catch (IOException | InterruptedException hungUp) {
            // the client went away (or the server is stopping): nothing more to do
        }
    }

    // ---- plumbing ----

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendError(HttpExchange ex, int status, String message) throws IOException {
        try {
            sendJson(ex, status, new JSONObject().put("error", message).toString());
        } catch (JSONException | IOException ignored) {
            // headers already sent or client gone
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** The named integer parameter; absent gives the default (or 400 when there is none). */
    private static int number(Map<String, String> q, String name, Integer absent) {
        String v = q.get(name);
        if (v == null && absent != null) return absent;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "bad or missing " + name);
        }
    }

    private static int size(String v) {
        int n = v.matches("\\d{1,4}") ? Integer.parseInt(v) : 0;
        if (n < 1 || n > 2000) throw new HttpError(400, "bad picture size");
        return n;
    }

    private static String strip(String s, String suffix) {
        return s.substring(0, s.length() - suffix.length());
    }
}
