/*
 * Stand-in for the ad server the SDK talks to (HttpUtil: https://ad.example/1.0.0/dispatch.php),
 * which can't be had here. It answers the SDK's commands from ads.properties beside it, prints one
 * line for each command it gets, and serves the ads' media from media/ by GET. ad.example reaches
 * it through the hosts file beside it, and its certificate is the keystore the build makes
 * (javax.net.ssl.keyStore and keyStorePassword name it). Port 443, so it runs as root.
 *
 * From tests and the example: AdServer.start(new File("stubs/adserver")).
 * From the command line: java -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
 *   -cp target/test-classes adserver.AdServer [folder]
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdServer {

    /** The ads by command, read from ads.properties; a missing command is answered with status -1. */
    public static final Properties ads = new Properties();

    /** One line for each command received: "cmd N: " and the form fields as they were posted. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private static HttpsServer server;

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "stubs/adserver"));
    }

    /** Starts the server once; later calls only read ads.properties again. */
    public static synchronized void start(final File folder) throws Exception {
        ads.clear();
        InputStream data = new FileInputStream(new File(folder, "ads.properties"));
        ads.load(data);
        data.close();
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"));
        keyStore.load(in, password);
        in.close();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 16);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/1.0.0/dispatch.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        server.createContext("/media/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(new File(folder, "media"), new File(exchange.getRequestURI().getPath()).getName());
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.sendResponseHeaders(200, file.length());
                OutputStream out = exchange.getResponseBody();
                Files.copy(file.toPath(), out);
                out.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("[ad server] listening on https://ad.example/");
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String cmd = "";
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            if (pair.startsWith("v_cmd=")) {
                cmd = pair.substring("v_cmd=".length());
            }
        }
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            form.write(buffer, 0, count);
        }
        String line = "cmd " + cmd + ": " + form.toString("UTF-8");
        System.out.println("[ad server] " + line);
        received.add(line);

        String answer;
        if ("101".equals(cmd) || "104".equals(cmd)) {
            answer = "{\"status\":0}";
        } else if (ads.getProperty(cmd) != null) {
            answer = "{\"status\":0,\"content\":\"" + ads.getProperty(cmd).replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
        } else {
            answer = "{\"status\":-1,\"description\":\"no ad for cmd " + cmd + "\"}";
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(body);
        gzip.write(answer.getBytes("UTF-8"));
        gzip.close();
        exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.size());
        OutputStream out = exchange.getResponseBody();
        body.writeTo(out);
        out.close();
    }
}
