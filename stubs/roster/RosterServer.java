/*
 * Stand-in for the roster web service that AppService posts its GPS points to (the fix's
 * roster_url): a small HTTP server on a free loopback port. It reads each POSTed body as the
 * JSON that AppService.createJsonString makes, keeps the points of its DATA array and answers
 * {"CODE":"200"}; a body that is not such JSON gets {"CODE":"400"}.
 */
package roster;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RosterServer {
    private final HttpServer server;
    private final List<JSONObject> points = new CopyOnWriteArrayList<JSONObject>();

    public RosterServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/roster";
    }

    // the points received so far, each as one object of a DATA array
    public List<JSONObject> getPoints() {
        return points;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String code = "200";
        try {
            JSONArray data = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("DATA");
            for (int i = 0; i < data.length(); i++) {
                points.add(data.getJSONObject(i));
            }
        } catch (JSONException e) {
            code = "400";
        }
        byte[] reply = ("{\"CODE\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
