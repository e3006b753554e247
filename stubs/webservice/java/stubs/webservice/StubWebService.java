// Stand-in for the salon's web service, for running and testing the app here.
// It serves HTTPS on 127.0.0.1:443 for the app's fixed hosts (forms-portal.example,
// intakeforms.example, secure.intake-sync.example, and the S3 bucket's hosts that the AWS SDK
// calls; see stubs/webservice/hosts), with the
// self-signed certificate in the PKCS12 keystore named by -Dstub.keystore (password "changeit",
// alias "stub"). Data comes from stubs/webservice/seed.json (or -Dstub.seed) and lives in memory.
//
// Tests: StubWebService.startOnce() (idempotent, one server per JVM even across class loaders),
// StubWebService.reset() (back to the seed), StubWebService.state() (the data as JSON text).
// Alone: java -Dstub.keystore=… -cp <classes>:gson.jar stubs.webservice.StubWebService [keystore]
package stubs.webservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubWebService {

    public static final String BASE_URL = StubData.BASE;
    public static final String HOST = System.getProperty("stub.host", "127.0.0.1");
    public static final int PORT = 443;

    /** The control the running server registers with the platform MBean server, so that copies of
     *  this class in other class loaders (e.g. Robolectric sandboxes) reach the same server. */
    public interface ControlMBean {
        void reset();

        String state();

        void stop();
    }

    /** One uploaded file from a multipart body. */
    static final class Upload {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static StubWebService instance;

    private HttpsServer server;
    private final AtomicReference<StubData> data = new AtomicReference<>();

    private StubWebService() {
    }

    // ------------------------------------------------------------------ public control

    /** Starts the service unless it already runs in this JVM; returns a handle to it. */
    public static synchronized StubWebService startOnce() {
        if (instance != null && mbeans().isRegistered(controlName())) return instance;
        instance = null;
        try {
            if (!mbeans().isRegistered(controlName())) {
                StubWebService s = new StubWebService();
                s.start();
                s.register();
                instance = s;
                return instance;
            }
        } catch (BindException e) {
            if (!mbeans().isRegistered(controlName())) throw new IllegalStateException("Port " + PORT + " is in use", e);
        } catch (Exception e) {
            throw new IllegalStateException("Could not start the stand-in web service", e);
        }
        instance = new StubWebService(); // a handle to the server another class loader started
        return instance;
    }

    /** Puts the service's data back to the seed (the server is started first if needed). */
    public static void reset() {
        startOnce();
        invoke("reset");
    }

    /** The service's data (salons, clients, submissions, completed categories, files) as JSON text. */
    public static String state() {
        startOnce();
        return (String) invoke("state");
    }

    /** Stops the server of this JVM (startOnce starts a new one). */
    public static synchronized void stopServer() {
        if (mbeans().isRegistered(controlName())) invoke("stop");
        instance = null;
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0) System.setProperty("stub.keystore", args[0]);
        startOnce();
        System.out.println("Stand-in web service on https://" + HOST + ":" + PORT + "/ (" + BASE_URL + ")");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ server

    private void start() throws Exception {
        data.set(new StubData(loadSeed()));
        SSLContext ssl = SSLContext.getInstance("TLS");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore())) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer srv = HttpsServer.create(new InetSocketAddress(HOST, PORT), 50);
        srv.setHttpsConfigurator(new HttpsConfigurator(ssl));
        srv.setExecutor(Executors.newFixedThreadPool(6, r -> {
            Thread t = new Thread(r, "stub-webservice");
            t.setDaemon(true);
            return t;
        }));
        srv.createContext("/", this::handle);
        // started from a daemon thread so that its dispatcher thread is a daemon too and tests can end
        Thread starter = new Thread(srv::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        server = srv;
    }

    private void register() throws Exception {
        ControlMBean control = new ControlMBean() {
            public void reset() {
                try {
                    data.set(new StubData(loadSeed()));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }

            public String state() {
                return data.get().state();
            }

            public void stop() {
                server.stop(0);
                ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
                try {
                    mbeans().unregisterMBean(controlName());
                } catch (Exception ignored) {
                    // already gone
                }
            }
        };
        mbeans().registerMBean(new StandardMBean(control, ControlMBean.class), controlName());
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        if (host.endsWith(".amazonaws.com")) {
            s3(ex, host);
            return;
        }
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Upload upload = null;
            if (ct.toLowerCase().startsWith("multipart/")) {
                upload = parseMultipart(body, ct, p);
            } else if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                        p.put(e.getKey().trim(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                } else {
                    parseForm(text, p);
                }
            }
            Object reply = data.get().route(ex.getRequestURI().getPath(), p, upload);
            if (reply instanceof StubData.FileReply) {
                type = ((StubData.FileReply) reply).type;
                out = ((StubData.FileReply) reply).bytes;
            } else if (reply instanceof JsonObject) {
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404;
                out = StubData.fail("Not found: " + ex.getRequestURI().getPath()).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            out = StubData.fail("Server error: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    /** Amazon S3 as the AWS SDK's TransferUtility calls it, on the bucket's own host name: HEAD of
     *  the bucket for its region, PUT of an object answered with the content's MD5 as ETag. */
    private void s3(HttpExchange ex, String host) throws IOException {
        int code = 200;
        try {
            String bucket = host.substring(0, host.indexOf(".s3"));
            String key = ex.getRequestURI().getPath().substring(1);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!bucket.equals(StubData.BUCKET)) {
                code = 404;
            } else if (ex.getRequestMethod().equals("HEAD") && key.isEmpty()) {
                ex.getResponseHeaders().set("x-amz-bucket-region", StubData.BUCKET_REGION);
            } else if (ex.getRequestMethod().equals("PUT") && !key.isEmpty()) {
                if (ex.getRequestHeaders().containsKey("x-amz-decoded-content-length")) body = unchunk(body);
                data.get().putObject(key, body);
                byte[] md5 = MessageDigest.getInstance("MD5").digest(body);
                ex.getResponseHeaders().set("ETag", "\"" + String.format("%032x", new BigInteger(1, md5)) + "\"");
            } else {
                code = 405;
            }
        } catch (Exception e) {
            code = 500;
        }
        ex.sendResponseHeaders(code, -1);
        ex.close();
    }

    /** The payload of an aws-chunked body: "<hex size>;chunk-signature=…\r\n<bytes>\r\n" up to size 0. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] eol = "\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int pos = 0; ; ) {
            int end = indexOf(body, eol, pos);
            int size = Integer.parseInt(new String(body, pos, end - pos, StandardCharsets.ISO_8859_1).split(";")[0].trim(), 16);
            if (size == 0) return out.toByteArray();
            out.write(body, end + 2, size);
            pos = end + 2 + size + 2;
        }
    }

    // ------------------------------------------------------------------ request parsing

    /** Adds "a=1&b=2" (URL-encoded) to p; names are trimmed (the app once sent "salon_code "). */
    private static void parseForm(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8).trim();
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            p.put(k, v);
        }
    }

    /** Text parts go to p; the first part with a filename (or else the last non-text part) is the upload. */
    private static Upload parseMultipart(byte[] body, String contentType, Map<String, String> p) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            String t = part.trim();
            if (t.toLowerCase().startsWith("boundary=")) boundary = t.substring(9).replace("\"", "");
        }
        if (boundary == null) return null;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Upload upload = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) break;
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            String type = "";
            for (String h : headers.split("\r\n")) {
                if (h.toLowerCase().startsWith("content-type:")) type = h.substring(13).trim();
            }
            if (fileName != null || (!type.isEmpty() && !type.startsWith("text/"))) {
                if (upload == null || upload.fileName == null) upload = new Upload(fileName, type, content);
            } else if (name != null) {
                p.put(name.trim(), new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
        return upload;
    }

    private static String headerParam(String headers, String key) {
        for (String piece : headers.split("[;\r\n]")) {
            String t = piece.trim();
            if (t.startsWith(key + "=")) return t.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ files and plumbing

    private static JsonObject loadSeed() throws IOException {
        return JsonParser.parseString(Files.readString(findFile("stub.seed", "seed.json"))).getAsJsonObject();
    }

    private static File keystore() throws IOException, InterruptedException {
        String path = System.getProperty("stub.keystore");
        File f = new File(path != null ? path : "target/stub-webservice.p12");
        if (!f.exists()) {
            // same command as the build uses, for starting the service alone
            File dir = f.getAbsoluteFile().getParentFile();
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            Process pr = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-noprompt", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=forms-portal.example", "-ext",
                    "SAN=dns:forms-portal.example,dns:intakeforms.example,dns:secure.intake-sync.example,dns:localhost,ip:127.0.0.1,"
                            + "dns:stub-bucket.s3.amazonaws.com,dns:stub-bucket.s3-us-west-1.amazonaws.com",
                    "-storetype", "PKCS12", "-keystore", f.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                    .inheritIO().start();
            if (!pr.waitFor(60, TimeUnit.SECONDS) || pr.exitValue() != 0) throw new IOException("keytool failed for " + f);
        }
        return f;
    }

    /** The file named by the system property, else stubs/webservice/<name> under the working
     *  directory or under a parent of the folder this class was loaded from. */
    private static Path findFile(String property, String name) throws IOException {
        if (System.getProperty(property) != null) return Paths.get(System.getProperty(property));
        Path rel = Paths.get("stubs", "webservice", name);
        if (Files.exists(rel)) return rel;
        try {
            Path dir = Paths.get(StubWebService.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParent()) if (Files.exists(dir.resolve(rel))) return dir.resolve(rel);
        } catch (URISyntaxException | RuntimeException ignored) {
            // fall through
        }
        throw new IOException("Cannot find " + rel + " (set -D" + property + ")");
    }

    private static MBeanServer mbeans() {
        return ManagementFactory.getPlatformMBeanServer();
    }

    private static ObjectName controlName() {
        try {
            return new ObjectName("stubs.webservice:type=StubWebService");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object invoke(String op) {
        try {
            return mbeans().invoke(controlName(), op, null, null);
        } catch (Exception e) {
            throw new IllegalStateException("Stand-in web service: " + op + " failed", e);
        }
    }
}
