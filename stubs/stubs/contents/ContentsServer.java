/*
 * Answers GitHub-style contents requests from a local folder with fewer fields than GitHub:
 * entries carry only name, path and sha, with no type, size or links, and a PUT reply holds
 * content but no commit.
 */
package stubs.contents;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the contents API that GitHubApi talks to (not served here): a small HTTP server on
 * the loopback address that keeps its files in a folder.
 * <ul>
 * <li>GET /contents/PATH of a file: {name, path, sha, content} (content in base64, no line breaks);
 * of a folder: [{name, path, sha}, ...]; 404 when missing.</li>
 * <li>PUT /contents/PATH with {message, content, sha}: stores the decoded content. Replacing a file
 * needs its current sha, else 409. The sha is the SHA-1 of the bytes, so each new content has a new
 * one.</li>
 * </ul>
 * Run: {@code java stubs.contents.ContentsServer [port] [folder]} (8080 and "contents" by default).
 */
public final class ContentsServer {
    private static final String PREFIX = "/contents/";

    private final Gson gson = new Gson();
    private final File root;
    private final HttpServer server;

    /**
     * @param port 0 takes a free port.
     */
    public ContentsServer(int port, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String uri = exchange.getRequestURI().getPath();
        String path = uri.startsWith(PREFIX) ? uri.substring(PREFIX.length()) : "";
        File file = new File(root, path);
        if ("GET".equals(exchange.getRequestMethod())) {
            if (file.isFile()) {
                Map<String, String> entry = entry(file, path);
                entry.put("content", Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
                send(exchange, 200, entry);
            } else if (file.isDirectory()) {
                List<Map<String, String>> entries = new ArrayList<>();
                for (File child : file.listFiles()) {
                    // For an empty path, as for /contents/ itself, each child path starts with a
                    // slash, where GitHub paths never do.
                    entries.add(entry(child, path + "/" + child.getName()));
                }
                send(exchange, 200, entries);
            } else {
                send(exchange, 404, message("Not Found"));
            }
        } else if ("PUT".equals(exchange.getRequestMethod())) {
            JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            String sha = body.has("sha") && !body.get("sha").isJsonNull() ? body.get("sha").getAsString() : null;
            boolean exists = file.isFile();
            if (exists && !sha(file).equals(sha)) {
                send(exchange, 409, message("sha does not match " + path));
                return;
            }
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), Base64.getDecoder().decode(body.get("content").getAsString()));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("content", entry(file, path));
            send(exchange, exists ? 200 : 201, result);
        } else {
            send(exchange, 405, message("Method Not Allowed"));
        }
    }

    private static Map<String, String> entry(File file, String path) throws IOException {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("name", file.getName());
        entry.put("path", path);
        entry.put("sha", file.isFile() ? sha(file) : null);
        return entry;
    }

    private static Map<String, String> message(String text) {
        Map<String, String> message = new LinkedHashMap<>();
        message.put("message", text);
        return message;
    }

    private static String sha(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(file.toPath()));
            // GitHub gives the git blob SHA-1 instead, hashing a "blob" header with the size and a
            // zero byte ahead of the bytes, so the two differ for the same content.
            return String.format("%040x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private void send(HttpExchange exchange, int code, Object json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File root = new File(args.length > 1 ? args[1] : "contents");
        ContentsServer server = new ContentsServer(port, root);
        server.start();
        System.out.println("Contents API stand-in on http://127.0.0.1:" + server.getPort() + "/ serving " + root.getAbsolutePath());
    }
}
