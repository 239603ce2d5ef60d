// Stand-in for the game's push-token server (not to be had here): a plain HTTP server on
// 127.0.0.1 that logs the path and query of each request and answers them with 200.
package gameserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PushTokenServer {
    private final HttpServer server;
    /** The path and query of each request, in the order they came. */
    public final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

    public PushTokenServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String request = exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery();
            System.out.println("push-token server got " + exchange.getRequestMethod() + " " + request);
            byte[] body = request.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            requests.add(request);
        });
        server.start();
    }

    /** The server's address, ready for a path. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
