// Stands in for the app's ad server and consent server: serves their answers
// from the data files under stubs/server/ on 127.0.0.1 ports 80 and 8081.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ServerStandIn {

    private static final int[] PORTS = {80, 8081};
    private static final Path DATA = Paths.get("stubs", "server");

    private static boolean started;
    private static String lastSelection;
    private static boolean adsFailing;

    private ServerStandIn() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            for (int port : PORTS) {
                HttpServer server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
                server.createContext("/app/getAds", ServerStandIn::getAds);
                server.createContext("/consent/privacy-policy", ServerStandIn::privacyPolicy);
                server.createContext("/consent/policy-button", ServerStandIn::policyButton);
                startAsDaemon(server);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        started = true;
    }

    // The server's dispatcher thread takes the daemon flag of the thread that
    // starts it, so a daemon starter lets the JVM end while the server runs.
    private static void startAsDaemon(HttpServer server) {
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static synchronized String lastSelection() {
        return lastSelection;
    }

    public static synchronized void clearSelection() {
        lastSelection = null;
    }

    // A test's own call makes the ad server answer 503, to try the app's error path.
    public static synchronized void failAds(boolean fail) {
        adsFailing = fail;
    }

    private static synchronized boolean adsFailing() {
        return adsFailing;
    }

    private static synchronized void record(String body) {
        lastSelection = body;
    }

    private static void getAds(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("GET")) {
            send(exchange, 405, "");
            return;
        }
        if (adsFailing()) {
            send(exchange, 503, "");
            return;
        }
        String key = queryValue(exchange.getRequestURI(), "appKey");
        if (key == null || !key.matches("[A-Za-z0-9._]+")) {
            send(exchange, 404, "");
            return;
        }
        sendFile(exchange, DATA.resolve("apps").resolve(key + ".json"));
    }

    private static void privacyPolicy(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("GET")) {
            send(exchange, 405, "");
            return;
        }
        sendFile(exchange, DATA.resolve("consent.json"));
    }

    private static void policyButton(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 405, "");
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        record(new String(body, StandardCharsets.UTF_8));
        send(exchange, 200, "{}");
    }

    private static String queryValue(URI uri, String name) {
        String query = uri.getQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && pair.substring(0, equals).equals(name)) {
                return pair.substring(equals + 1);
            }
        }
        return null;
    }

    private static void sendFile(HttpExchange exchange, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "");
            return;
        }
        send(exchange, 200, Files.readString(file, StandardCharsets.UTF_8).trim());
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (status == 200) {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
