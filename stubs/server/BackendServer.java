// Stand-in for the app's back-end server (http://<host>/api/v1/app/), which can't be had: a small
// HTTP server on 127.0.0.1 that keeps users, workers, tasks, capo tasks, worker times, locations
// and uploaded images in memory, loaded at start from seed.json beside this file.
// Start: java server.BackendServer PORT [SEED_FILE] (the seed defaults to stubs/server/seed.json).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    private static final String PREFIX = "/api/v1/app/";

    private final JsonObject store;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final HttpServer server;
    private int lastId = 1000;

    public BackendServer(int port, File seed) throws IOException {
        store = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backendServer = new BackendServer(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/server/seed.json"));
        backendServer.start();
        System.out.println("Back end listening on http://127.0.0.1:" + backendServer.getPort() + PREFIX);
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

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith(PREFIX)) {
                throw new Failure(404, "Not found");
            }
            path = path.substring(PREFIX.length());
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.startsWith("images/")) {
                byte[] image = images.get(path.substring("images/".length()));
                if (image == null) {
                    throw new Failure(404, "No such image");
                }
                send(exchange, 200, "image/jpeg", image);
                return;
            }
            JsonElement answer;
            if (path.equals("test")) {
                answer = new JsonObject();
            } else if (path.equals("login")) {
                answer = login(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            } else {
                JsonObject user = tokens.get(exchange.getRequestHeaders().getFirst("Authorization"));
                if (user == null) {
                    throw new Failure(410, "Your session has expired, please log in again");
                }
                String baseURL = "http://" + exchange.getRequestHeaders().getFirst("Host") + PREFIX;
                if (path.equals("worker/upload") || path.equals("workerLocation/upload")) {
                    answer = upload(path, query, body, baseURL);
                } else {
                    JsonObject request = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    answer = answer(path, query, request, user, exchange.getRequestHeaders().getFirst("Authorization"));
                }
            }
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Failure failure) {
            JsonObject message = new JsonObject();
            message.addProperty("message", failure.getMessage());
            send(exchange, failure.code, "application/json", message.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            JsonObject message = new JsonObject();
            message.addProperty("message", "Bad request: " + e);
            send(exchange, 400, "application/json", message.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject login(JsonObject request) throws Failure {
        String username = string(request, "username");
        String password = string(request, "password");
        for (JsonElement element : list("users")) {
            JsonObject user = element.getAsJsonObject();
            if (username.equals(string(user, "username")) && password.equals(string(user, "password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                JsonObject supervisor = user.deepCopy();
                supervisor.remove("password");
                supervisor.add("id", user.get("userId"));
                JsonObject answer = new JsonObject();
                answer.addProperty("token", token);
                answer.add("userTypeId", user.get("userTypeId"));
                answer.add("supervisor", supervisor);
                answer.add("appVersion", store.get("appVersion"));
                answer.add("backendVersion", store.get("backendVersion"));
                answer.add("workerHours", store.get("workerHours"));
                for (Map.Entry<String, JsonElement> setting : store.getAsJsonObject("settings").entrySet()) {
                    answer.add(setting.getKey(), setting.getValue());
                }
                for (String name : new String[]{"tasks", "units", "crops", "unitFarms", "camps", "workerTypes", "userTypes", "nfcCardStatus", "unavailableCards"}) {
                    answer.add(name, list(name));
                }
                JsonArray workerTimes = new JsonArray();
                for (JsonElement workerTime : list("workerTimes")) {
                    if (workerTime.getAsJsonObject().get("completedAt") == null || workerTime.getAsJsonObject().get("completedAt").isJsonNull()) {
                        workerTimes.add(workerTime);
                    }
                }
                answer.add("workerTimes", workerTimes);
                return answer;
            }
        }
        throw new Failure(401, "Wrong username or password");
    }

    private JsonElement answer(String path, Map<String, String> query, JsonObject request, JsonObject user, String token) throws Failure {
        JsonObject answer = new JsonObject();
        switch (path) {
            case "logout":
                tokens.remove(token);
                return answer;
            case "version/update":
                JsonObject installed = new JsonObject();
                installed.add("userId", request.get("userId"));
                installed.add("appVersion", request.get("appVersion"));
                installed.add("backendVersion", request.get("backendVersion"));
                list("installedVersions").add(installed);
                answer.add("appVersion", store.get("appVersion"));
                answer.add("backendVersion", store.get("backendVersion"));
                return answer;
            case "version/get":
                answer.add("appVersion", store.get("appVersion"));
                return answer;
            case "tasks/get":
                answer.add("tasks", list("tasks"));
                return answer;
            case "worker/create":
                JsonObject worker = request.getAsJsonObject("worker");
                worker.addProperty("id", ++lastId);
                worker.addProperty("workerCardDateId", ++lastId);
                list("workers").add(worker);
                answer.add("workerId", worker.get("id"));
                answer.add("workerCardDateId", worker.get("workerCardDateId"));
                return answer;
            case "worker/update":
                JsonObject updated = request.getAsJsonObject("worker");
                JsonObject existing = find("workers", "id", updated.get("id"));
                updated.add("path", existing.get("path"));
                list("workers").remove(existing);
                list("workers").add(updated);
                return answer;
            case "worker/delete":
                list("workers").remove(find("workers", "id", request.get("workerId")));
                answer.add("workerId", request.get("workerId"));
                return answer;
            case "worker/removeImage":
                JsonObject pictured = find("workers", "id", request.get("workerId"));
                if (pictured.has("path")) {
                    images.remove(string(pictured, "path").substring(string(pictured, "path").lastIndexOf('/') + 1));
                }
                pictured.addProperty("path", "");
                return answer;
            case "worker/getImage":
                answer.add("url", find("workers", "nfcTag", request.get("nfcTag")).get("path"));
                return answer;
            case "worker/getTemporaryCode":
                JsonObject temporary = find("workers", "id", JsonParser.parseString(query.get("workerId")));
                temporary.addProperty("temporaryCode", "T" + (++lastId));
                answer.add("code", temporary.get("temporaryCode"));
                return answer;
            case "workers/checkCode":
                answer.addProperty("count", count("workers", "code", query.get("code")));
                return answer;
            case "user/checkUsername":
                answer.addProperty("count", count("users", "username", query.get("username")));
                return answer;
            case "workers/searchChangeNFC":
                String search = string(request, "query").toLowerCase();
                JsonArray found = new JsonArray();
                for (JsonElement element : list("workers")) {
                    JsonObject candidate = element.getAsJsonObject();
                    String name = string(candidate, "firstName") + " " + string(candidate, "lastName");
                    if (name.toLowerCase().contains(search) || string(candidate, "code").toLowerCase().contains(search)) {
                        JsonObject workerNFC = new JsonObject();
                        workerNFC.add("workerId", candidate.get("id"));
                        workerNFC.addProperty("name", name);
                        workerNFC.add("code", candidate.get("code"));
                        workerNFC.add("path", candidate.get("path"));
                        found.add(workerNFC);
                    }
                }
                return found;
            case "worker/updateNFC":
                if (count("workers", "nfcTag", string(request, "nfcTag")) > 0 || count("unavailableCards", "nfcTag", string(request, "nfcTag")) > 0) {
                    throw new Failure(400, "This card is already in use");
                }
                JsonObject tagged = find("workers", "id", request.get("workerId"));
                tagged.add("nfcTag", request.get("nfcTag"));
                answer.add("worker", tagged);
                return answer;
            case "workerCard/damage":
                JsonObject card = new JsonObject();
                card.add("nfcTag", request.get("nfcTag"));
                card.add("nfcCardStatusId", request.get("nfcCardStatusId"));
                card.add("comment", request.get("comment"));
                list("unavailableCards").add(card);
                find("workers", "id", request.get("workerId")).addProperty("nfcTag", "");
                answer.add("workerId", request.get("workerId"));
                answer.add("nfcCardStatusId", request.get("nfcCardStatusId"));
                return answer;
            case "workers/count":
                answer.addProperty("workers", list("workers").size());
                answer.addProperty("users", users(user).size());
                return answer;
            case "workers/get":
                answer.add("workers", page(list("workers"), query));
                return answer;
            case "users/get":
                JsonArray users = page(users(user), query);
                for (JsonElement element : users) {
                    element.getAsJsonObject().remove("password");
                }
                answer.add("users", users);
                return answer;
            case "user/create":
                JsonObject newUser = request.getAsJsonObject("user");
                if (count("users", "username", string(newUser, "username")) > 0) {
                    throw new Failure(400, "This username is already taken");
                }
                newUser.addProperty("userId", ++lastId);
                list("users").add(newUser);
                answer.add("userId", newUser.get("userId"));
                return answer;
            case "user/update":
                JsonObject changedUser = request.getAsJsonObject("user");
                JsonObject storedUser = find("users", "userId", changedUser.get("userId"));
                // An empty password keeps the stored one: the app's edit form has no password.
                if (string(changedUser, "password").isEmpty()) {
                    changedUser.remove("password");
                }
                for (Map.Entry<String, JsonElement> field : changedUser.entrySet()) {
                    storedUser.add(field.getKey(), field.getValue());
                }
                return answer;
            case "user/delete":
                list("users").remove(find("users", "userId", request.get("userId")));
                return answer;
            case "task/create":
                JsonObject task = request.getAsJsonObject("task");
                task.addProperty("taskId", ++lastId);
                list("tasks").add(task);
                answer.add("taskId", task.get("taskId"));
                if (task.has("cropId") && task.get("cropId").getAsInt() > 0) {
                    answer.add("cropTaskId", addCropTask(task.get("cropId"), task.get("taskId")));
                }
                return answer;
            case "task/update":
                JsonObject changedTask = request.getAsJsonObject("task");
                JsonObject storedTask = find("tasks", "taskId", changedTask.get("id"));
                for (Map.Entry<String, JsonElement> field : changedTask.entrySet()) {
                    if (!field.getKey().equals("id")) {
                        storedTask.add(field.getKey(), field.getValue());
                    }
                }
                return answer;
            case "task/delete":
                list("tasks").remove(find("tasks", "taskId", request.get("taskId")));
                for (String name : new String[]{"cropTasks", "workerTasks", "userTasks"}) {
                    removeAll(name, "taskId", request.get("taskId"));
                }
                return answer;
            case "cropTask/create":
                answer.add("cropTaskId", addCropTask(request.get("cropId"), request.get("taskId")));
                return answer;
            case "cropTask/delete":
                JsonObject cropTask = null;
                for (JsonElement element : list("cropTasks")) {
                    if (element.getAsJsonObject().get("cropId").equals(request.get("cropId")) && element.getAsJsonObject().get("taskId").equals(request.get("taskId"))) {
                        cropTask = element.getAsJsonObject();
                    }
                }
                if (cropTask == null) {
                    throw new Failure(404, "No such crop task");
                }
                list("cropTasks").remove(cropTask);
                return answer;
            case "workerTask/create":
                JsonObject workerTask = request.deepCopy();
                workerTask.addProperty("workerTaskId", ++lastId);
                list("workerTasks").add(workerTask);
                answer.add("workerTaskId", workerTask.get("workerTaskId"));
                return answer;
            case "workerTask/delete":
                Iterator<JsonElement> workerTasks = list("workerTasks").iterator();
                while (workerTasks.hasNext()) {
                    JsonObject candidate = workerTasks.next().getAsJsonObject();
                    if (candidate.get("workerId").equals(request.get("workerId")) && candidate.get("taskId").equals(request.get("taskId"))
                            && candidate.get("cropTaskId").equals(request.get("cropTaskId"))) {
                        workerTasks.remove();
                    }
                }
                return answer;
            case "task/checkInOut":
                JsonObject workerTime = request.getAsJsonObject("checkInOut");
                workerTime.add("reportedUserId", request.get("reportedUserId"));
                JsonElement workerTimeId = workerTime.get("workerTimeId");
                if (workerTimeId != null && !workerTimeId.isJsonNull() && workerTimeId.getAsInt() > 0) {
                    list("workerTimes").remove(find("workerTimes", "workerTimeId", workerTimeId));
                } else {
                    workerTime.addProperty("workerTimeId", ++lastId);
                }
                list("workerTimes").add(workerTime);
                answer.add("workerTimeId", workerTime.get("workerTimeId"));
                return answer;
            case "workerLocation/insert":
                JsonObject workerLocation = request.getAsJsonObject("workerLocation");
                workerLocation.add("reportedUserId", request.get("reportedUserId"));
                workerLocation.addProperty("workerLocationId", ++lastId);
                list("workerLocations").add(workerLocation);
                answer.add("workerLocationId", workerLocation.get("workerLocationId"));
                return answer;
            case "userLocation/insert":
                JsonObject userLocation = request.getAsJsonObject("userLocation");
                userLocation.addProperty("userLocationId", ++lastId);
                list("userLocations").add(userLocation);
                answer.add("userLocationId", userLocation.get("userLocationId"));
                return answer;
            case "capoTask/assign":
                JsonObject capoTask = request.getAsJsonObject("capoTask");
                capoTask.addProperty("userTaskId", ++lastId);
                list("userTasks").add(capoTask);
                answer.add("userTaskId", capoTask.get("userTaskId"));
                return answer;
            case "capoTask/delete":
                list("userTasks").remove(find("userTasks", "userTaskId", request.get("userTaskId")));
                return answer;
            default:
                throw new Failure(404, "Not found: " + path);
        }
    }

    /**
     * Keeps the uploaded JPEG body under its file name; a worker's picture becomes its path.
     */
    private JsonObject upload(String path, Map<String, String> query, byte[] body, String baseURL) throws Failure {
        String filename = query.get("filename");
        JsonObject answer = new JsonObject();
        if (path.equals("worker/upload")) {
            JsonObject worker = find("workers", "id", JsonParser.parseString(query.get("workerId")));
            images.put(filename, body);
            worker.addProperty("path", baseURL + "images/" + filename);
            answer.add("path", worker.get("path"));
        } else {
            JsonObject workerLocation = null;
            for (JsonElement element : list("workerLocations")) {
                if (string(element.getAsJsonObject(), "requestCode").equals(query.get("requestCode"))) {
                    workerLocation = element.getAsJsonObject();
                }
            }
            if (workerLocation == null) {
                throw new Failure(404, "No such worker location");
            }
            images.put(filename, body);
            workerLocation.addProperty("path", baseURL + "images/" + filename);
            answer.add("path", workerLocation.get("path"));
        }
        return answer;
    }

    private JsonElement addCropTask(JsonElement cropId, JsonElement taskId) {
        JsonObject cropTask = new JsonObject();
        cropTask.addProperty("cropTaskId", ++lastId);
        cropTask.add("cropId", cropId);
        cropTask.add("taskId", taskId);
        list("cropTasks").add(cropTask);
        return cropTask.get("cropTaskId");
    }

    /**
     * Page numbers start at 1, as on the app's paging screens.
     */
    private JsonArray page(JsonArray all, Map<String, String> query) {
        int page = Integer.parseInt(query.get("page"));
        int size = Integer.parseInt(query.get("size"));
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, all.size()); i++) {
            answer.add(all.get(i).deepCopy());
        }
        return answer;
    }

    /**
     * The users a token's user sees: a unit/farm manager (user type 3) gets only the capos (user
     * type 2) whose parent is that manager; anyone else gets every user.
     */
    private JsonArray users(JsonObject user) {
        if (!string(user, "userTypeId").equals("3")) {
            return list("users");
        }
        JsonArray capos = new JsonArray();
        for (JsonElement element : list("users")) {
            JsonObject other = element.getAsJsonObject();
            if (string(other, "userTypeId").equals("2") && string(other, "parentUserId").equals(string(user, "userId"))) {
                capos.add(other);
            }
        }
        return capos;
    }

    private JsonArray list(String name) {
        if (!store.has(name)) {
            store.add(name, new JsonArray());
        }
        return store.getAsJsonArray(name);
    }

    private JsonObject find(String name, String key, JsonElement value) throws Failure {
        for (JsonElement element : list(name)) {
            if (value != null && value.equals(element.getAsJsonObject().get(key))) {
                return element.getAsJsonObject();
            }
        }
        throw new Failure(404, "No " + name + " with " + key + " " + value);
    }

    private int count(String name, String key, String value) {
        int count = 0;
        for (JsonElement element : list(name)) {
            if (value.equalsIgnoreCase(string(element.getAsJsonObject(), key))) {
                count++;
            }
        }
        return count;
    }

    private void removeAll(String name, String key, JsonElement value) {
        list(name).asList().removeIf(element -> value.equals(element.getAsJsonObject().get(key)));
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static class Failure extends Exception {
        private final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
