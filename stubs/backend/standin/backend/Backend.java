// A stand-in for the supplier server, which can't be had here. It serves whatever the data
// folder holds (no canned answers), records every request it receives, and also takes Qiniu
// uploads (POST /qiniu/upload) into the data folder. JDK only (com.sun.net.httpserver).
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {

    private final File mDataDir;
    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final List<Received> mRequests = new ArrayList<>();

    private Backend(File dataDir, int port) throws IOException {
        mDataDir = dataDir;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        });
        mServer.setExecutor(mExecutor);
    }

    public static Backend start(File dataDir) throws IOException {
        return start(dataDir, 0);
    }

    public static Backend start(File dataDir, int port) throws IOException {
        Backend backend = new Backend(dataDir, port);
        backend.mServer.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdown();
    }

    /** The requests received so far, oldest first. */
    public synchronized List<Received> requests() {
        return new ArrayList<>(mRequests);
    }

    /** The latest request for this path (leading slash optional), or null. */
    public synchronized Received last(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        for (int i = mRequests.size() - 1; i >= 0; i--) {
            if (mRequests.get(i).path.equals(p)) {
                return mRequests.get(i);
            }
        }
        return null;
    }

    public synchronized void clear() {
        mRequests.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
            Received received = new Received(exchange.getRequestMethod(), path,
                    exchange.getRequestURI().getRawQuery(), new LinkedHashMap<>(exchange.getRequestHeaders()),
                    new String(body, StandardCharsets.UTF_8));
            synchronized (this) {
                mRequests.add(received);
            }
            if ("POST".equals(received.method) && "qiniu/upload".equals(path)) {
                upload(exchange, received.header("Content-Type"), body);
                return;
            }
            File json = new File(mDataDir, path + ".json");
            File raw = new File(mDataDir, path);
            if (json.isFile()) {
                send(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(json.toPath()));
            } else if (raw.isFile()) {
                send(exchange, 200, contentType(raw.getName()), Files.readAllBytes(raw.toPath()));
            } else {
                sendJson(exchange, 200, "{\"code\":404,\"msg\":\"no data for " + escape(path) + "\",\"data\":null}");
            }
        } finally {
            exchange.close();
        }
    }

    /** Qiniu form upload: multipart fields token, key, file; stores the file at dataDir/key. */
    private void upload(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        Map<String, byte[]> fields = Multipart.parse(contentType, body);
        byte[] token = fields.get("token");
        byte[] file = fields.get("file");
        // Only an empty token is refused here; Qiniu itself verifies the upload token's signature
        // and deadline and rejects a token that fails either.
        if (token == null || token.length == 0) {
            sendJson(exchange, 401, "{\"error\":\"upload token is empty\"}");
            return;
        }
        if (file == null) {
            sendJson(exchange, 400, "{\"error\":\"no file field\"}");
            return;
        }
        // This hash is the plain hex SHA-1 of the file, and it also becomes the key when none is
        // given; Qiniu instead returns its own URL-safe Base64 etag and uses that as the default
        // key.
        String hash = sha1(file);
        String key = fields.containsKey("key") ? new String(fields.get("key"), StandardCharsets.UTF_8) : "";
        if (key.isEmpty()) {
            key = hash;
        }
        File target = new File(mDataDir, key);
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), file);
        sendJson(exchange, 200, "{\"key\":\"" + escape(key) + "\",\"hash\":\"" + hash + "\"}");
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "html":
                return "text/html; charset=utf-8";
            case "png":
                return "image/png";
            case "jpg":
                return "image/jpeg";
            case "pdf":
                return "application/pdf";
            case "json":
                return "application/json; charset=utf-8";
            default:
                return "application/octet-stream";
        }
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    /** One received request; path has no leading slash, query is raw (null if none). */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;

        Received(String method, String path, String query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** First value of a header, any case; null if absent. */
        public String header(String name) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
            return null;
        }

        /** A parameter from the query or, for a form body, from the body; null if absent. */
        public String param(String name) {
            String type = header("Content-Type");
            String form = type != null && type.startsWith("application/x-www-form-urlencoded") ? body : null;
            for (String source : new String[]{query, form}) {
                if (source == null || source.isEmpty()) {
                    continue;
                }
                for (String pair : source.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    if (key.equals(name)) {
                        return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    }
                }
            }
            return null;
        }
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(backend.url());
        Thread.currentThread().join();
    }
}
