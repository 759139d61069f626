// Stand-in for the custom-marker-types server, which does not exist here: a local HttpServer on 127.0.0.1
// serving GET /custom_markers.json (a JSON list of {name, iconUrl}) and GET /icons/<n>.png (solid-colour PNGs).
// Started by runs and tests only, never by the app; main(port) runs it by hand.
package custommarkers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

public class CustomMarkersServer {
    private static final String[] NAMES = {"Custom red", "Custom green", "Custom blue"};
    private static final Color[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    private final int port;
    private HttpServer server;

    public CustomMarkersServer(int port) {
        this.port = port;
    }

    public void start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else if ("/custom_markers.json".equals(path)) {
                String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/icons/";
                StringBuilder json = new StringBuilder("[");
                for (int i = 0; i < NAMES.length; i++) {
                    if (i > 0) json.append(',');
                    json.append("{\"name\": \"").append(NAMES[i]).append("\", \"iconUrl\": \"")
                            .append(base).append(i + 1).append(".png\"}");
                }
                send(ex, 200, "application/json", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/icons/[1-" + COLORS.length + "]\\.png")) {
                send(ex, 200, "image/png", icon(COLORS[path.charAt(7) - '1']));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] icon(Color color) throws IOException {
        BufferedImage img = new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 24; x++) for (int y = 0; y < 24; y++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    public static void main(String[] args) throws Exception {
        new CustomMarkersServer(Integer.parseInt(args[0])).start();
        System.out.println("Custom markers server on http://127.0.0.1:" + args[0] + "/custom_markers.json");
        Thread.currentThread().join();
    }
}
