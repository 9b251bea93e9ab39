// Stands in for the app's two unreachable servers: the "forgot passcode" mailer (POST /email/send_email,
// writes each mail as an .eml file into an outbox folder) and the gift app list (GET /applist, from a data file).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class StandInServer {
    public static final int PORT = 8765;
    static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    static final AtomicInteger COUNT = new AtomicInteger();

    /** Usage: java stubs/server/StandInServer.java [port] [outbox dir] [app list file] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        Path outbox = Paths.get(args.length > 1 ? args[1] : "stubs/server/outbox");
        Path appList = Paths.get(args.length > 2 ? args[2] : "stubs/server/applist.json");
        start(port, outbox, appList);
        System.out.println("StandInServer listening on http://127.0.0.1:" + port + " (outbox " + outbox + ")");
    }

    /** Starts both paths on 127.0.0.1:port; stop it with server.stop(0). */
    public static HttpServer start(int port, Path outbox, Path appList) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/email/send_email", ex -> {
            try {
                sendMail(ex, outbox);
            } finally {
                ex.close();
            }
        });
        server.createContext("/applist", ex -> {
            try {
                if (!"GET".equals(ex.getRequestMethod())) {
                    reply(ex, 405, "text/plain", "GET only\n");
                } else {
                    reply(ex, 200, "application/json; charset=UTF-8", new String(Files.readAllBytes(appList), StandardCharsets.UTF_8));
                }
            } finally {
                ex.close();
            }
        });
        server.start();
        return server;
    }

    static void sendMail(HttpExchange ex, Path outbox) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            reply(ex, 405, "text/plain", "POST only\n");
            return;
        }
        Map<String, String> form = parseForm(readAll(ex.getRequestBody()));
        String email = form.getOrDefault("email", "").trim();
        String password = form.getOrDefault("password", "");
        if (!EMAIL.matcher(email).matches()) {
            reply(ex, 400, "text/plain", "missing or invalid email\n");
            return;
        }
        String mail = "To: " + email + "\r\nSubject: Your lock screen passcode\r\n\r\n"
                + "Your passcode is: " + password + "\r\n";
        Files.createDirectories(outbox);
        Path file = outbox.resolve(System.currentTimeMillis() + "-" + COUNT.incrementAndGet() + ".eml");
        Files.write(file, mail.getBytes(StandardCharsets.UTF_8));
        reply(ex, 200, "text/plain", "sent\n");
    }

    /** Decodes an application/x-www-form-urlencoded body (UTF-8). */
    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    static void reply(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
