package com.valretia.kashmirlife.stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the two servers the app talks to, answering from the data file
 * {@code stubsite.json} on the class path (see {@link StubSite}):
 * <ul>
 * <li>the WordPress site: REST API v2 under {@code /wp-json/wp/v2/} (posts, post by id or slug,
 * categories, comments, posting a comment) and the site plugin's app endpoints
 * {@code /wp-json/app/v1/settings} and {@code /wp-json/app/v1/section};</li>
 * <li>the YouTube Data API v3: {@code /youtube/v3/playlists}, {@code /youtube/v3/playlistItems},
 * {@code /youtube/v3/search}.</li>
 * </ul>
 * It listens on 127.0.0.1 on a free port. {@link #url()} is the site address to use as
 * {@code Config.SITE_URL}; the YouTube endpoints are {@code url() + "/youtube/v3/..."}.
 */
public class StubServer {

    private static final Pattern POST_BY_ID = Pattern.compile("/wp-json/wp/v2/posts/(\\d+)/?");

    private final HttpServer server;
    private final String url;
    private final StubSite site;

    private StubServer(HttpServer server) throws IOException {
        this.server = server;
        this.url = "http://127.0.0.1:" + server.getAddress().getPort();
        this.site = new StubSite(readData(url), url);
    }

    /** Binds a free port on 127.0.0.1, loads the data and starts answering. */
    public static StubServer start() throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final StubServer stub = new StubServer(httpServer);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                stub.handle(exchange);
            }
        });
        httpServer.start();
        return stub;
    }

    /** Base URL of the stand-in site, e.g. http://127.0.0.1:40123 (no trailing slash). */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the server until the process is stopped and prints its address. */
    public static void main(String[] args) throws IOException {
        StubServer stub = start();
        System.out.println("Site:    " + stub.url());
        System.out.println("YouTube: " + stub.url() + "/youtube/v3/");
    }

    /** The data file with every "{site}" replaced by this server's address. */
    private static JsonObject readData(String url) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubsite.json");
        if (in == null) {
            throw new IOException("stubsite.json is not on the class path");
        }
        String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{site}", url);
        return new JsonParser().parse(text).getAsJsonObject();
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/wp-content/uploads/")) {
            // Every uploaded image of the site is the same 1x1 PNG.
            byte[] png = java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM40+ECAAO8AZk6emBDAAAAAElFTkSuQmCC");
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
            return;
        }
        StubSite.Answer answer;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> params = parseParams(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(method)) {
                params.putAll(readBody(exchange));
            }
            answer = route(method, path, params);
        } catch (NumberFormatException e) {
            answer = StubSite.wpError(400, "rest_invalid_param", "Invalid parameter(s): " + e.getMessage());
        } catch (RuntimeException e) {
            answer = StubSite.wpError(500, "internal_error", String.valueOf(e));
        }
        byte[] body = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(answer.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        for (Map.Entry<String, String> header : answer.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(answer.status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private StubSite.Answer route(String method, String path, Map<String, String> params) {
        boolean get = "GET".equals(method);
        if (get && path.matches("/wp-json/wp/v2/posts/?")) {
            return site.posts(params);
        }
        Matcher byId = POST_BY_ID.matcher(path);
        if (get && byId.matches()) {
            return site.post(Integer.parseInt(byId.group(1)));
        }
        if (get && path.matches("/wp-json/wp/v2/categories/?")) {
            return site.categories(params);
        }
        if (path.matches("/wp-json/wp/v2/comments/?")) {
            if (get) {
                return site.comments(params);
            }
            if ("POST".equals(method)) {
                return site.addComment(params);
            }
        }
        if (get && path.matches("/wp-json/app/v1/settings/?")) {
            return site.settings();
        }
        if (get && path.matches("/wp-json/app/v1/section/?")) {
            return site.section(params);
        }
        if (get && path.equals("/youtube/v3/playlists")) {
            return site.playlists(params);
        }
        if (get && path.equals("/youtube/v3/playlistItems")) {
            return site.playlistItems(params);
        }
        if (get && path.equals("/youtube/v3/search")) {
            return site.search(params);
        }
        return StubSite.wpError(404, "rest_no_route", "No route was found matching the URL and request method");
    }

    /** Form fields (application/x-www-form-urlencoded) or the members of a JSON object body. */
    private static Map<String, String> readBody(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            Map<String, String> params = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().getAsString());
            }
            return params;
        }
        return parseParams(body);
    }

    private static Map<String, String> parseParams(String raw) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
