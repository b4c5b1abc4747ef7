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
import com.valvaren.examtestingengine.LocalServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class ExamKeyServer extends LocalServer {

    private final Map<String, File> exams = new HashMap<>();

    private ExamKeyServer() throws IOException {
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static ExamKeyServer start() throws IOException {
        ExamKeyServer keyServer = new ExamKeyServer();
        keyServer.server.createContext("/member/android/privateExamKey.php", keyServer::lookUp);
        keyServer.server.createContext("/exams/", keyServer::serveFile);
        keyServer.server.start();
        return keyServer;
    }

    /** Enters an exam file under its private key. */
    public synchronized void addExam(String key, File examFile) {
        exams.put(key, examFile);
    }

    private void lookUp(HttpExchange exchange) throws IOException {
        String key = parseQuery(exchange.getRequestURI().getRawQuery()).get("key");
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
        send(exchange, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/exams/".length());
        File exam;
        synchronized (this) {
            exam = exams.get(key);
        }
        if (exam == null) {
            notFound(exchange);
            return;
        }
        sendFile(exchange, exam);
    }
}
