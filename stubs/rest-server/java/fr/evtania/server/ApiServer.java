/*
 * Stand-in for the app's REST server (ApiService, fixed at https://ws.example/api in ApiClient):
 * an in-memory HTTP server on 127.0.0.1, written from the app's calls and JSON classes (accounts,
 * login tokens, search, profiles, ratings, conversations, password-reset requests). Tests and the
 * start command run it in-process with ApiServer.start(), which sets the system property
 * "evtania.api.url" that ApiClient reads.
 */
package fr.evtania.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ApiServer implements HttpHandler {
    public static final String URL_PROPERTY = "evtania.api.url";
    // The format of ApiClient's Gson
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    /** A request as it reached the server; path is relative to the base URL. */
    public static class Call {
        public String method, path, query, authorization, body;
    }

    private static class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static ApiServer instance;

    private final String baseUrl;
    private long nextId;
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<Long, String> passwords = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<Long, byte[]> avatars = new HashMap<>();
    private final List<JsonObject> ratings = new ArrayList<>();
    private final Map<Long, JsonObject> conversations = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> unreadBy = new HashMap<>();
    private final List<Call> calls = new ArrayList<>();

    /** Starts the one server of this JVM (or returns it) and points the app at it. */
    public static synchronized ApiServer start() {
        if (instance == null) {
            try {
                instance = new ApiServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(URL_PROPERTY, instance.baseUrl);
        return instance;
    }

    private ApiServer() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/api", this);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
    }

    /** Forgets every user, token, rating, conversation and recorded call. */
    public synchronized void reset() {
        nextId = 0;
        users.clear();
        passwords.clear();
        tokens.clear();
        avatars.clear();
        ratings.clear();
        conversations.clear();
        unreadBy.clear();
        calls.clear();
    }

    // ---- Seeding and reading, for tests

    /** Registers a user as the sign-up call does; role 1 is a service requester, 2 a service provider. */
    public synchronized JsonObject addUser(int role, String email, String password, String firstName) {
        return register(role == 2 ? "serviceproviders" : "servicerequesters",
                form("email", email, "plainPassword", password, "firstname", firstName));
    }

    /** Sets one property of a user under its JSON name (String, Number, Boolean, Date or JsonElement). */
    public synchronized void set(long userId, String jsonName, Object value) {
        find(userId).add(jsonName, toJson(value));
    }

    public synchronized void setServices(long userId, Integer... serviceIds) {
        find(userId).add("services", refs("id", serviceIds));
    }

    public synchronized void setAvailabilities(long userId, String... days) {
        find(userId).add("avalaibilities", refs("day", days));
    }

    /** A new login token for the user, as POST /login_check gives it. */
    public synchronized String login(long userId) {
        find(userId);
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    public synchronized JsonObject addRating(long authorId, long ratedUserId, int rating, String comment) {
        return createRating(authorId, form("ratedUser", ratedUserId, "rating", rating, "comment", comment));
    }

    public synchronized JsonObject sendMessage(long fromUserId, long toUserId, String text) {
        return postMessage(fromUserId, form("user2", toUserId, "text", text));
    }

    /** The user as the profile call answers it, or null. */
    public synchronized JsonObject user(long userId) {
        return users.containsKey(userId) ? userJson(userId, true) : null;
    }

    public synchronized JsonObject userByEmail(String email) {
        Long id = idByEmail(email);
        return id != null ? userJson(id, true) : null;
    }

    /** Every rating, with rated_user and created_by as ids. */
    public synchronized JsonArray ratings() {
        return toJson(ratings).getAsJsonArray();
    }

    /** The conversations of a user, as GET /conversations answers them to that user. */
    public synchronized JsonArray conversations(long userId) {
        JsonArray list = new JsonArray();
        for (long id : conversations.keySet()) {
            if (isMember(id, userId)) list.add(conversationJson(id, userId));
        }
        return list;
    }

    public synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    public synchronized Call lastCall() {
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    // ---- HTTP

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath().substring("/api".length());
        call.query = exchange.getRequestURI().getRawQuery();
        call.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        call.body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String[] parts = call.path.replaceAll("^/+|/+$", "").split("/");
        int status = 200;
        byte[] body;
        exchange.getResponseHeaders().set("Content-Type", parts[0].equals("avatars") ? "image/jpeg" : "application/json; charset=UTF-8");
        synchronized (this) {
            calls.add(call);
            try {
                if (parts[0].equals("avatars") && parts.length == 2 && avatars.containsKey(Long.parseLong(parts[1]))) {
                    body = avatars.get(Long.parseLong(parts[1]));
                } else {
                    body = route(call, parts, parseQuery(call.query)).toString().getBytes(StandardCharsets.UTF_8);
                }
            } catch (RuntimeException e) {
                status = e instanceof Failure ? ((Failure) e).status : 500;
                body = error(status, String.valueOf(e.getMessage()));
            }
        }
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JsonElement route(Call call, String[] p, Map<String, String> q) {
        String method = call.method, auth = call.authorization, text = call.body;
        String type = p[0].equals("servicerequesters") || p[0].equals("serviceproviders") ? typeOf(p[0]) : null;
        String route = method + " " + (type != null ? "{role}" : p[0]) + (p.length == 2 ? "/{id}" : p.length == 3 ? "/" + p[1] + "/" + p[2] : "");
        switch (route) {
            case "POST login_check":
                return loginCheck(body(text));
            case "POST users/requests/passwords":
                if (idByEmail(string(body(text), "email")) == null) throw new Failure(500, "Unknown email");
                return new JsonObject();
            case "GET ratings":
                JsonArray reviews = new JsonArray();
                for (JsonObject rating : ratings) {
                    if (matches(rating, "rated_user", q.get("filters[ratedUser]"))
                            && matches(rating, "created_by", q.get("filters[createdBy]"))) reviews.add(reviewJson(rating));
                }
                return reviews;
            case "POST ratings":
                return createRating(authenticate(auth), body(text));
            case "GET conversations":
                return conversations(authenticate(auth));
            case "GET conversations/{id}":
                long me = authenticate(auth), id = Long.parseLong(p[1]);
                if (!conversations.containsKey(id) || !isMember(id, me)) throw new Failure(404, "No such conversation");
                unreadBy.get(id).remove(me);
                return conversationJson(id, me);
            case "POST conversations":
                return postMessage(authenticate(auth), body(text));
            case "POST {role}":
                return register(p[0], body(text));
            case "GET {role}":
                return search(type, q);
            case "GET {role}/{id}":
            case "PUT {role}/{id}":
                long userId = Long.parseLong(p[1]);
                if (!users.containsKey(userId) || !users.get(userId).get("type").getAsString().equals(type)) {
                    throw new Failure(404, "No such user");
                }
                if (method.equals("PUT")) {
                    if (authenticate(auth) != userId) throw new Failure(403, "Not your account");
                    applyForm(userId, body(text));
                }
                return userJson(userId, true);
        }
        throw new Failure(404, "Not found");
    }

    // ---- The work

    private JsonObject register(String rolePath, JsonObject form) {
        if (string(form, "email") == null || idByEmail(string(form, "email")) != null) {
            throw new Failure(500, "Email already used");
        }
        long id = ++nextId;
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("type", typeOf(rolePath));
        users.put(id, user);
        applyForm(id, form);
        JsonObject answer = userJson(id, true);
        answer.addProperty("token", login(id));
        return answer;
    }

    private JsonObject loginCheck(JsonObject form) {
        Long id = idByEmail(string(form, "email"));
        if (id == null || passwords.get(id) == null || !passwords.get(id).equals(string(form, "plainPassword"))) {
            throw new Failure(401, "Bad credentials");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("token", login(id));
        answer.add("user", userJson(id, true));
        return answer;
    }

    // Stores a sign-up or update form (camelCase form names) under the user's JSON names (snake_case)
    private void applyForm(long id, JsonObject form) {
        JsonObject user = users.get(id);
        for (Map.Entry<String, JsonElement> field : form.entrySet()) {
            String name = field.getKey();
            JsonElement value = field.getValue();
            if (value.isJsonNull()) continue;
            if (name.equals("plainPassword")) {
                passwords.put(id, value.getAsString());
            } else if (name.equals("email") && idByEmail(value.getAsString()) != null && idByEmail(value.getAsString()) != id) {
                throw new Failure(500, "Email already used");
            } else if (name.equals("services")) {
                Integer[] ids = new Integer[value.getAsJsonArray().size()];
                for (int i = 0; i < ids.length; i++) ids[i] = value.getAsJsonArray().get(i).getAsInt();
                user.add("services", refs("id", ids));
            } else if (name.equals("avatarFile")) {
                avatars.put(id, Base64.getDecoder().decode(value.getAsString()));
                user.addProperty("avatar_url", baseUrl + "/avatars/" + id + "?v=" + calls.size());
            } else if (name.endsWith("Date")) {
                // Request dates are "yyyy-MM-dd" (birth) or "y-MM-d" (premium); this pattern reads both
                try {
                    user.add(snake(name), toJson(new SimpleDateFormat("y-MM-d").parse(value.getAsString())));
                } catch (ParseException e) {
                    throw new Failure(400, "Bad date " + value);
                }
            } else {
                user.add(snake(name), value);
            }
        }
        if (!user.has("username")) user.add("username", user.get("email"));
    }

    private JsonArray search(String type, Map<String, String> q) {
        List<JsonObject> found = new ArrayList<>();
        Double lat = number(q, "filters[latitude]"), lng = number(q, "filters[longitude]"), km = number(q, "filters[distance]");
        String address = q.get("filters[address]");
        for (long id : users.keySet()) {
            JsonObject u = userJson(id, true);
            if (!u.get("type").getAsString().equals(type)) continue;
            if (!anyOf(u.get("services"), "id", values(q, "filters[services.id]"))) continue;
            if (!anyOf(u.get("avalaibilities"), "day", values(q, "filters[avalaibilities.day]"))) continue;
            if (q.containsKey("filters[receivedRatings.id]") && u.getAsJsonArray("received_ratings").size() == 0) continue;
            if (q.containsKey("filters[certified]") && !bool(u, "certified")) continue;
            if (q.containsKey("filters[conveyed]") && !bool(u, "conveyed")) continue;
            if (lat != null && lng != null && km != null) {
                if (!u.has("latitude") || !u.has("longitude")
                        || distanceKm(lat, lng, u.get("latitude").getAsDouble(), u.get("longitude").getAsDouble()) > km) continue;
            }
            // No geocoding here: a typed address matches the street, city or postal code
            String place = string(u, "location") + " " + string(u, "city") + " " + string(u, "postal_code");
            if (address != null && !place.toLowerCase().contains(address.trim().toLowerCase())) continue;
            found.add(u);
        }
        if ("desc".equals(q.get("order_by[entity.premium]"))) {
            // Stable: premium users first, each group in order of registration
            List<JsonObject> sorted = new ArrayList<>();
            for (JsonObject u : found) if (bool(u, "premium")) sorted.add(u);
            for (JsonObject u : found) if (!bool(u, "premium")) sorted.add(u);
            found = sorted;
        }
        int offset = q.containsKey("offset") ? Integer.parseInt(q.get("offset")) : 0;
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : found.size();
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) page.add(found.get(i));
        return page;
    }

    private JsonObject createRating(long author, JsonObject form) {
        long rated = form.get("ratedUser").getAsLong();
        find(rated);
        int value = form.get("rating").getAsInt();
        if (value < 0 || value > 5) throw new Failure(400, "Rating out of range");
        JsonObject rating = new JsonObject();
        rating.addProperty("id", ratings.size() + 1);
        rating.addProperty("rated_user", rated);
        rating.addProperty("created_by", author);
        rating.addProperty("rating", value);
        rating.add("comment", form.get("comment"));
        rating.add("created_at", toJson(new Date()));
        ratings.add(rating);
        float sum = 0;
        int count = 0;
        for (JsonObject r : ratings) {
            if (r.get("rated_user").getAsLong() == rated) {
                sum += r.get("rating").getAsInt();
                count++;
            }
        }
        users.get(rated).addProperty("rating", sum / count);
        return reviewJson(rating);
    }

    // Starts or continues the conversation between the sender and the user named "user2"
    private JsonObject postMessage(long me, JsonObject form) {
        long other = form.get("user2").getAsLong();
        find(other);
        if (other == me) throw new Failure(400, "Cannot write to oneself");
        Long id = null;
        for (long c : conversations.keySet()) {
            if (isMember(c, me) && isMember(c, other)) id = c;
        }
        if (id == null) {
            id = (long) conversations.size() + 1;
            JsonObject conversation = new JsonObject();
            conversation.addProperty("id", id);
            conversation.addProperty("user1", me);
            conversation.addProperty("user2", other);
            conversation.add("messages", new JsonArray());
            conversations.put(id, conversation);
            unreadBy.put(id, new HashSet<Long>());
        }
        JsonObject message = new JsonObject();
        message.add("text", form.get("text"));
        message.add("created_at", toJson(new Date()));
        message.addProperty("created_by", me);
        conversations.get(id).getAsJsonArray("messages").add(message);
        unreadBy.get(id).add(other);
        unreadBy.get(id).remove(me);
        return conversationJson(id, me);
    }

    // ---- JSON as the app reads it

    private JsonObject userJson(long id, boolean withRatings) {
        JsonObject user = copy(users.get(id));
        if (withRatings) {
            JsonArray received = new JsonArray();
            for (JsonObject rating : ratings) {
                if (rating.get("rated_user").getAsLong() == id) received.add(reviewJson(rating));
            }
            user.add("received_ratings", received);
        }
        return user;
    }

    private JsonObject reviewJson(JsonObject rating) {
        JsonObject review = copy(rating);
        review.remove("rated_user");
        review.add("created_by", userJson(rating.get("created_by").getAsLong(), false));
        return review;
    }

    private JsonObject conversationJson(long id, long viewer) {
        JsonObject conversation = copy(conversations.get(id));
        conversation.add("user1", userJson(conversation.get("user1").getAsLong(), false));
        conversation.add("user2", userJson(conversation.get("user2").getAsLong(), false));
        conversation.addProperty("read", !unreadBy.get(id).contains(viewer));
        return conversation;
    }

    // ---- Helpers

    private long authenticate(String header) {
        Long id = header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7)) : null;
        if (id == null || !users.containsKey(id)) throw new Failure(401, "Authentication required");
        return id;
    }

    private JsonObject find(long id) {
        if (!users.containsKey(id)) throw new Failure(404, "No such user " + id);
        return users.get(id);
    }

    private Long idByEmail(String email) {
        for (JsonObject user : users.values()) {
            if (user.has("email") && user.get("email").getAsString().equalsIgnoreCase(email)) return user.get("id").getAsLong();
        }
        return null;
    }

    private boolean isMember(long conversationId, long userId) {
        JsonObject c = conversations.get(conversationId);
        return c.get("user1").getAsLong() == userId || c.get("user2").getAsLong() == userId;
    }

    private static String typeOf(String rolePath) {
        return rolePath.equals("serviceproviders") ? "service_provider" : "service_requester";
    }

    private static String snake(String name) {
        return name.replaceAll("([A-Z])", "_$1").toLowerCase();
    }

    private static JsonElement toJson(Object value) {
        return new GsonBuilder().setDateFormat(DATE_FORMAT).create().toJsonTree(value);
    }

    private static JsonObject copy(JsonObject o) {
        return toJson(o).getAsJsonObject();
    }

    private static JsonObject body(String text) {
        JsonElement element = new JsonParser().parse(text);
        if (!element.isJsonObject()) throw new Failure(400, "A JSON object is expected");
        return element.getAsJsonObject();
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static boolean bool(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() && o.get(name).getAsBoolean();
    }

    private static boolean matches(JsonObject o, String name, String wanted) {
        return wanted == null || o.get(name).getAsString().equals(wanted);
    }

    // True when no value is wanted or one item of the array has a wanted value under the key
    private static boolean anyOf(JsonElement array, String key, List<String> wanted) {
        if (wanted.isEmpty()) return true;
        if (array == null || !array.isJsonArray()) return false;
        for (JsonElement item : array.getAsJsonArray()) {
            if (wanted.contains(item.getAsJsonObject().get(key).getAsString())) return true;
        }
        return false;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query != null ? query.split("&") : new String[0]) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return params;
    }

    private static Double number(Map<String, String> q, String key) {
        return q.containsKey(key) ? Double.valueOf(q.get(key)) : null;
    }

    // Values of an indexed parameter: key[0], key[1]...
    private static List<String> values(Map<String, String> q, String key) {
        List<String> values = new ArrayList<>();
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (e.getKey().startsWith(key + "[")) values.add(e.getValue());
        }
        return values;
    }

    private static JsonObject form(Object... pairs) {
        JsonObject form = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) form.add((String) pairs[i], toJson(pairs[i + 1]));
        return form;
    }

    // [{key: value}, ...]
    private static JsonArray refs(String key, Object[] values) {
        JsonArray array = new JsonArray();
        for (Object value : values) {
            JsonObject item = new JsonObject();
            item.add(key, toJson(value));
            array.add(item);
        }
        return array;
    }

    private static byte[] error(int status, String message) {
        return form("code", status, "message", message).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
