// Part of the API stand-in server (stubs/apistub): a stand-in for the app's HTTP APIs, not the real service.
package apistub;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP APIs, not the real service: a small HTTP/1.1 server on 127.0.0.1 that
 * serves the paths of the app's Retrofit services under /api from {@link ApiState}.
 * It is written on plain sockets because com.sun.net.httpserver rewrites response header names
 * ("ETag" goes out as "Etag") and the app looks the ETag header up by its exact name.
 * Run it alone with {@code java apistub.ApiStubServer [port]}, or in-process with {@link #start(int)}.
 */
public final class ApiStubServer {
    private final ServerSocket server = new ServerSocket();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "api-stub");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private volatile ApiState state;
    private volatile boolean running = true;

    private ApiStubServer(int port, ApiState state) throws IOException {
        this.state = state;
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        pool.execute(this::acceptLoop);
    }

    /** Starts a server seeded from the data file (see {@link ApiState#loadSeed()}); port 0 picks a free port. */
    public static ApiStubServer start(int port) throws IOException {
        return new ApiStubServer(port, new ApiState(ApiState.loadSeed()));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Drops all changes: the state starts again from the seed. */
    public void reset() throws IOException {
        state = new ApiState(ApiState.loadSeed());
    }

    /** The server's state, for tests that seed or inspect it. */
    public ApiState state() {
        return state;
    }

    public void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        ApiStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API stand-in server at " + s.url() + "/api");
        System.out.println("Logins (student id / password): " + s.state.logins());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                open.add(s);
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(60_000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            String line;
            while (running && (line = readLine(in)) != null) {
                if (line.isEmpty()) continue;
                String[] parts = line.split(" ");
                if (parts.length != 3) {
                    write(out, "GET", Response.error(400, "Malformed request line"), true);
                    return;
                }
                Request r = new Request(parts[0].toUpperCase(), parts[1]);
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int c = h.indexOf(':');
                    if (c > 0) r.headers.put(h.substring(0, c).trim(), h.substring(c + 1).trim());
                }
                if ("chunked".equalsIgnoreCase(r.header("Transfer-Encoding"))) {
                    r.body = readChunked(in);
                } else if (r.header("Content-Length") != null) {
                    r.body = in.readNBytes(Integer.parseInt(r.header("Content-Length")));
                }
                boolean close = "close".equalsIgnoreCase(r.header("Connection")) || "HTTP/1.0".equals(parts[2]);
                Response resp;
                try {
                    resp = state.handle(r);
                } catch (RuntimeException e) {
                    resp = Response.error(500, String.valueOf(e));
                }
                write(out, r.method, resp, close);
                if (close) return;
            }
        } catch (IOException ignored) {
        } finally {
            open.remove(socket);
        }
    }

    private static void write(OutputStream out, String method, Response r, boolean close) throws IOException {
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(r.status).append(' ').append(reason(r.status)).append("\r\n");
        for (Map.Entry<String, String> h : r.headers.entrySet()) {
            sb.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        if (r.status != 204 && r.status != 304) sb.append("Content-Length: ").append(r.body.length).append("\r\n");
        if (close) sb.append("Connection: close\r\n");
        out.write(sb.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(method) && r.status != 204 && r.status != 304) out.write(r.body);
        out.flush();
    }

    private static final Map<Integer, String> REASONS = Map.of(200, "OK", 201, "Created", 204, "No Content", 400, "Bad Request",
            401, "Unauthorized", 403, "Forbidden", 404, "Not Found", 405, "Method Not Allowed", 412, "Precondition Failed",
            428, "Precondition Required");

    private static String reason(int status) {
        return REASONS.getOrDefault(status, status < 400 ? "OK" : "Error");
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') b.write(c);
        }
        return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
            b.write(in.readNBytes(n));
        }
        for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
            // trailers are ignored
        }
        return b.toByteArray();
    }

    /** One HTTP request: method, decoded path, first value of each query parameter, headers, body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public byte[] body = new byte[0];

        public Request(String method, String target) {
            this.method = method;
            int q = target.indexOf('?');
            this.path = decode(q < 0 ? target : target.substring(0, q), false);
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    if (pair.isEmpty()) continue;
                    int e = pair.indexOf('=');
                    query.putIfAbsent(decode(e < 0 ? pair : pair.substring(0, e), true), e < 0 ? "" : decode(pair.substring(e + 1), true));
                }
            }
        }

        private static String decode(String s, boolean form) {
            return URLDecoder.decode(form ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
        }

        public String header(String name) {
            return headers.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** One HTTP response; header names are sent exactly as put. */
    public static final class Response {
        public final int status;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.body = body;
            if (contentType != null) headers.put("Content-Type", contentType);
        }

        public static Response json(int status, String json) {
            return new Response(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response error(int status, String message) {
            return json(status, "{\"status\":" + status + ",\"message\":" + ApiState.GSON.toJson(message) + "}");
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
