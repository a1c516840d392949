/*
 * Stand-in for the game's login server, which is not rebuilt here: an HTTP server on loopback
 * that answers SUCCESS for the UC sids and QQ token/client id pairs it was started with.
 */
package cn.zaltelor.crazyboom.mm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

public class LoginServer {
    private final HttpServer server;
    private final List<String> sessions;

    /* sessions: "sid=…" for UC, "token=…&client_id=…" for QQ, as they stand in the query */
    public LoginServer(String... sessions) throws IOException {
        this.sessions = Arrays.asList(sessions);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sdk/uc/User.php", this::answer);
        server.createContext("/sdk/qq/user.php", this::answer);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = (sessions.contains(query) ? "SUCCESS" : "FAILED").getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
