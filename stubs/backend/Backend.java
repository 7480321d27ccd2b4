// Stand-in for the app's backend, on this machine (port 8080 unless given another): a request's deep link
// (query parameter "link") is answered as the address to open; no link gets 404.
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class Backend {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String link = query == null || !query.startsWith("link=") ? "" : query.substring(5);
            byte[] body = link.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(link.isEmpty() ? 404 : 200, link.isEmpty() ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }
}
