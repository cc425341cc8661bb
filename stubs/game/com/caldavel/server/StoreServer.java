/*
 * Stand-in for the GM welfare store's backend server, the operator's server that every URL in Api and
 * NewApi names (it can't be had here). A small HTTP server on 127.0.0.1 (port 0) that serves the store's
 * catalogue from the JSON files in stubs/data and keeps claims and orders in memory per role, answering
 * each request from that state: a second claim of the same thing is refused, an order gets an id and
 * the remark the pay call needs. Other paths are served as files from stubs/data (images, the
 * hot-resource version file); a path ending in .zip is the zip of the folder of that name.
 * start() points the app at it through the JVM's http.proxyHost/http.proxyPort settings, so the URLs in
 * the code stay as they are. The routes of each store live in the *Routes classes beside this one.
 */
package com.caldavel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.caldavel.gmsupersdk.constant.Api;

import org.json.JSONObject;

public class StoreServer {

    /** One route's answer: a String is sent as JSON text, a byte[] as a file. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** A request as a route sees it: its path and its query and form parameters. */
    public static final class Call {
        public final String path;
        public final Map<String, String> params;

        Call(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The role a request speaks for: server and role id. */
        public String role() {
            return param("server_id") + "/" + param("role_id");
        }
    }

    public static final File DATA = new File("stubs/data");

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> pages = new HashMap<>();
    private final Set<String> claims = new HashSet<>();
    private int orders;

    private StoreServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the server and points every HTTP request of this JVM at it. */
    public static StoreServer start() throws IOException {
        final StoreServer server = new StoreServer();
        // The menu: the tabs and the store's times, or with "type" one page's data
        server.route(Api.MENU_NEW_INDEX, call -> {
            Route page = server.pages.get(call.param("type"));
            return page != null ? page.answer(call) : data("menu.json");
        });
        GmStoreRoutes.register(server);
        ResourcesRoutes.register(server);
        DiscountRoutes.register(server);
        server.http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.http.getAddress().getPort()));
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers the path of url (an Api or NewApi constant) with the route. */
    public void route(String url, Route route) {
        routes.put(URI.create(url.split("\\?")[0]).getPath(), route);
    }

    /** Answers the menu's page request for a type (Api.MENU_NEW_INDEX with a "type" parameter). */
    public void page(int type, Route route) {
        pages.put(String.valueOf(type), route);
    }

    /** The text of a data file in stubs/data. */
    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    /** Records that role claimed thing; false when it had claimed it already. */
    public synchronized boolean claim(String role, String thing) {
        return claims.add(role + "#" + thing);
    }

    public synchronized boolean claimed(String role, String thing) {
        return claims.contains(role + "#" + thing);
    }

    /** A new order id. */
    public synchronized String order() {
        return "GM" + (100000 + ++orders);
    }

    /** {"status":200,"code":200,"msg":"success","data":data}; data is a JSONObject, a JSONArray or JSON text. */
    public static String ok(Object data) {
        return "{\"status\":200,\"code\":200,\"msg\":\"success\",\"data\":" + data + "}";
    }

    /** {"status":status,"code":status,"msg":msg} */
    public static String fail(int status, String msg) {
        return "{\"status\":" + status + ",\"code\":" + status + ",\"msg\":" + JSONObject.quote(msg) + "}";
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> params = new HashMap<>();
        parse(uri.getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        Object answer;
        int status = 200;
        try {
            Route route = routes.get(uri.getPath());
            answer = route != null ? route.answer(new Call(uri.getPath(), params)) : file(uri.getPath());
        } catch (Exception e) {
            status = 500;
            answer = fail(500, String.valueOf(e));
        }
        if (answer == null) {
            status = 404;
            answer = fail(404, "not found: " + uri.getPath());
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A file of stubs/data, or the zip of a folder there; null when there is neither. */
    private static byte[] file(String path) throws IOException {
        File f = new File(DATA, path);
        if (f.isFile()) {
            return Files.readAllBytes(f.toPath());
        }
        File dir = new File(DATA, path.replaceAll("\\.zip$", ""));
        if (!path.endsWith(".zip") || !dir.isDirectory()) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zipInto(zip, dir, "");
        }
        return bytes.toByteArray();
    }

    private static void zipInto(ZipOutputStream zip, File dir, String prefix) throws IOException {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                zipInto(zip, f, prefix + f.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }
}
