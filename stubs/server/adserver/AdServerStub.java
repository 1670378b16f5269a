/*
 * Stand-in for the SDK's ad server, for the example and the tests; it is not the real server.
 * Run from the project root: java stubs/server/adserver/AdServerStub.java [port] [ads file]
 * (port 8080 and stubs/ads.json by default); tests start it in-process on port 0.
 * A POST to the advert path answers state "200" with the ads of the file, "${base}" in it
 * standing for this server's own address; any other POST (SDK info, events) answers state
 * "200" and is printed. GET /<name> serves the file of that name from stubs/.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServerStub {
    public static final String advertPath = "/advert/get";

    final HttpServer server;
    final String ads;
    final Path files = Paths.get("stubs");
    /** Each POST received, as "path body". */
    public final List<String> received = new CopyOnWriteArrayList<>();

    public AdServerStub(int port, String ads) throws IOException {
        this.ads = ads;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("POST")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(path + " " + body);
            System.out.println("ad server got " + path + " " + body);
            String answer = path.equals(advertPath)
                    ? "{\"state\":\"200\",\"ads\":" + ads.replace("${base}", baseUrl()) + "}"
                    : "{\"state\":\"200\"}";
            send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path file = files.resolve(path.substring(1));
        if (Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path adsFile = Paths.get(args.length > 1 ? args[1] : "stubs/ads.json");
        AdServerStub stub = new AdServerStub(port, new String(Files.readAllBytes(adsFile), StandardCharsets.UTF_8));
        System.out.println("ad server stand-in on " + stub.baseUrl() + " with the ads of " + adsFile);
    }
}
