package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Properties;

/*
 * Stand-in for the update server that the app's update check (com.mm.buss.versioncontrol) asks.
 * It is no real server of the app's maker: it answers GET <path>?key=<edition>&module=<module>
 * with {"versionCode": n, "url": "...", "markets": ["package", ...]} from its settings file
 * update.properties (stubs/, on the class path), on 127.0.0.1 at the port set there; a request
 * without a key gets 404. Run it with `java -cp target/classes updateserver.UpdateServer`,
 * or start()/stop() it from a test.
 */
public final class UpdateServer {

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        final Properties settings = new Properties();
        try (InputStream in = UpdateServer.class.getResourceAsStream("/update.properties")) {
            settings.load(in);
        }
        int port = Integer.parseInt(settings.getProperty("port"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String key = null;
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    if (pair.startsWith("key=")) {
                        key = URLDecoder.decode(pair.substring(4), "UTF-8");
                    }
                }
                byte[] body = new byte[0];
                int status = 404;
                if (key != null && !key.isEmpty()) {
                    StringBuilder markets = new StringBuilder();
                    for (String market : setting(settings, key, "markets").split(",")) {
                        markets.append(markets.length() == 0 ? "" : ",").append(quote(market.trim()));
                    }
                    String answer = String.format("{\"versionCode\":%d,\"url\":%s,\"markets\":[%s]}",
                            Integer.parseInt(setting(settings, key, "versionCode")),
                            quote(setting(settings, key, "url")), markets);
                    body = answer.getBytes("UTF-8");
                    status = 200;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    private static String setting(Properties settings, String key, String name) {
        return settings.getProperty(key + "." + name, settings.getProperty(name));
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    private UpdateServer() {
    }
}
