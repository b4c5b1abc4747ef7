/*
 * Exercises the direct-link screen against a small HTTP server on the loopback address. Each test
 * types a link, taps the button, and waits until the screen finishes or shows a toast. It then
 * checks either the item the application holds for the download screen or the invalid-link toast.
 * The server runs on its own thread for the length of one test and is closed afterwards, and the
 * database helper is released so the next test opens it afresh.
 */
package com.valvaren.examtestingengine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.app.ExamTestingEngineApplication;
import com.valvaren.examtestingengine.app.SignedApplication;
import com.valvaren.examtestingengine.database.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import unnamed.ExamRecord;

import unnamed.ResultModels;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedApplication.class)
public class DirectLinkExamActivityTest {

    /**
     * Bytes of the bundled sample exam, used both as the response body and as the size the screen
     * is expected to record.
     */
    private byte[] exam;
    private ServerSocket server;

    /**
     * A plain HTTP/1.1 server for the sample exam as /exams/sample.ete and /exams/sample%20copy.ete;
     * /old/sample.ete redirects to the second, any other path is missing. Its header names are
     * spelled as most servers send them ("Content-Length").
     */
    @Before
    public void setUp() throws Exception {
        exam = Files.readAllBytes(Paths.get("src/main/assets/Sample Exam.ete"));
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        // Serves one connection at a time; once tearDown closes the socket, accept throws, the
        // catch swallows it, and the loop condition ends the thread.
        Thread serving = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    answer(socket);
                } catch (IOException e) {
                    // closed
                }
            }
        });
        // As a daemon thread it cannot keep the JVM alive if a test fails before tearDown.
        serving.setDaemon(true);
        serving.start();
        LinkImportScreens.clearLaunchGuards();
    }

    @After
    public void tearDown() throws IOException {
        server.close();
        DatabaseManager.releaseHelper();
    }

    /**
     * Reads the request line and drops the header lines up to the blank line; ISO-8859-1 maps each
     * byte to one char, so the request line is read byte for byte.
     */
    private void answer(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        String[] request = in.readLine().split(" ");
        while (!in.readLine().isEmpty()) {
            // headers
        }
        // Only these two exact paths are served, so an unencoded space in the second one would get
        // a 404.
        boolean found = request[1].equals("/exams/sample.ete") || request[1].equals("/exams/sample%20copy.ete");
        boolean moved = request[1].equals("/old/sample.ete");
        // 200 with the exam's length, 302 pointing at the percent-encoded copy, or 404; the last
        // two declare a zero Content-Length, and every answer asks to close the connection.
        String head = (found ? "HTTP/1.1 200 OK" : moved ? "HTTP/1.1 302 Found\r\nLocation: /exams/sample%20copy.ete"
                : "HTTP/1.1 404 Not Found") + "\r\nContent-Length: " + (found ? exam.length : 0) + "\r\nConnection: close\r\n\r\n";
        OutputStream out = socket.getOutputStream();
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        // The body goes out only for GET, so a HEAD request learns the size from Content-Length
        // without receiving the file.
        if (found && request[0].equals("GET")) {
            out.write(exam);
        }
        out.flush();
    }

    /**
     * Runs the screen's real button path and waits for one of its two outcomes: the screen
     * finishing on success, or a toast on failure.
     */
    private DirectLinkExamActivity submit(String link) throws InterruptedException {
        DirectLinkExamActivity activity = Robolectric.buildActivity(DirectLinkExamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DirectLinkExamActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.privateExamKey)).setText(link);
        activity.findViewById(R.id.goToPrivateExam).performClick();
        LinkImportScreens.runUntil(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void examLinkOpensTheDownloadScreenWithTheLink() throws Exception {
        String link = "127.0.0.1:" + server.getLocalPort() + "/exams/sample.ete";
        DirectLinkExamActivity activity = submit(link);

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadExamFileActivityDirect.class.getName(), next.getComponent().getClassName());
        ResultModels.ResultItem item = ExamTestingEngineApplication.getInstance(activity).getCurrentItem();
        assertEquals("http://" + link, item.getUrl());
        // The recorded size equals the byte count the server reported.
        assertEquals(exam.length, item.getSize());

        // The download screen's import names the exam after its row, not after the cache file.
        DownloadExamFileActivity download = Robolectric.buildActivity(DownloadExamFileActivityDirect.class, next).setup().get();
        LinkImportScreens.runUntil(download::isFinishing);
        List<ExamRecord> exams = DatabaseManager.getHelper(download).getExamDao().findAll();
        // The newest row is named after the URL's file name without its extension.
        assertEquals("sample", exams.get(exams.size() - 1).getName());
    }

    @Test
    public void aRedirectIsFollowedToItsEncodedTarget() throws Exception {
        DirectLinkExamActivity activity = submit("http://127.0.0.1:" + server.getLocalPort() + "/old/sample.ete");

        assertTrue(activity.isFinishing());
        ResultModels.ResultItem item = ExamTestingEngineApplication.getInstance(activity).getCurrentItem();
        // The stored URL is the redirect's target with %20 kept as is, not decoded to a space.
        assertEquals("http://127.0.0.1:" + server.getLocalPort() + "/exams/sample%20copy.ete", item.getUrl());
    }

    @Test
    public void missingFileShowsTheInvalidLinkMessage() throws Exception {
        DirectLinkExamActivity activity = submit("http://127.0.0.1:" + server.getLocalPort() + "/nothing.ete");

        // On a 404 the screen stays open, starts nothing, and shows the invalid-URL message.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.notification_invalidUrl), ShadowToast.getTextOfLatestToast());
    }
}
