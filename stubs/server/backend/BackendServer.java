// Stand-in for the app's backend server (not part of the app): a small HTTP server on a free
// loopback port that speaks the app's wire protocol and answers each endpoint from in-memory
// state (Backend). The start command and the tests start it; it points the app's settings
// (AppConfig's system properties) at itself.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public final class BackendServer {
    /** Default key and token: the same defaults as the app's AppConfig. */
    static final String DEFAULT_KEY = "R3ch4rg3Dr1v3K3y";
    static final String DEFAULT_TOKEN = "rd-security-token";

    private static BackendServer running;

    public final Backend backend;
    public final String baseUrl;
    private final HttpServer http;
    private final String key;
    private final String securityToken;

    private BackendServer(Backend backend) throws IOException {
        this.backend = backend;
        this.key = System.getProperty("app.encryption_key", DEFAULT_KEY);
        this.securityToken = System.getProperty("app.security_token", DEFAULT_TOKEN);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        String site = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        baseUrl = site + "api/";
    }

    /**
     * Starts the server once per JVM, with the seed state, and points the app's settings at it.
     * It must run before the app's AppConfig class is first loaded.
     */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer(Backend.fromSeed());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("app.base_url", running.baseUrl);
            System.setProperty("app.ip_check_url", running.baseUrl.replace("api/", "checkip"));
        }
        return running;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String reply;
        try {
            if (path.equals("/checkip")) {
                reply = "127.0.0.1\n";
            } else if (path.startsWith("/qr/") && path.endsWith(".png")) {
                // A payment QR image (what a gateway's image URL points at) for the UPI address.
                byte[] png = AddMoneyApi.qrImage(path.substring("/qr/".length(), path.length() - ".png".length()));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(png);
                }
                return;
            } else if (path.startsWith("/pay/")) {
                // A gateway's payment page (the url of a UPI-All or UPI Gateway order).
                String page = AddMoneyApi.paymentPage(backend, path.substring("/pay/".length()));
                status = page == null ? 404 : 200;
                reply = page == null ? "not found" : page;
            } else if (path.startsWith("/api/")) {
                reply = encrypt(handleApi(path.substring("/api/".length()), exchange));
            } else if (backend.seed("pages").has(path.substring(1))) {
                // The site's pages the app opens in a WebView (privacy policy, terms).
                reply = backend.seed("pages").getString(path.substring(1));
            } else {
                status = 404;
                reply = "not found";
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.startsWith("<html>") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Decrypts and checks the request, then answers it from the backend state. */
    private String handleApi(String endpoint, HttpExchange exchange) throws Exception {
        Map<String, String> form = readForm(exchange);
        String data = form.get("data");
        if (data == null) {
            return "10";
        }
        String json = decrypt(data);
        if (json == null || !sha256(json).equalsIgnoreCase(String.valueOf(form.get("hash")))) {
            return "10";
        }
        JSONObject request = new JSONObject(json);
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (field.getKey().startsWith("file:")) {
                request.put("_files", request.optJSONObject("_files") == null ? new JSONObject() : request.getJSONObject("_files"));
                request.getJSONObject("_files").put(field.getKey().substring(5), field.getValue());
            }
        }
        if (!securityToken.equals(request.optString("securityToken"))) {
            return "-14";
        }
        String reply = backend.handle(endpoint, request);
        if (Boolean.getBoolean("backend.log")) {
            System.err.println("backend: " + endpoint + " " + request + " -> " + reply);
        }
        return reply;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> form = new HashMap<>();
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("name=\"");
                if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                    continue;
                }
                if (part.substring(0, headerEnd).contains("filename=")) {
                    // An uploaded file: the handlers see its part name and size under "_files".
                    form.put("file:" + part.substring(nameAt + 6, part.indexOf('"', nameAt + 6)),
                            String.valueOf(part.length() - headerEnd - 6));
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(headerEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Base64 of a 16-byte IV followed by AES/CBC/PKCS5 of the text, as the app expects. */
    String encrypt(String text) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] all = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, all, 0, iv.length);
        System.arraycopy(sealed, 0, all, iv.length, sealed.length);
        return Base64.getEncoder().encodeToString(all);
    }

    /** The reverse of encrypt; null when the text is not a valid sealed value. */
    String decrypt(String sealed) {
        try {
            byte[] all = Base64.getMimeDecoder().decode(sealed);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String sha256(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
