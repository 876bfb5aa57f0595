// Stand-in for the app's catalogue server (the real one can't be had): a small HTTP server on a
// loopback port that computes every answer from catalogue.json beside it. Config's addresses
// point at it through the "catalogue.url" setting.
//   api/songs, api/topchart, api/mostlistening, api/weekly, api/topdaily, api/search?q=word
//       -> {"songs": [song...]}
//   api/albums -> {"albums": [...]}, api/playlists -> {"playlists": [...]}, each with its songs
//   lyrics/<id>.lrc, cover/<name>.png, audio/<id>.wav (silence as long as the song)
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

public class CatalogueServer {

    private static final int TOP_CHART_SIZE = 6;
    private static final int AUDIO_RATE = 8000;

    private final HttpServer server;
    private final JSONObject data;
    private final String url;

    private CatalogueServer(int port) throws IOException, JSONException {
        System.setProperty("java.awt.headless", "true");
        try (InputStream in = CatalogueServer.class.getResourceAsStream("/catalogue/catalogue.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** Starts on the given loopback port (0: any free one). */
    public static CatalogueServer start(int port) throws IOException {
        try {
            return new CatalogueServer(port);
        } catch (JSONException e) {
            throw new IOException("catalogue.json: " + e.getMessage(), e);
        }
    }

    /** The base address, ending in "/". */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String query = ex.getRequestURI().getRawQuery();
        try {
            if (path.startsWith("api/")) {
                JSONObject body = api(path.substring(4), query);
                if (body != null) {
                    send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } else if (path.startsWith("lyrics/") && path.endsWith(".lrc")) {
                JSONObject song = song(idOf(path.substring(7)));
                if (song != null) {
                    send(ex, 200, "text/plain; charset=utf-8", lrc(song).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } else if (path.startsWith("cover/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", cover(path.substring(6)));
                return;
            } else if (path.startsWith("audio/") && path.endsWith(".wav")) {
                JSONObject song = song(idOf(path.substring(6)));
                if (song != null) {
                    send(ex, 200, "audio/wav", silence(song.getInt("seconds")));
                    return;
                }
            }
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject api(String name, String query) throws JSONException {
        JSONArray songs = data.getJSONArray("songs");
        switch (name) {
            case "songs":
                return songList(all(songs));
            case "topchart":
                return songList(ranked(songs, "plays", TOP_CHART_SIZE));
            case "mostlistening":
                return songList(ranked(songs, "plays", songs.length()));
            case "weekly":
                return songList(ranked(songs, "weekly", songs.length()));
            case "topdaily":
                return songList(ranked(songs, "daily", songs.length()));
            case "search":
                String word = param(query, "q").toLowerCase(Locale.ROOT);
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject song : all(songs)) {
                    String text = (song.getString("title") + " " + song.getString("artist")).toLowerCase(Locale.ROOT);
                    if (!word.isEmpty() && text.contains(word)) {
                        found.add(song);
                    }
                }
                return songList(found);
            case "albums":
                return groups("albums", "album");
            case "playlists":
                return groups("playlists", "playlist");
            default:
                return null;
        }
    }

    private JSONObject groups(String key, String kind) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray groups = data.getJSONArray(key);
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = new JSONObject(groups.getJSONObject(i).toString());
            JSONArray ids = group.getJSONArray("songs");
            JSONArray songs = new JSONArray();
            for (int j = 0; j < ids.length(); j++) {
                songs.put(songJson(song(ids.getInt(j))));
            }
            group.put("songs", songs);
            group.put("totalsong", songs.length());
            group.put("image", url + "cover/" + kind + "-" + (i + 1) + ".png");
            out.put(group);
        }
        return new JSONObject().put(key, out);
    }

    private JSONObject songList(List<JSONObject> songs) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject song : songs) {
            out.put(songJson(song));
        }
        return new JSONObject().put("songs", out);
    }

    /** What the app sees of a song: its text, its duration as m:ss and the addresses of its files. */
    private JSONObject songJson(JSONObject song) throws JSONException {
        int id = song.getInt("id");
        int seconds = song.getInt("seconds");
        return new JSONObject()
                .put("id", id)
                .put("title", song.getString("title"))
                .put("artist", song.getString("artist"))
                .put("duration", String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60))
                .put("image", url + "cover/song-" + id + ".png")
                .put("audio", url + "audio/" + id + ".wav")
                .put("lyric", url + "lyrics/" + id + ".lrc");
    }

    private List<JSONObject> ranked(JSONArray songs, String by, int limit) throws JSONException {
        List<JSONObject> list = all(songs);
        list.sort(Comparator.comparingInt((JSONObject s) -> s.optInt(by)).reversed());
        return list.subList(0, Math.min(limit, list.size()));
    }

    private static List<JSONObject> all(JSONArray songs) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < songs.length(); i++) {
            list.add(songs.getJSONObject(i));
        }
        return list;
    }

    private JSONObject song(int id) {
        JSONArray songs = data.optJSONArray("songs");
        for (int i = 0; i < songs.length(); i++) {
            if (songs.optJSONObject(i).optInt("id") == id) {
                return songs.optJSONObject(i);
            }
        }
        return null;
    }

    /** The lines spread evenly over the song, the first after one share of it. */
    private static String lrc(JSONObject song) throws JSONException {
        JSONArray lines = song.getJSONArray("lyrics");
        long step = song.getInt("seconds") * 1000L / (lines.length() + 1);
        StringBuilder out = new StringBuilder("[ti:" + song.getString("title") + "]\n[ar:" + song.getString("artist") + "]\n");
        for (int i = 0; i < lines.length(); i++) {
            long ms = step * (i + 1);
            out.append(String.format(Locale.ROOT, "[%02d:%02d.%02d]%s\n", ms / 60000, ms / 1000 % 60, ms % 1000 / 10, lines.getString(i)));
        }
        return out.toString();
    }

    /** A solid square whose colour follows the name, so each cover differs. */
    private static byte[] cover(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.6f, 0.8f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** An 8 kHz, 8-bit mono WAV file of silence. */
    private static byte[] silence(int seconds) {
        int samples = seconds * AUDIO_RATE;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(AUDIO_RATE).putInt(AUDIO_RATE).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (wav.hasRemaining()) {
            wav.put((byte) 0x80);
        }
        return wav.array();
    }

    private static int idOf(String file) {
        try {
            return Integer.parseInt(file.substring(0, file.indexOf('.')));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
