// Stand-in for the theme shop's resource server: serves the files under stubs/feed/www over HTTPS on 127.0.0.1:443.
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FeedServer {

    private static final String ROOT = "stubs/feed/www";
    private static final String KEY_STORE = "stubs/feed/feed.p12";
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static HttpsServer server;

    /** Starts the server once per JVM; later calls do nothing. Paths are relative to the working directory. */
    public static synchronized void start() {
        // Robolectric loads this class once per sandbox; the JVM-wide flag stops a second one binding the port again.
        if (server != null || Boolean.getBoolean("feed.server.started")) {
            return;
        }
        try {
            final Path root = Paths.get(ROOT).toAbsolutePath().normalize();
            HttpsServer created = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            created.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            created.createContext("/", exchange -> serve(root, exchange));
            created.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "feed-server");
                thread.setDaemon(true);
                return thread;
            }));
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(created::start, "feed-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = created;
            System.setProperty("feed.server.started", "true");
        } catch (Exception e) {
            throw new IllegalStateException("feed server did not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("feed server on https://127.0.0.1:443/ serving " + ROOT);
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(KEY_STORE))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(Path root, HttpExchange exchange) throws IOException {
        try {
            Path file = root.resolve("." + exchange.getRequestURI().getPath()).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", contentType(file.toString()));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) {
            return "application/json";
        } else if (name.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (name.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }
}
