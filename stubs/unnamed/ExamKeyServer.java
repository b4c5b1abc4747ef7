/*
 * Stand-in for the vendor's exam-key server (the private exam key lookup behind
 * ResultModels.findByKey: /member/android/privateExamKey.php?key=...), which cannot be had. A small
 * local HTTP server on 127.0.0.1 that looks a key up in its table of keys and exam files: a known
 * key answers {"valid":true,"url","name","title","size"} and the exam file itself is served at that
 * url; an unknown key answers {"valid":false}, the refusal the app shows. The app reaches it when
 * the system property ResultModels.KEY_ENDPOINT_PROPERTY names getEndpoint().
 */
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class ExamKeyServer {

    private final Map<String, File> exams = new HashMap<>();
    private final HttpServer server;

    private ExamKeyServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static ExamKeyServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        ExamKeyServer keyServer = new ExamKeyServer(server);
        server.createContext("/member/android/privateExamKey.php", keyServer::lookUp);
        server.createContext("/exams/", keyServer::serveFile);
        server.start();
        return keyServer;
    }

    public String getEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Enters an exam file under its private key. */
    public synchronized void addExam(String key, File examFile) {
        exams.put(key, examFile);
    }

    public void stop() {
        server.stop(0);
    }

    private void lookUp(HttpExchange exchange) throws IOException {
        String key = null;
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith("key=")) {
                    key = URLDecoder.decode(pair.substring(4), "UTF-8");
                }
            }
        }
        File exam;
        synchronized (this) {
            exam = key == null ? null : exams.get(key);
        }
        String body;
        if (exam == null) {
            body = "{\"valid\":false}";
        } else {
            String name = exam.getName();
            body = "{\"valid\":true,\"url\":\"" + getEndpoint() + "/exams/" + key + "\",\"name\":\"" + name
                    + "\",\"title\":\"" + name + "\",\"size\":" + exam.length() + "}";
        }
        send(exchange, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/exams/".length());
        File exam;
        synchronized (this) {
            exam = exams.get(key);
        }
        if (exam == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "application/octet-stream", Files.readAllBytes(exam.toPath()));
    }

    private static void send(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
