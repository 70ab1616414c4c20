/*
 * Stand-in for the product's core server, which can't be had here. A small REST server on the
 * JDK's HttpServer that keeps users, instances, tags, dashboard views and alerts in memory, seeded
 * from stubs/core-server/seed.json, and serves the paths that CoreRestClient requests: the core
 * service under /core and the dashboard service under /dashboard. It is test code, kept out of
 * the war. Start it with `mvn test-compile exec:java`; it listens on localhost at the port of the
 * system property coreserver.port (8091 by default), where src/main/resources/rest.properties
 * points.
 */
package coreserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoreServerStub {
    public static final String SEED_FILE = "stubs/core-server/seed.json";

    private final ObjectMapper mapper = new ObjectMapper();
    private final ObjectNode seed;
    private final ObjectNode state;
    private final HttpServer server;

    /** Ends a request with an HTTP error status. */
    private static final class Refused extends RuntimeException {
        final int status;

        Refused(int status) {
            this.status = status;
        }
    }

    public static void main(String[] args) throws IOException {
        CoreServerStub stub = start(Integer.getInteger("coreserver.port", 8091));
        System.out.println("Core server stand-in listening on http://localhost:" + stub.getPort());
    }

    public static CoreServerStub start(int port) throws IOException {
        return new CoreServerStub(port);
    }

    private CoreServerStub(int port) throws IOException {
        seed = (ObjectNode) mapper.readTree(new File(SEED_FILE));
        state = seed.deepCopy();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonNode reply;
        try (InputStream in = exchange.getRequestBody()) {
            byte[] bytes = in.readAllBytes();
            JsonNode body = bytes.length == 0 ? null : mapper.readTree(bytes);
            reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                    query(exchange.getRequestURI().getRawQuery()), body, exchange.getRequestHeaders().getFirst("Authorization"));
        } catch (Refused refused) {
            status = refused.status;
            reply = null;
        } catch (RuntimeException | IOException e) {
            status = 400;
            reply = null;
        }
        byte[] out = reply == null ? new byte[0] : mapper.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonNode route(String method, String path, Map<String, String> query, JsonNode body, String authorization) {
        String[] p;
        if ((p = match("GET /core/authenticate/basic", method, path)) != null) {
            return authenticate(authorization);
        } else if ((p = match("GET /core/ServiceStatus", method, path)) != null) {
            return mapper.createObjectNode().put("status", "Running");
        } else if ((p = match("GET /core/Version", method, path)) != null) {
            return state.get("version");
        } else if ((p = match("GET /core/Users", method, path)) != null) {
            ArrayNode users = mapper.createArrayNode();
            state.withArray("users").forEach(user -> users.add(((ObjectNode) user.deepCopy()).without("password")));
            return users;
        } else if ((p = match("POST /core/Users", method, path)) != null) {
            return createUser(body);
        } else if ((p = match("PUT /core/Users", method, path)) != null && "delete".equals(query.get("method"))) {
            List<Integer> ids = new ArrayList<Integer>();
            body.forEach(id -> ids.add(id.asInt()));
            removeIf(state.withArray("users"), user -> ids.contains(user.get("id").asInt()));
            return null;
        } else if ((p = match("POST /core/Applications/(\\d+)/Users", method, path)) != null) {
            return addUserToApplication(Integer.parseInt(p[0]), body);
        } else if ((p = match("GET /core/Applications/([^/]+)/Instances", method, path)) != null) {
            ArrayNode instances = mapper.createArrayNode();
            for (JsonNode instance : state.withArray("instances")) {
                if (("*".equals(p[0]) || p[0].equalsIgnoreCase(instance.get("application").asText()))
                        && (!query.containsKey("ismanaged") || Boolean.parseBoolean(query.get("ismanaged")) == instance.get("managed").asBoolean())) {
                    instances.add(((ObjectNode) instance.deepCopy()).put("instanceName", instance.get("name").asText()));
                }
            }
            return instances;
        } else if ((p = match("(GET|POST|PUT) /core/Applications/[^/]+/Instances/(\\d+)/tags", method, path)) != null) {
            return instanceTags(p[0], "delete".equals(query.get("method")), instance(Integer.parseInt(p[1])), body);
        } else if ((p = match("GET /core/Tags", method, path)) != null) {
            return weighted(state.withArray("tags"));
        } else if ((p = match("POST /core/Tags", method, path)) != null) {
            body.forEach(tag -> addTag(tag.get("name").asText()));
            return null;
        } else if ((p = match("PUT /core/Tags", method, path)) != null && "delete".equals(query.get("method"))) {
            body.forEach(tag -> deleteTag(tag.get("name").asText()));
            return null;
        } else if ((p = match("PUT /core/Tags/([^/]+)", method, path)) != null && query.containsKey("newname")) {
            TextNode newName = TextNode.valueOf(query.get("newname"));
            state.withArray("tags").set(tagIndex(p[0]), newName);
            for (JsonNode instance : state.withArray("instances")) {
                ArrayNode tags = (ArrayNode) instance.get("tags");
                int at = indexOf(tags, p[0]);
                if (at >= 0) {
                    tags.set(at, newName);
                }
            }
            return null;
        } else if ((p = match("PUT /core/Tags/([^/]+)/Instances", method, path)) != null) {
            return setTagInstances(p[0], body);
        } else if ((p = match("GET /core/Tags/([^/]+)/Instances", method, path)) != null) {
            tagIndex(p[0]);
            ArrayNode instances = mapper.createArrayNode();
            for (JsonNode instance : state.withArray("instances")) {
                boolean selected = indexOf(instance.get("tags"), p[0]) >= 0;
                if (selected || Boolean.parseBoolean(query.get("includeall"))) {
                    instances.addObject().put("id", instance.get("id").asInt()).put("name", instance.get("name").asText()).put("selected", selected);
                }
            }
            return instances;
        } else if ((p = match("GET /core/Instances/([^/]+)/AlertCountByCategory", method, path)) != null) {
            return alertCountByCategory(p[0]);
        } else if ((p = match("GET /dashboard/Views/DbaDashboardVisibility", method, path)) != null) {
            return dashboard().get("visibility");
        } else if ((p = match("PUT /dashboard/Views/DbaDashboardVisibility", method, path)) != null) {
            dashboard().put("visibility", Integer.parseInt(body.asText()));
            return null;
        } else if ((p = match("GET /dashboard/Views/(\\d+)", method, path)) != null) {
            return view(Integer.parseInt(p[0]));
        } else if ((p = match("PUT /dashboard/Views/(\\d+)", method, path)) != null) {
            view(Integer.parseInt(p[0]));
            viewState(Integer.parseInt(p[0])).set("columns", body);
            return null;
        } else if ((p = match("GET /dashboard/Views/ResetToDefault/(\\d+)", method, path)) != null) {
            int viewId = Integer.parseInt(p[0]);
            JsonNode defaults = find(seed.with("dashboard").withArray("views"), "id", viewId);
            viewState(viewId).setAll((ObjectNode) defaults.deepCopy());
            ArrayNode widgets = dashboard().withArray("widgets");
            for (JsonNode column : defaults.get("columns")) {
                for (JsonNode widget : column.get("widgets")) {
                    int id = widget.get("widgetId").asInt();
                    widgets.set(indexOf(widgets, find(widgets, "id", id)), find(seed.with("dashboard").withArray("widgets"), "id", id).deepCopy());
                }
            }
            return view(viewId);
        } else if ((p = match("GET /dashboard/Widgets", method, path)) != null) {
            return query.containsKey("View") ? view(Integer.parseInt(query.get("View"))).get("widgetConfigs") : dashboard().withArray("widgets");
        } else if ((p = match("PUT /dashboard/Columns/(\\d+)/Widgets/(\\d+)", method, path)) != null) {
            return updateWidgetSettings(Integer.parseInt(p[0]), Integer.parseInt(p[1]), body);
        } else if ((p = match("PUT /dashboard/TabOrder", method, path)) != null) {
            dashboard().set("tabOrder", body);
            return body;
        } else if ((p = match("PUT /dashboard/TabOrder/Reset", method, path)) != null) {
            dashboard().set("tabOrder", seed.with("dashboard").withArray("tabOrder").deepCopy());
            return dashboard().get("tabOrder");
        }
        throw new Refused(404);
    }

    private JsonNode authenticate(String authorization) {
        if (authorization != null && authorization.startsWith("Basic ")) {
            String[] userAndPassword = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
            for (JsonNode user : state.withArray("users")) {
                if (user.get("username").asText().equals(userAndPassword[0]) && user.has("password")
                        && user.get("password").asText().equals(userAndPassword[1])) {
                    ObjectNode reply = mapper.createObjectNode();
                    reply.set("user", ((ObjectNode) user.deepCopy()).without("password"));
                    return reply.put("expiryTime", System.currentTimeMillis() + 8 * 3600 * 1000L);
                }
            }
        }
        throw new Refused(401);
    }

    private JsonNode createUser(JsonNode body) {
        int id = 0;
        for (JsonNode user : state.withArray("users")) {
            if (user.get("username").asText().equalsIgnoreCase(body.get("username").asText())) {
                throw new Refused(409);
            }
            id = Math.max(id, user.get("id").asInt());
        }
        state.withArray("users").addObject().put("id", id + 1).put("username", body.get("username").asText())
                .put("email", body.path("email").asText(null)).put("userType", body.path("type").asText(null)).putArray("permissions");
        return mapper.createObjectNode().put("userID", id + 1);
    }

    private JsonNode addUserToApplication(int applicationId, JsonNode body) {
        JsonNode application = find(state.withArray("applications"), "id", applicationId);
        ObjectNode user = (ObjectNode) find(state.withArray("users"), "id", body.get("userId").asInt());
        for (JsonNode role : body.withArray("roles")) {
            user.withArray("permissions").addObject().put("product", application.get("name").asText()).put("instance", "*").put("role", role.asText());
        }
        ObjectNode reply = mapper.createObjectNode().put("userId", user.get("id").asInt()).put("applicationId", applicationId);
        reply.set("roles", body.withArray("roles"));
        return reply;
    }

    private JsonNode instanceTags(String method, boolean delete, ObjectNode instance, JsonNode body) {
        ArrayNode tags = instance.withArray("tags");
        if ("PUT".equals(method) && !delete) {
            tags.removeAll();
        }
        for (JsonNode tag : body == null ? mapper.createArrayNode() : body) {
            String name = tag.get("name").asText();
            if (delete) {
                removeIf(tags, t -> t.asText().equals(name));
            } else if (indexOf(tags, name) < 0) {
                addTag(name);
                tags.add(name);
            }
        }
        return "GET".equals(method) ? weighted(tags) : null;
    }

    private JsonNode setTagInstances(String tag, JsonNode body) {
        tagIndex(tag);
        List<String> wanted = new ArrayList<String>();
        body.path("ids").forEach(id -> wanted.add(instance(id.asInt()).get("name").asText()));
        body.path("names").forEach(name -> wanted.add(name.asText()));
        for (JsonNode instance : state.withArray("instances")) {
            ArrayNode tags = (ArrayNode) instance.get("tags");
            removeIf(tags, t -> t.asText().equals(tag));
            if (wanted.contains(instance.get("name").asText())) {
                tags.add(tag);
            }
        }
        return null;
    }

    private JsonNode alertCountByCategory(String instanceName) {
        find(state.withArray("instances"), "name", instanceName);
        ObjectNode counts = mapper.createObjectNode();
        state.withArray("alerts").forEach(alert -> counts.put(alert.get("category").asText(), 0));
        for (JsonNode alert : state.withArray("alerts")) {
            if (alert.get("instance").asText().equals(instanceName)) {
                String category = alert.get("category").asText();
                counts.put(category, counts.path(category).asInt() + 1);
            }
        }
        return counts;
    }

    private JsonNode updateWidgetSettings(int columnId, int widgetId, JsonNode body) {
        for (JsonNode view : dashboard().withArray("views")) {
            JsonNode column = find((ArrayNode) view.get("columns"), "id", columnId);
            if (find((ArrayNode) column.get("widgets"), "widgetId", widgetId) != null) {
                ((ObjectNode) find(dashboard().withArray("widgets"), "id", widgetId)).set("settings", body.get("settings"));
                return body;
            }
        }
        throw new Refused(404);
    }

    /** The view with its columns and the configs of the widgets they hold, in column order. */
    private ObjectNode view(int viewId) {
        ObjectNode view = viewState(viewId).deepCopy();
        ArrayNode configs = view.putArray("widgetConfigs");
        for (JsonNode column : view.get("columns")) {
            for (JsonNode widget : column.get("widgets")) {
                configs.add(find(dashboard().withArray("widgets"), "id", widget.get("widgetId").asInt()));
            }
        }
        return view;
    }

    private ObjectNode viewState(int viewId) {
        return (ObjectNode) find(dashboard().withArray("views"), "id", viewId);
    }

    private ObjectNode dashboard() {
        return state.with("dashboard");
    }

    private ObjectNode instance(int id) {
        return (ObjectNode) find(state.withArray("instances"), "id", id);
    }

    private ArrayNode weighted(ArrayNode tagNames) {
        ArrayNode tags = mapper.createArrayNode();
        for (JsonNode name : tagNames) {
            int weight = 0;
            for (JsonNode instance : state.withArray("instances")) {
                weight += indexOf(instance.get("tags"), name.asText()) >= 0 ? 1 : 0;
            }
            tags.addObject().put("name", name.asText()).put("weight", weight);
        }
        return tags;
    }

    private void addTag(String name) {
        if (indexOf(state.withArray("tags"), name) < 0) {
            state.withArray("tags").add(name);
        }
    }

    private void deleteTag(String name) {
        removeIf(state.withArray("tags"), t -> t.asText().equals(name));
        state.withArray("instances").forEach(instance -> removeIf((ArrayNode) instance.get("tags"), t -> t.asText().equals(name)));
    }

    private int tagIndex(String name) {
        int at = indexOf(state.withArray("tags"), name);
        if (at < 0) {
            throw new Refused(404);
        }
        return at;
    }

    /** The element whose field has the value; a missing one ends the request with 404. */
    private static JsonNode find(ArrayNode array, String field, Object value) {
        for (JsonNode element : array) {
            if (element.path(field).asText().equals(String.valueOf(value))) {
                return element;
            }
        }
        throw new Refused(404);
    }

    private static int indexOf(JsonNode array, Object value) {
        for (int i = 0; i < array.size(); i++) {
            if (value instanceof JsonNode ? array.get(i).equals(value) : array.get(i).asText().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private static void removeIf(ArrayNode array, java.util.function.Predicate<JsonNode> test) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (test.test(array.get(i))) {
                array.remove(i);
            }
        }
    }

    /** The groups of the "METHOD path" pattern, or null when the request does not match it. */
    private static String[] match(String pattern, String method, String path) {
        Matcher matcher = Pattern.compile(pattern).matcher(method + " " + path);
        if (!matcher.matches()) {
            return null;
        }
        String[] groups = new String[matcher.groupCount()];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = URLDecoder.decode(matcher.group(i + 1).replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        return groups;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
