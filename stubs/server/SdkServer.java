/*
 * Stand-in for the SDK's server, which is outside code that can't be had. A small HTTP server on
 * loopback (the JDK's com.sun.net.httpserver does the HTTP work) that answers each endpoint that
 * app.plotline.PushApi declares from a data file of flows, flags, widgets and stories
 * (sdk-data.json beside this file), and records every request it receives: method, path, headers
 * and the body, gunzipped when it came with content-encoding gzip.
 * From a command: SdkServer [port] [data file] prints its URL, then one line per request.
 * From a test: new SdkServer(dataFile).start(0) on a free port, requests(), stop().
 * It also serves media on GET: the files of the media directory beside the data file (at
 * /media/<name>), the data's "media" (path to text, such as a playlist) and what a test hands to
 * serve(path, bytes), byte ranges included; "${server}" in the data stands for its URL.
 * A POST to another path is answered with the data's "replies" for that path (other services' APIs).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkServer {
    /** One request as it reached the server. */
    public static final class Request {
        public final String method;
        public final String path;
        /** Header names in lower case. */
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String path, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            // an image (a page's screenshot) as its size, not its bytes
            boolean image = headers.getOrDefault("content-type", "").startsWith("image/");
            return method + " " + path + " " + headers + " " + (image ? body.length + " bytes" : bodyText());
        }
    }

    private final JSONObject data;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    /** Upload keys handed out by get-upload-url, and the files PUT to them. */
    private final Map<String, byte[]> uploads = new TreeMap<>();
    private final List<JSONObject> answers = new ArrayList<>();
    /** Media served on GET, by path. */
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();
    private HttpServer http;
    private boolean print;

    public SdkServer(File dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        File[] files = new File(dataFile.getAbsoluteFile().getParentFile(), "media").listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            media.put("/media/" + files[i].getName(), Files.readAllBytes(files[i].toPath()));
        }
        JSONObject texts = data.optJSONObject("media");
        for (Iterator<String> paths = texts != null ? texts.keys() : new ArrayList<String>().iterator(); paths.hasNext(); ) {
            String path = paths.next();
            media.put(path, texts.getString(path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Serves the bytes on GET at the path. */
    public void serve(String path, byte[] bytes) {
        media.put(path, bytes);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        SdkServer server = new SdkServer(new File(args.length > 1 ? args[1] : "stubs/server/sdk-data.json"));
        server.print = true;
        System.out.println(server.start(port));
    }

    /** Starts on loopback (port 0: a free one) and returns the base URL. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public List<Request> requests() {
        return requests;
    }

    /** Survey answers received by /sdk/save-response. */
    public synchronized List<JSONObject> answers() {
        return new ArrayList<>(answers);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> headers = new TreeMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), String.join(",", header.getValue()));
        }
        if ("gzip".equalsIgnoreCase(headers.get("content-encoding"))) {
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), headers, body);
        requests.add(request);
        if (print) {
            System.out.println(request);
        }
        byte[] file = request.method.equals("GET") ? media.get(request.path) : null;
        if (file != null) {
            sendMedia(exchange, file);
            return;
        }
        int status = 200;
        JSONObject reply;
        try {
            reply = answer(request);
            if (reply == null) {
                status = 404;
                reply = new JSONObject().put("status", "error").put("message", "no such endpoint: " + request.method + " " + request.path);
            }
        } catch (JSONException e) {
            status = 400;
            reply = new JSONObject();
            try {
                reply.put("status", "error").put("message", e.getMessage());
            } catch (JSONException ignored) {
            }
        }
        byte[] out = reply.toString().replace("${server}", url()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** The media, or the byte range that the Range header asks for (bytes=first-[last]). */
    private void sendMedia(HttpExchange exchange, byte[] body) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int first = 0;
        int end = body.length;
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            first = Integer.parseInt(bounds[0]);
            end = bounds[1].isEmpty() ? end : Math.min(end, Integer.parseInt(bounds[1]) + 1);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + (end - 1) + "/" + body.length);
        }
        exchange.getResponseHeaders().set("Content-Type", new String(body, 0, Math.min(7, body.length), StandardCharsets.UTF_8).equals("#EXTM3U") ? "application/vnd.apple.mpegurl" : "application/octet-stream");
        // A length of 0 would mean a chunked body to HttpServer: -1 sends none.
        exchange.sendResponseHeaders(first > 0 || end < body.length ? 206 : 200, end > first ? end - first : -1);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(body, first, end - first);
        }
    }

    /** The reply to one request, computed from the data and the request; null for an unknown endpoint. */
    private synchronized JSONObject answer(Request request) throws JSONException {
        JSONObject ok = new JSONObject().put("status", "success");
        if (request.method.equals("PUT") && request.path.startsWith("/upload/")) {
            String key = request.path.substring("/upload/".length());
            if (!uploads.containsKey(key)) {
                return null;
            }
            uploads.put(key, request.body);
            return ok.put("data", new JSONObject().put("key", key).put("size", request.body.length));
        }
        if (!request.method.equals("POST")) {
            return null;
        }
        String text = request.bodyText();
        JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        switch (request.path) {
            case "/sdk/init": {
                // The whole data set (flows, studies, feature flags as they stand, widgets, cache TTL).
                return ok.put("data", new JSONObject(data.toString()));
            }
            case "/sdk/campaign/trigger":
                return ok.put("data", trigger(body));
            case "/sdk/event/track": {
                // Widgets whose user filters count one of the tracked events are sent again.
                Set<String> events = new HashSet<>();
                JSONArray eventsData = body.getJSONArray("eventsData");
                for (int i = 0; i < eventsData.length(); i++) {
                    events.add(eventsData.getJSONObject(i).getString("eventName"));
                }
                JSONArray updated = new JSONArray();
                JSONArray widgets = data.getJSONArray("widgets");
                for (int i = 0; i < widgets.length(); i++) {
                    JSONArray filters = widgets.getJSONObject(i).optJSONArray("userFilters");
                    for (int f = 0; filters != null && f < filters.length(); f++) {
                        if (events.contains(filters.getJSONObject(f).optString("key"))) {
                            updated.put(widgets.getJSONObject(i));
                            break;
                        }
                    }
                }
                return ok.put("data", new JSONObject().put("updatedWidgets", updated));
            }
            case "/sdk/feature-flag/save-action": {
                // Each updated flag replaces the stored one with the same key.
                JSONArray updatedFlags = body.getJSONArray("updatedFlags");
                JSONArray flags = data.getJSONArray("featureFlags");
                for (int u = 0; u < updatedFlags.length(); u++) {
                    JSONObject update = updatedFlags.getJSONObject(u);
                    for (int i = 0; i < flags.length(); i++) {
                        JSONObject flag = flags.getJSONObject(i);
                        if (flag.optString("key").equals(update.optString("key"))) {
                            for (Iterator<String> names = update.keys(); names.hasNext(); ) {
                                String name = names.next();
                                flag.put(name, update.get(name));
                            }
                        }
                    }
                }
                return ok.put("data", new JSONObject().put("featureFlags", flags));
            }
            case "/sdk/flow/save-action": {
                JSONObject saved = new JSONObject().put("flowId", body.getString("flowId")).put("stepId", body.getString("stepId"));
                // A completed flow's "nextFlow" in the data follows it.
                JSONArray flows = data.getJSONArray("flows");
                for (int i = 0; body.optBoolean("isCompleted") && i < flows.length(); i++) {
                    if (flows.getJSONObject(i).optString("flowId").equals(body.getString("flowId"))) saved.putOpt("nextFlow", flows.getJSONObject(i).optJSONObject("nextFlow"));
                }
                return ok.put("data", saved);
            }
            case "/sdk/save-response":
                answers.add(body);
                return ok.put("data", new JSONObject().put("studyId", body.getString("studyId")).put("questionId", body.getString("questionId")));
            case "/sdk/page/get-upload-url": {
                String key = "page-" + (uploads.size() + 1) + ".png";
                uploads.put(key, new byte[0]);
                return ok.put("data", new JSONObject().put("url", url() + "/upload/" + key).put("key", key));
            }
            case "/sdk/push/save-action":
            case "/sdk/push/save-permission":
            case "/sdk/page/register":
            case "/sdk/page/remove-page-capture-user":
            case "/sdk/attribute/register":
            case "/sdk/event/register":
                return ok;
            default:
                // Another service's API (the KYC SDK's OCR and liveness checks): the data's reply for the path.
                JSONObject replies = data.optJSONObject("replies");
                return replies == null ? null : replies.optJSONObject(request.path);
        }
    }

    /**
     * The requested flows and studies that the trigger event starts; all of the requested ones
     * when there is no trigger event (a campaign launched by a button's LAUNCH_CAMPAIGN).
     */
    private JSONObject trigger(JSONObject body) throws JSONException {
        String event = body.optString("triggerEvent", null);
        Set<String> flowIds = ids(body.optJSONArray("flowIds"), null);
        ids(body.optJSONArray("journeyFlowIds"), flowIds);
        Set<String> studyIds = ids(body.optJSONArray("studyIds"), null);
        JSONObject result = new JSONObject();
        result.put("flows", triggered(data.getJSONArray("flows"), "flowId", flowIds, event));
        result.put("studies", triggered(data.getJSONArray("studies"), "studyId", studyIds, event));
        return result;
    }

    /** Ids from an array of strings or of {flowId} objects, added to into (a new set when null). */
    private static Set<String> ids(JSONArray array, Set<String> into) throws JSONException {
        Set<String> set = into != null ? into : new HashSet<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            Object item = array.get(i);
            set.add(item instanceof JSONObject ? ((JSONObject) item).getString("flowId") : item.toString());
        }
        return set;
    }

    private static JSONArray triggered(JSONArray campaigns, String idKey, Set<String> ids, String event) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < campaigns.length(); i++) {
            JSONObject campaign = campaigns.getJSONObject(i);
            JSONArray events = campaign.optJSONArray("triggerEvents");
            boolean triggers = event == null;
            for (int e = 0; events != null && e < events.length(); e++) {
                triggers |= events.getString(e).equals(event);
            }
            if (triggers && ids.contains(campaign.getString(idKey))) {
                result.put(campaign);
            }
        }
        return result;
    }
}
