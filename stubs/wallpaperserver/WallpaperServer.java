// Stand-in for the wallpaper server (AppConstants.baseUrl + imageapi.php), which can't be had here:
// a small HTTP server on loopback. It reads its app_info, categories and posts from a data file,
// answers get_category, fetch_posts (one page a call, paged by next_fetch_post) and post_views
// (counts the view), and serves the image files that the data names from images/ beside it.
package wallpaperserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class WallpaperServer {
    private final HttpServer server;
    private final File imagesDir;
    private final JsonObject data;
    private final String baseUrl;

    /** Starts serving the given data file on a free loopback port. */
    public WallpaperServer(File dataFile) throws IOException {
        try (Reader reader = new FileReader(dataFile)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        imagesDir = new File(dataFile.getParentFile(), "images");
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange);
            }
        });
        server.start();
    }

    /** The address to set as AppConstants.baseUrl. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    private void respond(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject answer = null;
        if (path.equals("/imageapi.php")) {
            if (query.containsKey("get_category")) {
                answer = categories();
            } else if (query.containsKey("fetch_posts")) {
                answer = posts(query.get("categoryid"), Integer.parseInt(query.get("next_fetch_post")));
            } else if (query.containsKey("post_views")) {
                answer = recordView(query.get("post_id"));
            }
        } else if (path.startsWith("/images/")) {
            File image = new File(imagesDir, new File(path).getName());
            if (image.isFile()) {
                send(exchange, "image/png", Files.readAllBytes(image.toPath()));
                return;
            }
        }
        if (answer == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonObject categories() {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("c_id", category.get("id").getAsString());
            item.addProperty("c_name", category.get("name").getAsString());
            item.addProperty("category_img", baseUrl + "images/" + category.get("image").getAsString());
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("app_info", data.get("app_info"));
        answer.add("data", list);
        return answer;
    }

    /** One page of the category's posts from the marker (-1: the first page); the next marker is 0 when no page follows. */
    private synchronized JsonObject posts(String categoryId, int nextFetchPost) {
        int pageSize = data.get("page_size").getAsInt();
        int start = Math.max(nextFetchPost, 0);
        JsonArray page = new JsonArray();
        int index = 0;
        boolean more = false;
        for (JsonElement element : data.getAsJsonArray("posts")) {
            JsonObject post = element.getAsJsonObject();
            if (!post.get("category_id").getAsString().equals(categoryId)) continue;
            if (index >= start + pageSize) {
                more = true;
                break;
            }
            if (index >= start) page.add(describe(post));
            index++;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("next_fetch_post", more ? start + pageSize : 0);
        answer.add("page_data", page);
        return answer;
    }

    private JsonObject describe(JsonObject post) {
        String imageUrl = baseUrl + "images/" + post.get("image").getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("post_id", post.get("id").getAsString());
        item.addProperty("title", post.get("title").getAsString());
        item.addProperty("category_name", categoryName(post.get("category_id").getAsString()));
        item.addProperty("views", post.get("views").getAsString());
        item.addProperty("image_url", imageUrl);
        item.addProperty("thumbnail_url", imageUrl);
        item.addProperty("download_url", imageUrl);
        item.addProperty("file_name", post.get("file_name").getAsString());
        return item;
    }

    private String categoryName(String categoryId) {
        for (JsonElement element : data.getAsJsonArray("categories")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(categoryId)) {
                return element.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private synchronized JsonObject recordView(String postId) {
        JsonObject answer = new JsonObject();
        for (JsonElement element : data.getAsJsonArray("posts")) {
            JsonObject post = element.getAsJsonObject();
            if (post.get("id").getAsString().equals(postId)) {
                post.addProperty("views", post.get("views").getAsInt() + 1);
                answer.addProperty("post_id", postId);
                answer.addProperty("views", post.get("views").getAsString());
                return answer;
            }
        }
        return null;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        send(exchange, 200, type, body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
