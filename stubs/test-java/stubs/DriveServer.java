/*
 * Stand-in for the Google Drive v3 REST service, which can't be reached here. A small HTTP server on
 * 127.0.0.1 (a port chosen when it starts) that does for real the calls the app's Drive client makes:
 * files.list (the q forms "'<id>' in parents" and "mimeType = '<type>' and '<id>' in parents", 'root'
 * as the parent of items created without parents, paging by pageToken), files.create of folders and
 * files (metadata alone, and the resumable upload the client uses for media), files.get with
 * alt=media and files.delete. Files are kept in a folder of its own, with ids, parents and
 * createdTime (RFC 3339). Request bodies may be gzip-encoded; a request without an Authorization
 * header gets 401, as from Drive. The app reaches it through the system property
 * "fishersnotepad.drive.rootUrl", which start() sets to this server's address. Tests put items in
 * with add() and look at the store with children(), find() and content(); failNext() makes the next
 * requests fail with 503.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class DriveServer {
    public static final String ROOT_URL_PROPERTY = "fishersnotepad.drive.rootUrl";
    public static final String FOLDER_MIME = "application/vnd.google-apps.folder";
    static final int PAGE_SIZE = 100;

    /** One item of the store. */
    public static class Item {
        public String id, name, mimeType, parent, createdTime;
    }

    private final HttpServer server;
    private final Path folder;
    private final Map<String, Item> items = new LinkedHashMap<>();
    private final Map<String, Item> pendingUploads = new HashMap<>();
    private int nextId = 1;
    private int failures;

    private DriveServer(Path folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server with an empty store and points the app's Drive clients at it. */
    public static DriveServer start() throws IOException {
        // Without it each answer waits for the client's delayed ACK (about 40 ms a request).
        System.setProperty("sun.net.httpserver.nodelay", "true");
        DriveServer s = new DriveServer(Files.createTempDirectory("drive-stand-in"));
        System.setProperty(ROOT_URL_PROPERTY, "http://127.0.0.1:" + s.server.getAddress().getPort() + "/");
        return s;
    }

    public void stop() throws IOException {
        server.stop(0);
        System.clearProperty(ROOT_URL_PROPERTY);
        try (java.util.stream.Stream<Path> files = Files.list(folder)) {
            for (Path p : (Iterable<Path>) files::iterator) Files.delete(p);
        }
        Files.delete(folder);
    }

    /** The items whose parent is the given id ("root" for the top). */
    public synchronized List<Item> children(String parentId) {
        List<Item> list = new ArrayList<>();
        for (Item i : items.values()) if (parentId.equals(i.parent)) list.add(i);
        return list;
    }

    public synchronized Item find(String parentId, String name) {
        for (Item i : children(parentId)) if (i.name.equals(name)) return i;
        return null;
    }

    /** Puts an item into the store, as if the app had made it; a folder when content is null. */
    public synchronized Item add(String parentId, String name, byte[] content) throws IOException {
        JsonObject meta = new JsonObject();
        meta.addProperty("name", name);
        if (content == null) meta.addProperty("mimeType", FOLDER_MIME);
        JsonArray parents = new JsonArray();
        parents.add(parentId);
        meta.add("parents", parents);
        Item item = create(meta);
        Files.write(folder.resolve(item.id), content == null ? new byte[0] : content);
        return item;
    }

    /** The next n requests get 503, as when the network drops them on the way. */
    public synchronized void failNext(int n) {
        failures = n;
    }

    public byte[] content(Item item) throws IOException {
        return Files.readAllBytes(folder.resolve(item.id));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            byte[] body = readBody(ex);
            synchronized (this) {
                if (failures > 0) {
                    failures--;
                    sendJson(ex, 503, error(503, "Backend Error"));
                } else if (ex.getRequestHeaders().getFirst("Authorization") == null) {
                    sendJson(ex, 401, error(401, "Login Required"));
                } else if (path.equals("/upload/drive/v3/files") && method.equals("POST")) {
                    startUpload(ex, body, query);
                } else if (path.equals("/upload/drive/v3/files") && method.equals("PUT")) {
                    finishUpload(ex, body, query);
                } else if (path.equals("/drive/v3/files") && method.equals("GET")) {
                    list(ex, query);
                } else if (path.equals("/drive/v3/files") && method.equals("POST")) {
                    Item item = create(new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class));
                    Files.write(folder.resolve(item.id), new byte[0]);
                    sendJson(ex, 200, toJson(item));
                } else if (path.startsWith("/drive/v3/files/")) {
                    Item item = items.get(path.substring("/drive/v3/files/".length()));
                    if (item == null) {
                        sendJson(ex, 404, error(404, "File not found"));
                    } else if (method.equals("DELETE")) {
                        delete(item);
                        ex.sendResponseHeaders(204, -1);
                    } else if ("media".equals(query.get("alt"))) {
                        byte[] data = content(item);
                        ex.getResponseHeaders().set("Content-Type", item.mimeType == null ? "application/octet-stream" : item.mimeType);
                        ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
                        if (data.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(data); }
                    } else {
                        sendJson(ex, 200, toJson(item));
                    }
                } else {
                    sendJson(ex, 404, error(404, "Not found"));
                }
            }
        } finally {
            ex.close();
        }
    }

    private Item create(JsonObject meta) {
        Item item = new Item();
        // Ids are short sequential strings (id1, id2, and so on) whose counter is shared with
        // upload session names, unlike Drive's long opaque ids.
        item.id = "id" + (nextId++);
        item.name = meta.has("name") ? meta.get("name").getAsString() : "Untitled";
        // An item created without a mimeType keeps none here, whereas Drive gives every file a
        // mimeType.
        item.mimeType = meta.has("mimeType") ? meta.get("mimeType").getAsString() : null;
        item.parent = meta.has("parents") && meta.getAsJsonArray("parents").size() > 0
                ? meta.getAsJsonArray("parents").get(0).getAsString() : "root";
        SimpleDateFormat rfc3339 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        rfc3339.setTimeZone(TimeZone.getTimeZone("UTC"));
        item.createdTime = rfc3339.format(new Date());
        items.put(item.id, item);
        return item;
    }

    private void delete(Item item) throws IOException {
        for (Item child : children(item.id)) delete(child);
        items.remove(item.id);
        Files.deleteIfExists(folder.resolve(item.id));
    }

    private void startUpload(HttpExchange ex, byte[] body, Map<String, String> query) throws IOException {
        // Only uploadType=resumable is served; Drive also takes media and multipart uploads, which
        // get 400 here.
        if (!"resumable".equals(query.get("uploadType"))) {
            sendJson(ex, 400, error(400, "Only resumable uploads are served"));
            return;
        }
        JsonObject meta = body.length == 0 ? new JsonObject()
                : new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        Item item = new Item();
        item.name = meta.has("name") ? meta.get("name").getAsString() : "Untitled";
        item.mimeType = ex.getRequestHeaders().getFirst("X-Upload-Content-Type");
        item.parent = meta.has("parents") ? meta.getAsJsonArray("parents").get(0).getAsString() : "root";
        String session = "s" + (nextId++);
        pendingUploads.put(session, item);
        Files.write(folder.resolve(session), new byte[0]);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        ex.getResponseHeaders().set("Location", host + "/upload/drive/v3/files?uploadType=resumable&upload_id=" + session);
        ex.sendResponseHeaders(200, -1);
    }

    private void finishUpload(HttpExchange ex, byte[] body, Map<String, String> query) throws IOException {
        String session = query.get("upload_id");
        Item pending = pendingUploads.get(session);
        if (pending == null) {
            sendJson(ex, 404, error(404, "No such upload"));
            return;
        }
        Path part = folder.resolve(session);
        Files.write(part, body, java.nio.file.StandardOpenOption.APPEND);
        long total = -1;
        String range = ex.getRequestHeaders().getFirst("Content-Range");
        if (range != null) {
            Matcher m = Pattern.compile("/(\\d+)$").matcher(range);
            if (m.find()) total = Long.parseLong(m.group(1));
        }
        long have = Files.size(part);
        if (total >= 0 && have < total) {
            ex.getResponseHeaders().set("Range", "bytes=0-" + (have - 1));
            ex.sendResponseHeaders(308, -1);
            return;
        }
        pendingUploads.remove(session);
        JsonObject meta = new JsonObject();
        meta.addProperty("name", pending.name);
        JsonArray parents = new JsonArray();
        parents.add(pending.parent);
        meta.add("parents", parents);
        Item item = create(meta);
        item.mimeType = pending.mimeType;
        Files.move(part, folder.resolve(item.id));
        sendJson(ex, 200, toJson(item));
    }

    private void list(HttpExchange ex, Map<String, String> query) throws IOException {
        String q = query.getOrDefault("q", "");
        String parent = null, mime = null;
        // Only the two clause forms, joined by "and", are understood; any other Drive query
        // syntax, such as "or", "not", "name = ..." or "trashed = false", gets 400 here though
        // Drive accepts it.
        for (String clause : q.trim().split("\\s+and\\s+")) {
            Matcher inParents = Pattern.compile("^'([^']*)'\\s+in\\s+parents$").matcher(clause.trim());
            Matcher mimeIs = Pattern.compile("^mimeType\\s*=\\s*'([^']*)'$").matcher(clause.trim());
            if (inParents.find()) parent = inParents.group(1);
            else if (mimeIs.find()) mime = mimeIs.group(1);
            else if (!clause.trim().isEmpty()) {
                sendJson(ex, 400, error(400, "Invalid query: " + clause));
                return;
            }
        }
        List<Item> matches = new ArrayList<>();
        for (Item i : items.values()) {
            if (parent != null && !parent.equals(i.parent)) continue;
            if (mime != null && !mime.equals(i.mimeType)) continue;
            matches.add(i);
        }
        // The page size is always PAGE_SIZE whatever pageSize the request asks for, and the page
        // token is the plain index of the next match rather than an opaque Drive token.
        int from = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
        int to = Math.min(matches.size(), from + PAGE_SIZE);
        JsonObject answer = new JsonObject();
        JsonArray files = new JsonArray();
        for (Item i : matches.subList(from, to)) files.add(toJson(i));
        answer.add("files", files);
        if (to < matches.size()) answer.addProperty("nextPageToken", String.valueOf(to));
        sendJson(ex, 200, answer);
    }

    /**
     * The same four fields are returned (mimeType left out when null) whatever the request's
     * fields parameter asks for, where Drive returns the fields requested.
     */
    private static JsonObject toJson(Item i) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i.id);
        o.addProperty("name", i.name);
        if (i.mimeType != null) o.addProperty("mimeType", i.mimeType);
        o.addProperty("createdTime", i.createdTime);
        return o;
    }

    private static JsonObject error(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", e);
        return o;
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject json) throws IOException {
        byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(data); }
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
