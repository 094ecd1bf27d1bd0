// Stand-in for the Aliyun OSS service (can't be had here): a small in-memory object store on
// 127.0.0.1 that the served Aliyun OSS Android SDK talks to. PUT /bucket/key stores the body and
// answers with its ETag and CRC64 (the SDK checks it), GET /bucket/key returns what was stored
// (an image narrowed to the width of an "x-oss-process=image/resize,...,w_N" style), a missing
// object is OSS's NoSuchKey error and a request without an OSS signature is AccessDenied, but for
// a plain GET of an object in the app's public-read bucket (its pictures' URLs point there). The
// STS credentials are not checked against the REST stand-in that issued them, and the upload
// callback to the app server is not made.
// Run: java server.oss.OssServer [port]; point the app at it with -Dekou.oss.endpoint=http://127.0.0.1:<port>
// and -Dekou.oss.public.url=http://127.0.0.1:<port>/uekou-public-prod/
package server.oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class OssServer {
    /** The bucket the app uploads public files to, readable by anyone. */
    public static final String PUBLIC_BUCKET = "uekou-public-prod";
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final HttpServer server;

    public OssServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        OssServer store = new OssServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("OSS object store on " + store.getEndpoint());
    }

    public String getEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8").substring(1);
        String method = exchange.getRequestMethod();
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        byte[] body = readAll(exchange.getRequestBody());
        boolean publicRead = "GET".equals(method) && path.startsWith(PUBLIC_BUCKET + "/");
        if (!publicRead && (auth == null || !auth.startsWith("OSS "))) {
            error(exchange, 403, "AccessDenied", "The request has no OSS signature.");
        } else if (path.indexOf('/') <= 0 || path.endsWith("/")) {
            error(exchange, 400, "InvalidObjectName", "The request names no bucket and object.");
        } else if ("PUT".equals(method)) {
            objects.put(path, body);
            exchange.getResponseHeaders().set("ETag", etag(body));
            exchange.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
            send(exchange, 200, new byte[0]);
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            byte[] data = objects.get(path);
            if (data == null) {
                error(exchange, 404, "NoSuchKey", "The specified key does not exist.");
                return;
            }
            data = applyStyle(data, exchange.getRequestURI().getRawQuery());
            exchange.getResponseHeaders().set("ETag", etag(data));
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(data)));
            send(exchange, 200, "HEAD".equals(method) ? null : data);
        } else if ("DELETE".equals(method)) {
            objects.remove(path);
            send(exchange, 204, null);
        } else {
            error(exchange, 405, "MethodNotAllowed", "The method is not allowed.");
        }
    }

    // "image/resize,m_mfit,w_500": an image wider than 500 px comes back 500 px wide, same aspect.
    private static byte[] applyStyle(byte[] data, String query) throws IOException {
        Matcher style = Pattern.compile("x-oss-process=image(?:/|%2F)resize.*?w_(\\d+)").matcher(query == null ? "" : query);
        BufferedImage image = style.find() ? ImageIO.read(new ByteArrayInputStream(data)) : null;
        int width = image == null ? 0 : Integer.parseInt(style.group(1));
        if (image == null || image.getWidth() <= width) {
            return data;
        }
        int height = Math.max(1, image.getHeight() * width / image.getWidth());
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        scaled.createGraphics().drawImage(image.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(scaled, "jpg", out);
        return out.toByteArray();
    }

    private void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + exchange.getResponseHeaders().getFirst("x-oss-request-id")
                + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        send(exchange, status, xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] data) throws IOException {
        exchange.sendResponseHeaders(status, data == null || data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (data != null) {
                out.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String etag(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.append('"').toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // CRC-64/ECMA-182 as OSS reports it (reflected, all bits set at start and end).
    static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc >>> 1) ^ (0xC96C5795D7870F42L & -(crc & 1));
            }
        }
        return ~crc;
    }
}
