package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server that keeps its
 * users and bonds in memory and answers the calls of the app's UserInterface. Every reply is
 * HTTP 200 with a JSON body whose "status" tells the outcome: 200, or another status with a
 * status_message. Bond replies always carry their bonds as a "data" array. One line a request is
 * printed: method, path and outcome.
 */
public class BackendServer {

    private final HttpServer server;
    private final Gson gson = new Gson();
    /** Users by phone. */
    private final Map<String, JsonObject> users = new HashMap<>();
    /** The phone of each token's user. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Each user's bonds, by phone. */
    private final Map<String, List<JsonObject>> bonds = new HashMap<>();
    private int lastBondId = 0;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/users/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.start();
        System.out.println("Backend stand-in listening on http://localhost:" + backend.getPort() + "/");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The player id that the user of this phone registered, or null. */
    public synchronized String playerId(String phone) {
        JsonObject user = users.get(phone);
        return user == null || !user.has("player_id") ? null : user.get("player_id").getAsString();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject reply = reply(exchange.getRequestMethod(), path.substring("/users/".length()),
                exchange.getRequestHeaders().getFirst("token"), body == null ? new JsonObject() : body);
        System.out.println(exchange.getRequestMethod() + " " + path + " -> " + reply.get("status")
                + (reply.has("status_message") ? " " + reply.get("status_message").getAsString() : ""));
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject reply(String method, String path, String token, JsonObject body) {
        boolean bondCall = path.equals("multipleprizebonds") || path.startsWith("prizebonds");
        if (method.equals("POST") && path.equals("signup")) {
            return signUp(body);
        }
        if (method.equals("POST") && path.equals("signin")) {
            return signIn(body);
        }
        String phone = token == null ? null : tokens.get(token);
        if (phone == null) {
            return failure(401, "Invalid token", bondCall);
        }
        if (method.equals("POST") && path.equals("playerid")) {
            users.get(phone).add("player_id", body.get("player_id"));
            return userReply(users.get(phone));
        }
        List<JsonObject> own = bonds.get(phone);
        if (method.equals("GET") && path.equals("prizebonds")) {
            return bondReply(own);
        }
        if (method.equals("POST") && path.equals("multipleprizebonds")) {
            return addBonds(own, body);
        }
        if (path.startsWith("prizebonds/")) {
            JsonObject bond = null;
            for (JsonObject each : own) {
                if (each.get("_id").getAsString().equals(path.substring("prizebonds/".length()))) {
                    bond = each;
                }
            }
            if (bond == null) {
                return failure(404, "Bond not found", true);
            }
            if (method.equals("PUT")) {
                bond.addProperty("number", intOf(body, "number"));
                bond.addProperty("value", intOf(body, "value"));
                bond.addProperty("updated_at", Instant.now().toString());
                return bondReply(List.of(bond));
            }
            if (method.equals("DELETE")) {
                own.remove(bond);
                return bondReply(List.of(bond));
            }
        }
        return failure(404, "Unknown request", bondCall);
    }

    private JsonObject signUp(JsonObject body) {
        String phone = stringOf(body, "phone");
        if (phone == null || stringOf(body, "password") == null) {
            return failure(400, "Phone and password are required", false);
        }
        if (users.containsKey(phone)) {
            return failure(409, "This phone number is already registered", false);
        }
        JsonObject user = body.deepCopy();
        users.put(phone, user);
        bonds.put(phone, new ArrayList<>());
        return newSession(user);
    }

    private JsonObject signIn(JsonObject body) {
        JsonObject user = users.get(stringOf(body, "phone"));
        if (user == null || !user.get("password").getAsString().equals(stringOf(body, "password"))) {
            return failure(401, "Invalid phone number or password", false);
        }
        return newSession(user);
    }

    private JsonObject newSession(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("phone").getAsString());
        user.addProperty("token", token);
        return userReply(user);
    }

    /** "simple" adds the bond numbered bondNumber, "series" one bond a number from..to. */
    private JsonObject addBonds(List<JsonObject> own, JsonObject body) {
        List<Integer> numbers = new ArrayList<>();
        String inputType = stringOf(body, "inputType");
        if ("simple".equals(inputType)) {
            try {
                numbers.add(Integer.parseInt(stringOf(body, "bondNumber")));
            } catch (NumberFormatException e) {
                return failure(400, "Invalid bond number", true);
            }
        } else if ("series".equals(inputType) && intOf(body, "from") <= intOf(body, "to")) {
            for (int number = intOf(body, "from"); number <= intOf(body, "to"); number++) {
                numbers.add(number);
            }
        } else {
            return failure(400, "Invalid bond input", true);
        }
        List<JsonObject> created = new ArrayList<>();
        String now = Instant.now().toString();
        for (int number : numbers) {
            JsonObject bond = new JsonObject();
            bond.addProperty("_id", String.valueOf(++lastBondId));
            bond.addProperty("number", number);
            bond.addProperty("value", intOf(body, "value"));
            bond.addProperty("inputType", inputType);
            bond.addProperty("created_at", now);
            bond.addProperty("updated_at", now);
            created.add(bond);
        }
        own.addAll(created);
        return bondReply(created);
    }

    private JsonObject userReply(JsonObject user) {
        JsonObject data = user.deepCopy();
        data.remove("password");
        JsonObject reply = status(200);
        reply.add("data", data);
        return reply;
    }

    private JsonObject bondReply(List<JsonObject> list) {
        JsonObject reply = status(200);
        reply.add("data", gson.toJsonTree(list));
        return reply;
    }

    private JsonObject failure(int status, String message, boolean bondCall) {
        JsonObject reply = status(status);
        reply.addProperty("status_message", message);
        if (bondCall) {
            reply.add("data", new JsonArray());
        }
        return reply;
    }

    private static JsonObject status(int status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }

    private static String stringOf(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static int intOf(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? 0 : element.getAsInt();
    }
}
