package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Stand-in for the app's servers (the hosts behind the strings api_url, api_url_java, res_url and
 * pay_url_start, the H5 domain): a plain HTTP server on 127.0.0.1:{@link #PORT}.
 *
 * <p>It answers from the data folders handed to {@link #start(File...)}: a request METHOD /a/b is
 * answered with the file METHOD/a/b.json (or METHOD/a/b when that file exists as it is, e.g. an
 * image), the first folder holding one wins. The files are written in the envelope the app parses
 * (success, status_code, msg, data). A path with no file gets a failure envelope naming the path.
 *
 * <p>Every request is recorded (method, path, query, headers, form and multipart fields, body):
 * {@link #requests()} / {@link #last(String, String)} for tests, and one JSON line per request in
 * the file named by the system property backend.log (default target/backend-requests.log when a
 * target folder exists).
 *
 * <p>It also stands in for the message WebSocket (string message_socket_url): a WebSocket server on
 * 127.0.0.1:{@link #SOCKET_PORT}. Each connection is recorded as a request of method "WS" (its path
 * and query), each text frame it gets as one more "WS" request with that frame as body;
 * {@link #socketSend(String)} sends a frame to every open connection.
 */
public final class Backend {
    public static final int PORT = 18080;
    public static final int SOCKET_PORT = 18081;
    /** System property under which the running server leaves its stop action (a Runnable). */
    private static final String RUNNING = "backend.running";

    private static HttpServer server;
    private static WebSocketServer socketServer;
    private static List<File> dataDirs = Collections.emptyList();
    private static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private static File logFile;

    private Backend() {
    }

    /** One recorded request. */
    public static final class Request {
        public String method;
        public String path;
        /** Raw query string, or "" */
        public String query = "";
        public final Map<String, String> queryParams = new LinkedHashMap<>();
        /** Header names in lower case; the first value of each. */
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** application/x-www-form-urlencoded fields. */
        public final Map<String, String> form = new LinkedHashMap<>();
        /** multipart/form-data parts by name. */
        public final Map<String, Part> parts = new LinkedHashMap<>();
        /** The body as text (a JSON body, say); "" for multipart. */
        public String body = "";
        public byte[] bodyBytes = new byte[0];

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : "?" + query);
        }
    }

    /** One part of a multipart body. */
    public static final class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] bytes;

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /**
     * Starts the server on 127.0.0.1:{@link #PORT} answering from the given folders (the first
     * that holds a file for a request wins) and clears the record. A server already running in
     * this JVM (also one started by another class loader) is stopped first.
     */
    public static synchronized void start(File... dirs) throws IOException {
        Properties props = System.getProperties();
        Object previous = props.get(RUNNING);
        if (previous instanceof Runnable) {
            ((Runnable) previous).run();
        }
        dataDirs = new ArrayList<>(Arrays.asList(dirs));
        requests.clear();
        String log = System.getProperty("backend.log");
        logFile = log != null ? new File(log) : new File("target").isDirectory() ? new File("target/backend-requests.log") : null;

        HttpServer s = bind();
        s.createContext("/", Backend::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
        socketServer = new SocketServer();
        socketServer.setReuseAddr(true);
        socketServer.start();
        props.put(RUNNING, (Runnable) Backend::stop);
    }

    /** The port is one setting shared by every run on this machine: a run waits (up to a minute) while another holds it. */
    private static HttpServer bind() throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            } catch (java.net.BindException e) {
                if (attempt >= 600) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            try {
                socketServer.stop(1000);
            } catch (InterruptedException ignored) {
            }
            socketServer = null;
            System.getProperties().remove(RUNNING);
        }
    }

    /** Sends a text frame to every open WebSocket connection; false when none is open. */
    public static boolean socketSend(String text) {
        WebSocketServer s = socketServer;
        if (s == null || s.getConnections().isEmpty()) {
            return false;
        }
        s.broadcast(text);
        return true;
    }

    private static final class SocketServer extends WebSocketServer {
        SocketServer() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), SOCKET_PORT));
        }

        private static Request record(WebSocket conn, String body) {
            Request r = new Request();
            r.method = "WS";
            String resource = conn.getResourceDescriptor();
            int q = resource.indexOf('?');
            r.path = q < 0 ? resource : resource.substring(0, q);
            if (q >= 0) {
                r.query = decode(resource.substring(q + 1));
                parseUrlEncoded(resource.substring(q + 1), r.queryParams);
            }
            r.body = body;
            r.bodyBytes = body.getBytes(StandardCharsets.UTF_8);
            requests.add(r);
            writeLog(r);
            return r;
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            record(conn, "");
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            record(conn, message);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            ex.printStackTrace();
        }

        @Override
        public void onStart() {
        }
    }

    /** A copy of every request received since the last start or clear, oldest first. */
    public static List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The latest request with this method and path, or null. */
    public static Request last(String method, String path) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            Request r = all.get(i);
            if (r.method.equalsIgnoreCase(method) && r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }

    public static void clear() {
        requests.clear();
    }

    /** Runs the server alone: {@code java backend.Backend [dataDir...]} (default stubs/backend/data). */
    public static void main(String[] args) throws IOException {
        File[] dirs = new File[Math.max(1, args.length)];
        dirs[0] = new File("stubs/backend/data");
        for (int i = 0; i < args.length; i++) {
            dirs[i] = new File(args[i]);
        }
        start(dirs);
        System.out.println("backend on http://127.0.0.1:" + PORT + "/ from " + Arrays.toString(dirs));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = read(exchange);
            requests.add(request);
            writeLog(request);
            answer(exchange, request);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            byte[] bytes = failure(500, "backend: " + e).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(500, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    private static void answer(HttpExchange exchange, Request request) throws IOException {
        String relative = request.method + request.path;
        while (relative.endsWith("/")) {
            relative = relative.substring(0, relative.length() - 1);
        }
        File found = null;
        boolean json = true;
        for (File dir : dataDirs) {
            File asJson = new File(dir, relative + ".json");
            File asIs = new File(dir, relative);
            if (asJson.isFile()) {
                found = asJson;
                break;
            } else if (asIs.isFile()) {
                found = asIs;
                json = relative.endsWith(".json");
                break;
            }
        }
        byte[] bytes;
        String type;
        if (found != null) {
            bytes = Files.readAllBytes(found.toPath());
            type = json ? "application/json; charset=utf-8" : contentType(found.getName());
        } else {
            bytes = failure(404, "no data for " + request.method + " " + request.path).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(request.method)) {
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }

    /** The failure envelope (status_code for the app's API, code for its Java API). */
    private static String failure(int code, String msg) {
        return "{\"success\":false,\"status_code\":" + code + ",\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"data\":null}";
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".xml")) return "application/xml; charset=utf-8";
        return "application/octet-stream";
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request r = new Request();
        r.method = exchange.getRequestMethod().toUpperCase();
        r.path = exchange.getRequestURI().getRawPath();
        try {
            r.path = URLDecoder.decode(r.path.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException ignored) {
        }
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            r.query = decode(rawQuery);
            parseUrlEncoded(rawQuery, r.queryParams);
        }
        Headers headers = exchange.getRequestHeaders();
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (!e.getValue().isEmpty()) {
                r.headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
        }
        r.bodyBytes = readAll(exchange.getRequestBody());
        String contentType = headers.getFirst("Content-Type");
        String lower = contentType == null ? "" : contentType.toLowerCase();
        if (lower.startsWith("multipart/")) {
            parseMultipart(r.bodyBytes, boundary(contentType), r.parts);
        } else {
            r.body = new String(r.bodyBytes, StandardCharsets.UTF_8);
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(r.body, r.form);
            }
        }
        return r;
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

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(key, value);
        }
    }

    private static String boundary(String contentType) {
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return "";
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, Part> into) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length;
            if (headerStart + 2 <= body.length && body[headerStart] == '-' && body[headerStart + 1] == '-') {
                break; // closing delimiter
            }
            headerStart += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            if (headerEnd < 0) break;
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) break;
            Part part = new Part();
            String head = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            for (String line : head.split("\r\n")) {
                String l = line.toLowerCase();
                if (l.startsWith("content-disposition:")) {
                    part.name = param(line, "name");
                    part.filename = param(line, "filename");
                } else if (l.startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the delimiter
            part.bytes = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
            into.put(part.name == null ? "" : part.name, part);
            start = next;
        }
    }

    private static String param(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(name + "=")) {
                String v = p.substring(name.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static synchronized void writeLog(Request r) {
        if (logFile == null) return;
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"method\":").append(quote(r.method));
        sb.append(",\"path\":").append(quote(r.path));
        sb.append(",\"query\":").append(object(r.queryParams));
        sb.append(",\"headers\":").append(object(r.headers));
        sb.append(",\"form\":").append(object(r.form));
        Map<String, String> parts = new LinkedHashMap<>();
        for (Part p : r.parts.values()) {
            parts.put(p.name, p.filename != null ? "file " + p.filename + " (" + p.bytes.length + " bytes)" : p.text());
        }
        sb.append(",\"parts\":").append(object(parts));
        sb.append(",\"body\":").append(quote(r.body));
        sb.append("}\n");
        try {
            File parent = logFile.getAbsoluteFile().getParentFile();
            if (parent != null) parent.mkdirs();
            try (Writer w = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)) {
                w.write(sb.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String object(Map<String, String> map) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(quote(e.getKey())).append(':').append(quote(e.getValue()));
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        if (s == null) return "null";
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
