/*
 * Stand-in for the game's login server, which is not rebuilt here: an HTTPS server on loopback
 * that answers SUCCESS for the UC sids and QQ token/client id pairs it was started with.
 * Its certificate, for 127.0.0.1, is made by keytool at build time (target/login.p12).
 */
package cn.zaltelor.crazyboom.mm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class LoginServer {
    private static final char[] PASSWORD = "loginserver".toCharArray();
    private final HttpsServer server;
    private final SSLContext tls;
    private final List<String> sessions;

    /* sessions: "sid=…" for UC, "token=…&client_id=…" for QQ, as they stand in the query */
    public LoginServer(String... sessions) throws Exception {
        this.sessions = Arrays.asList(sessions);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/login.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        keys.setCertificateEntry("trusted", keys.getCertificate("login"));
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/sdk/uc/User.php", this::answer);
        server.createContext("/sdk/qq/user.php", this::answer);
        server.start();
    }

    /* host:port, as the setting sdk.server takes it */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /* the TLS context of a client that trusts this server's certificate */
    public SSLContext clientContext() {
        return tls;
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
