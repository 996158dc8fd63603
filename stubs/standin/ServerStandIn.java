// Stand-in for the app's server, which can't be had: a small HTTP server on 127.0.0.1 answering from a data folder.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's server (<base url>mobileservice?method=<name>), which can't be had: a
 * plain HTTP server on 127.0.0.1 that answers each method with the file <method>.json (or
 * <method>.xml) of its data folder, answers a method that has no file in the app's failure shape
 * ({"RESULT":"FAIL","MSG":...}), and appends every request it gets, its method and parameters
 * (query, form fields, JSON body members, multipart fields; a file part as its file name), as one
 * JSON line to requests.log in that folder. A request without a method parameter (a whole URL the
 * app calls) is answered under the last segment of its path.
 * Settings: standin.data (the data folder, default stubs/standin/data), standin.port (default 8080;
 * 0 takes a free port), mqtt.port (what answers name as ${mqtt.port}, default 1883).
 * Run alone: java -cp <classes> standin.ServerStandIn [data folder] [port]
 */
public final class ServerStandIn {
    public static final String LOG = "requests.log";
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private final File data;
    private final HttpServer server;

    public ServerStandIn(File data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::answer);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** The stand-in of the settings standin.data and standin.port, started. */
    public static ServerStandIn start() throws IOException {
        return new ServerStandIn(new File(System.getProperty("standin.data", "stubs/standin/data")),
                Integer.getInteger("standin.port", 8080)).begin();
    }

    public ServerStandIn begin() {
        server.start();
        return this;
    }

    /** The base URL to give the app, e.g. http://127.0.0.1:8080/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public File log() {
        return new File(data, LOG);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 0) System.setProperty("standin.data", args[0]);
        if (args.length > 1) System.setProperty("standin.port", args[1]);
        System.out.println("server stand-in at " + start().baseUrl());
    }

    private void answer(HttpExchange exchange) throws IOException {
        JsonObject params = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) form(query, params);
        byte[] body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null) type = "";
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(text, params);
        } else if (text.startsWith("{")) {
            for (java.util.Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                params.add(e.getKey(), e.getValue());
            }
        } else if (!text.isEmpty()) {
            params.add("body", text.startsWith("[") ? JsonParser.parseString(text) : new com.google.gson.JsonPrimitive(text));
        }
        String method = params.has("method") ? params.remove("method").getAsString() : null;
        if (method == null) {
            String path = exchange.getRequestURI().getPath();
            method = path.substring(path.lastIndexOf('/') + 1);
        }
        JsonObject line = new JsonObject();
        line.addProperty("method", method);
        line.add("params", params);
        synchronized (this) {
            try (OutputStream out = new FileOutputStream(log(), true)) {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        File json = new File(data, method + ".json");
        File xml = new File(data, method + ".xml");
        byte[] answer;
        if (json.isFile() || xml.isFile()) {
            // ${mqtt.port} in an answer is the port of the MQTT broker that the start and the tests run
            answer = new String(Files.readAllBytes((json.isFile() ? json : xml).toPath()), StandardCharsets.UTF_8)
                    .replace("${mqtt.port}", System.getProperty("mqtt.port", "1883")).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", json.isFile() ? "application/json" : "text/xml");
        } else {
            JsonObject failure = new JsonObject();
            failure.addProperty("RESULT", "FAIL");
            failure.addProperty("MSG", "The stand-in has no answer for " + method);
            answer = failure.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static void form(String text, JsonObject params) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.addProperty(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // Parts are cut on the boundary in ISO-8859-1, which keeps one char per byte
    private static void multipart(byte[] body, String boundary, JsonObject params) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            Matcher name = NAME.matcher(head);
            if (!name.find()) continue;
            Matcher file = FILE.matcher(head);
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            params.addProperty(name.group(1), file.find() ? file.group(1)
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
