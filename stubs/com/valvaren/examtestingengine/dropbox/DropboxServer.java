/*
 * Stand-in for the Dropbox API servers (api.dropboxapi.com and content.dropboxapi.com), which
 * cannot be had. A small local HTTP server on 127.0.0.1 that serves a LOCAL FOLDER as the Dropbox
 * of one account, for the calls the app makes through the served dropbox-core-sdk 3.1.5:
 * /2/users/get_current_account, /2/files/search, /2/files/download,
 * /2/sharing/create_shared_link, and the shared links it hands out (/s/...). Requests must carry
 * the account's access token. The app reaches it when the system property
 * DropboxApiConfig.ENDPOINT_PROPERTY names getEndpoint().
 */
package com.valvaren.examtestingengine.dropbox;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.valvaren.examtestingengine.LocalServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class DropboxServer extends LocalServer {

    private static final JsonFactory JSON = new JsonFactory();

    private final File root;
    private final String accessToken;
    private final String email;
    /** Shared links made so far: link id -> Dropbox path (lower case), and back. */
    private final Map<String, String> linkPaths = new HashMap<>();
    private final Map<String, String> pathLinks = new HashMap<>();

    private DropboxServer(File root, String accessToken, String email) throws IOException {
        this.root = root;
        this.accessToken = accessToken;
        this.email = email;
    }

    /**
     * Starts a server on a free port of 127.0.0.1 that serves the files below root as the Dropbox
     * of the account with this email, reached with accessToken.
     */
    public static DropboxServer start(File root, String accessToken, String email) throws IOException {
        DropboxServer dropboxServer = new DropboxServer(root, accessToken, email);
        dropboxServer.server.createContext("/2/", dropboxServer::handleApi);
        dropboxServer.server.createContext("/s/", dropboxServer::handleLink);
        dropboxServer.server.start();
        return dropboxServer;
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.equals("Bearer " + accessToken)) {
                sendJson(exchange, 401, "{\"error_summary\": \"invalid_access_token/...\", \"error\": {\".tag\": \"invalid_access_token\"}}");
                return;
            }
            String route = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (route.equals("/2/users/get_current_account")) {
                sendJson(exchange, 200, currentAccount());
            } else if (route.equals("/2/files/search")) {
                Map<String, Object> arg = parseArg(new String(body, StandardCharsets.UTF_8));
                sendJson(exchange, 200, search((String) arg.get("path"), (String) arg.get("query"),
                        arg.containsKey("start") ? ((Number) arg.get("start")).intValue() : 0,
                        arg.containsKey("max_results") ? ((Number) arg.get("max_results")).intValue() : 100));
            } else if (route.equals("/2/files/download")) {
                download(exchange, (String) parseArg(exchange.getRequestHeaders().getFirst("Dropbox-API-Arg")).get("path"));
            } else if (route.equals("/2/sharing/create_shared_link")) {
                createSharedLink(exchange, (String) parseArg(new String(body, StandardCharsets.UTF_8)).get("path"));
            } else {
                notFound(exchange);
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 400, "Error in call: " + e);
        }
    }

    /** GET of a shared link: the file's bytes, whatever its dl parameter. */
    private void handleLink(HttpExchange exchange) throws IOException {
        // Unlike Dropbox, where a shared link with dl=0 opens a preview page and only dl=1
        // downloads the file, the query string is never read here, and links exist only in this
        // server's memory.
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String path = parts.length > 2 ? linkPaths.get(parts[2]) : null;
        File file = path == null ? null : find(path);
        if (file == null) {
            notFound(exchange);
            return;
        }
        sendFile(exchange, file);
    }

    private String currentAccount() throws IOException {
        String local = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        String hash = hex(sha256(accessToken.getBytes(StandardCharsets.UTF_8)));
        StringWriter w = new StringWriter();
        JsonGenerator g = JSON.createGenerator(w);
        g.writeStartObject();
        g.writeStringField("account_id", "dbid:" + hash.substring(0, 35));
        g.writeObjectFieldStart("name");
        g.writeStringField("given_name", local);
        g.writeStringField("surname", "");
        g.writeStringField("familiar_name", local);
        g.writeStringField("display_name", local);
        g.writeStringField("abbreviated_name", local.substring(0, 1).toUpperCase(Locale.ROOT));
        g.writeEndObject();
        g.writeStringField("email", email);
        // The account is always reported as verified, enabled, basic and English, with its ids
        // derived from the SHA-256 of the access token, whatever Dropbox would hold for that
        // account.
        g.writeBooleanField("email_verified", true);
        g.writeBooleanField("disabled", false);
        g.writeStringField("locale", "en");
        g.writeStringField("referral_link", getEndpoint() + "/referrals/" + hash.substring(0, 12));
        g.writeBooleanField("is_paired", false);
        g.writeObjectFieldStart("account_type");
        g.writeStringField(".tag", "basic");
        g.writeEndObject();
        g.writeObjectFieldStart("root_info");
        g.writeStringField(".tag", "user");
        g.writeStringField("root_namespace_id", String.valueOf(Long.parseLong(hash.substring(0, 8), 16)));
        g.writeStringField("home_namespace_id", String.valueOf(Long.parseLong(hash.substring(0, 8), 16)));
        g.writeEndObject();
        g.writeEndObject();
        g.close();
        return w.toString();
    }

    /**
     * Files below path whose name matches the query: the query is split on spaces and each word
     * must occur in the name, case-insensitively, with '*' standing for any characters.
     */
    private String search(String path, String query, int start, int maxResults) throws IOException {
        List<File> found = new ArrayList<>();
        File base = path == null || path.isEmpty() ? root : find(path);
        if (base != null) {
            collect(base, query.toLowerCase(Locale.ROOT).trim().split("\\s+"), found);
        }
        found.sort((a, b) -> dropboxPath(a).compareToIgnoreCase(dropboxPath(b)));
        int end = Math.min(found.size(), start + maxResults);
        StringWriter w = new StringWriter();
        JsonGenerator g = JSON.createGenerator(w);
        g.writeStartObject();
        g.writeArrayFieldStart("matches");
        for (int i = start; i < end; i++) {
            g.writeStartObject();
            g.writeObjectFieldStart("match_type");
            g.writeStringField(".tag", "filename");
            g.writeEndObject();
            g.writeFieldName("metadata");
            writeMetadata(g, found.get(i));
            g.writeEndObject();
        }
        g.writeEndArray();
        g.writeBooleanField("more", end < found.size());
        g.writeNumberField("start", end);
        g.writeEndObject();
        g.close();
        return w.toString();
    }

    private void collect(File dir, String[] words, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Folders are walked but never returned as matches, and only names are compared; any
            // mode argument is ignored, unlike Dropbox search, which can also match folder names
            // and, in its content mode, file contents.
            if (child.isDirectory()) {
                collect(child, words, found);
            } else if (matches(child.getName().toLowerCase(Locale.ROOT), words)) {
                found.add(child);
            }
        }
    }

    private static boolean matches(String name, String[] words) {
        for (String word : words) {
            StringBuilder regex = new StringBuilder(".*");
            for (String piece : word.split("\\*", -1)) {
                regex.append(java.util.regex.Pattern.quote(piece)).append(".*");
            }
            if (!name.matches(regex.toString())) {
                return false;
            }
        }
        return true;
    }

    private void download(HttpExchange exchange, String path) throws IOException {
        File file = find(path);
        // A folder gets the same not_found error as a missing path, whereas Dropbox reports a
        // folder given to download with the not_file tag.
        if (file == null || file.isDirectory()) {
            sendJson(exchange, 409, "{\"error_summary\": \"path/not_found/...\", \"error\": {\".tag\": \"path\", \"path\": {\".tag\": \"not_found\"}}}");
            return;
        }
        StringWriter w = new StringWriter();
        JsonGenerator g = JSON.createGenerator(w);
        writeMetadata(g, file);
        g.close();
        // HTTP headers are ASCII: other characters are sent as JSON escapes, as Dropbox does.
        exchange.getResponseHeaders().set("Dropbox-API-Result", asciiJson(w.toString()));
        sendFile(exchange, file);
    }

    private void createSharedLink(HttpExchange exchange, String path) throws IOException {
        File file = find(path);
        if (file == null) {
            sendJson(exchange, 409, "{\"error_summary\": \"path/not_found/...\", \"error\": {\".tag\": \"path\", \"path\": {\".tag\": \"not_found\"}}}");
            return;
        }
        String lower = dropboxPath(file).toLowerCase(Locale.ROOT);
        String id = pathLinks.get(lower);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 15);
            pathLinks.put(lower, id);
            linkPaths.put(id, lower);
        }
        StringWriter w = new StringWriter();
        JsonGenerator g = JSON.createGenerator(w);
        g.writeStartObject();
        g.writeStringField(".tag", "path");
        g.writeStringField("url", getEndpoint() + "/s/" + id + "/"
                + URLEncoder.encode(file.getName(), "UTF-8").replace("+", "%20") + "?dl=0");
        g.writeObjectFieldStart("visibility");
        g.writeStringField(".tag", "public");
        g.writeEndObject();
        g.writeStringField("path", dropboxPath(file));
        g.writeEndObject();
        g.close();
        sendJson(exchange, 200, w.toString());
    }

    private void writeMetadata(JsonGenerator g, File file) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Both modified times are the local file's last-modified time, while Dropbox keeps
        // client_modified as the time the uploading client supplied, apart from server_modified.
        String modified = format.format(new Date(file.lastModified()));
        String path = dropboxPath(file);
        String pathHash = hex(sha256(path.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8)));
        g.writeStartObject();
        g.writeStringField(".tag", "file");
        g.writeStringField("name", file.getName());
        g.writeStringField("id", "id:" + pathHash.substring(0, 22));
        g.writeStringField("client_modified", modified);
        g.writeStringField("server_modified", modified);
        g.writeStringField("rev", Long.toHexString(file.lastModified()) + pathHash.substring(0, 6));
        g.writeNumberField("size", file.length());
        g.writeStringField("path_lower", path.toLowerCase(Locale.ROOT));
        g.writeStringField("path_display", path);
        g.writeStringField("content_hash", contentHash(file));
        g.writeEndObject();
    }

    /** The file's path as Dropbox shows it: "/" and the path below the served folder. */
    private String dropboxPath(File file) {
        return file.getAbsolutePath().substring(root.getAbsolutePath().length()).replace(File.separatorChar, '/');
    }

    /** Dropbox paths are case-insensitive: the file or folder below root whose path matches. */
    private File find(String path) {
        File current = root;
        for (String part : path.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            File next = null;
            File[] children = current.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.getName().equalsIgnoreCase(part)) {
                        next = child;
                    }
                }
            }
            if (next == null) {
                return null;
            }
            current = next;
        }
        return current;
    }

    /** Dropbox's content hash: SHA-256 over the SHA-256 of each 4 MB block. */
    private static String contentHash(File file) throws IOException {
        MessageDigest all = digest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] block = new byte[4 * 1024 * 1024];
            int filled;
            do {
                filled = 0;
                int n;
                while (filled < block.length && (n = in.read(block, filled, block.length - filled)) > 0) {
                    filled += n;
                }
                if (filled > 0) {
                    MessageDigest one = digest();
                    one.update(block, 0, filled);
                    all.update(one.digest());
                }
            } while (filled == block.length);
        }
        return hex(all.digest());
    }

    /** Top-level string and number fields of a JSON object. */
    private static Map<String, Object> parseArg(String json) throws IOException {
        Map<String, Object> values = new HashMap<>();
        JsonParser p = JSON.createParser(json);
        if (p.nextToken() != JsonToken.START_OBJECT) {
            throw new IllegalArgumentException("expected a JSON object");
        }
        while (p.nextToken() == JsonToken.FIELD_NAME) {
            String name = p.getCurrentName();
            JsonToken value = p.nextToken();
            if (value == JsonToken.VALUE_STRING) {
                values.put(name, p.getText());
            } else if (value == JsonToken.VALUE_NUMBER_INT) {
                values.put(name, p.getLongValue());
            } else {
                p.skipChildren();
            }
        }
        p.close();
        return values;
    }

    private static String asciiJson(String json) {
        StringBuilder sb = new StringBuilder();
        for (char c : json.toCharArray()) {
            sb.append(c < 0x7f ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, status == 400 ? "text/plain" : "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(byte[] data) {
        return digest().digest(data);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
