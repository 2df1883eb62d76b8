/*
 * Stand-in for the result server, which these machines can't reach: a static web server over the
 * files in stubs/data (the config document, the result files and the pages that the config
 * names), on 127.0.0.1 at the port of the app's config_url string resource; 404 for a missing
 * file. Start it from the project folder:  java stubs/ResultServer.java
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResultServer {

    public static void main(String[] args) throws IOException {
        String strings = Files.readString(Path.of("src/main/res/values/strings.xml"));
        Matcher url = Pattern.compile("name=\"config_url\">http://[^:/]+:(\\d+)/").matcher(strings);
        if (!url.find()) {
            throw new IllegalStateException("no port in the config_url string resource");
        }
        int port = Integer.parseInt(url.group(1));
        Path root = Path.of("stubs/data");

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
            boolean found = Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "Not found".getBytes();
            exchange.getResponseHeaders().set("Content-Type",
                    file.toString().endsWith(".json") && found ? "application/json" : "text/html; charset=utf-8");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Result server on http://127.0.0.1:" + port + "/");
    }
}
