/*
 * Stand-in for the app's management server, which can't be had here. It serves a data folder,
 * read on each request, on 127.0.0.1:
 *   GET /api/programs        every DATA/api/programs/<id>.json, as one JSON array ordered by id
 *   GET /api/programs/<id>   DATA/api/programs/<id>.json, or 404
 *   GET /api/live            DATA/api/live.json
 *   GET /<path>              the file DATA/<path> (videos under ProgramsVideos/, thumbnails, the
 *                            live HLS playlist and its segments), or 404
 * "{origin}" in a JSON file becomes this server's own address, so that URLs in the data point back
 * at it. Each request is logged on standard output.
 *
 * Run: java stubs/ManagementServer.java PORT DATA_DIR
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

public class ManagementServer {

    private final Path data;

    ManagementServer(Path data) {
        this.data = data.toAbsolutePath().normalize();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        ManagementServer server = new ManagementServer(Path.of(args[1]));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", server::handle);
        http.start();
        System.out.println("Management server stand-in on http://127.0.0.1:" + port + "/ serving " + server.data);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status;
        try {
            status = respond(exchange, path);
        } catch (IOException | RuntimeException e) {
            status = send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + path + " " + status);
        exchange.close();
    }

    private int respond(HttpExchange exchange, String path) throws IOException {
        String origin = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Path programs = data.resolve("api/programs");
        if (path.equals("/api/programs") || path.equals("/api/programs/")) {
            List<String> items = new ArrayList<>();
            try (Stream<Path> files = Files.list(programs)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".json"))
                        .sorted(Comparator.comparing(ManagementServer::idOf)).toList()) {
                    items.add(Files.readString(file).trim());
                }
            }
            return sendJson(exchange, "[" + String.join(",\n", items) + "]", origin);
        }
        if (path.startsWith("/api/programs/")) {
            return sendFile(exchange, programs.resolve(path.substring("/api/programs/".length()) + ".json"), origin);
        }
        if (path.equals("/api/live")) {
            return sendFile(exchange, data.resolve("api/live.json"), origin);
        }
        return sendFile(exchange, data.resolve(path.substring(1)), origin);
    }

    private static long idOf(Path file) {
        String name = file.getFileName().toString().replace(".json", "");
        return name.matches("\\d+") ? Long.parseLong(name) : Long.MAX_VALUE;
    }

    private int sendFile(HttpExchange exchange, Path file, String origin) throws IOException {
        Path normalized = file.normalize();
        if (!normalized.startsWith(data) || !Files.isRegularFile(normalized)) {
            return send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
        String name = normalized.getFileName().toString();
        if (name.endsWith(".json")) {
            return sendJson(exchange, Files.readString(normalized), origin);
        }
        return send(exchange, 200, contentType(name), Files.readAllBytes(normalized));
    }

    private int sendJson(HttpExchange exchange, String json, String origin) throws IOException {
        return send(exchange, 200, "application/json; charset=utf-8",
                json.replace("{origin}", origin).getBytes(StandardCharsets.UTF_8));
    }

    private static String contentType(String name) {
        if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (name.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        }
        if (name.endsWith(".ts")) {
            return "video/mp2t";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    private static int send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        return status;
    }
}
