/*
 * Replacement for the reporting helper's server, which can't be had: JDK only, on this machine.
 * It assigns cids, takes submissions and log records, and prints each request that it gets.
 *
 * java stubs/helperserver/HelperServer.java [port]   (8765 by default, the manifest's setting)
 */
package helperserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HelperServer {

    /**
     * Every request as printed: its path and its form fields.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> cids = new ConcurrentHashMap<>();
    private final HttpServer server;

    private HelperServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static HelperServer start(int port) throws IOException {
        return new HelperServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        HelperServer helperServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("helper server on http://localhost:" + helperServer.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new TreeMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                form.put(decode(pair.substring(0, index)), decode(pair.substring(index + 1)));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String request = exchange.getRequestMethod() + " " + path + " " + form;
        requests.add(request);
        System.out.println(request);

        String answer;
        int status = 200;
        if (path.equals("/cid")) {
            // The same uid of the same app gets the same cid again, a new uid a new one.
            String cid = cids.computeIfAbsent(form.get("app") + "|" + form.get("uid"), key -> String.valueOf(100001 + cids.size()));
            answer = "{\"data\":{\"cid\":\"" + cid + "\"}}";
        } else if (path.equals("/submit") || path.equals("/log")) {
            answer = "{\"code\":0}";
        } else {
            status = 404;
            answer = "{\"code\":404}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
