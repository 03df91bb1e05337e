// Stand-in for the SDK's own server, which can't be had here: a plain HTTP server on loopback
// that records and prints each request. For an Ali session upload it answers the verdict "1"
// (risky) when the login token is the one it was started with as risky, "0" otherwise.
package sdkserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public class SdkServer implements HttpHandler {

    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final String riskyToken;
    private final HttpServer server;

    /** Listens on loopback at the port of url, the SDK_URL setting. */
    public SdkServer(String url, String riskyToken) throws IOException {
        this.riskyToken = riskyToken;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(url).getPort()), 0);
        server.createContext("/", this);
        server.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(path + " " + body);
        System.out.println("[SdkServer] " + path + " " + body);
        String answer = "{\"ret\":1}";
        if (path.equals("/ali_session")) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            String verdict = riskyToken.equals(request.get("token").getAsString()) ? "1" : "0";
            String result = verdict + "|" + request.get("session").getAsString();
            answer = "{\"ret\":1,\"content\":{\"result\":\""
                    + Base64.getEncoder().encodeToString(result.getBytes(StandardCharsets.UTF_8)) + "\"}}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public void stop() {
        server.stop(0);
    }
}
