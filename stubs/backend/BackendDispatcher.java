/*
 * Stands in for the app's backend (the gateway, anti-fraud, report, APM and data-collect hosts
 * under .example), which can't be had. A plain okhttp mockwebserver Dispatcher: it answers each
 * request path from the data file of the same name under stubs/backend/data (on the class path
 * as backend/data/). A scene request (POST <route>/<controller>/<action>.json with the body
 * {"data":{...,"action":..},"system":{...}}) gets the envelope that the app's readers take,
 * {"result":0,"res_info":"","system":{..},"data":<file>}, filled in from what the request carried.
 * Any other path is answered with its file as it is (a .png as its bytes); the APM's multipart
 * log upload gets where its file is kept. Unknown paths get a plain error. The upload host's
 * paths (upload...) keep the images and files sent and give them back.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

/**
 * Answers the app's requests from the data files. Rules that follow the request:
 * <ul>
 * <li>a request whose data carries "key" (static config, config by type, config by key) is
 * answered from {@code <path>/<key>.json} when that file exists;</li>
 * <li>the reply's system echoes the request's controller, action, session, token and uid, with
 * the time now; the reply's data echoes the action;</li>
 * <li>a value that a data file leaves null (at the top or in result_rows) takes the request's
 * value of the same name, from its data or else its system;</li>
 * <li>a request that carries "keys" gets only those entries of result_rows;</li>
 * <li>a request that carries "offset" (and "limit") gets that page of the list in result_rows,
 * with nextOffset and hasNextPage;</li>
 * <li>a login or register answers with a new session in its system, which then counts as logged
 * in for the login checks (sso flag 20, user login_satus 1) until its logout;</li>
 * <li>the anti-fraud host's machine code (macCode/sdkMacCodeDecision) is made from the device that
 * the request's User-Agent describes, so one device keeps its code whatever code it sends.</li>
 * </ul>
 * The string ${base} in a data file becomes this server's own address, ${now} the time now in
 * seconds.
 */
public class BackendDispatcher extends Dispatcher {

    /**
     * The system property that points the app's base URLs at this server (its address, ending in
     * '/'); see common/tools/DomainSparseArray.
     */
    public static final String BASE_URL_PROPERTY = "backend.url";

    private static final String DATA = "backend/data/";
    private static final String[] PAGED_LISTS = {"list", "mallGoodsDtoList"};
    private static final Pattern LOGIN = Pattern.compile(".*/(wxOpenIdLogin|mobileSmsLogin|mobileRegister)");
    private static final Pattern LOGOUT = Pattern.compile(".*/(accountLogout|wx/logout)");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** The sessions that a login gave out and no logout has ended. */
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();

    /** The uploaded images and files by file name. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath().substring(1);
        String base = request.getRequestUrl().resolve("/").toString();
        if (path.endsWith("apmUploadLogFile.json")) {
            // The feedback's log upload, one multipart file a request: the answer names where it is kept.
            Matcher file = FILE_NAME.matcher(request.getBody().readUtf8());
            return new MockResponse().setBody("{\"retcode\":0,\"retmsg\":\"\",\"domain\":\"" + base
                    + "\",\"src\":\"logs/" + (file.find() ? file.group(1) : "") + "\"}");
        }
        if (path.startsWith("upload")) {
            String type = request.getHeader("Content-Type");
            return type != null && type.startsWith("multipart/") ? uploadFile(type, request.getBody().readByteString(), base)
                    : upload(path, request.getBody().readUtf8(), base);
        }
        if (path.endsWith(".png")) {
            byte[] image = bytes(path);
            return image == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(image));
        }
        if (!path.endsWith(".json")) {
            String file = read(path, base);
            return file == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(file);
        }
        JsonObject body = parse(request.getBody().readUtf8());
        JsonObject data = object(body, "data");
        JsonObject system = object(body, "system");
        String name = path.substring(0, path.length() - ".json".length());
        String file = null;
        if (data.get("key") != null && data.get("key").isJsonPrimitive()) {
            file = read(name + "/" + data.get("key").getAsString() + ".json", base);
        }
        if (file == null) {
            file = read(path, base);
        }
        JsonObject reply = new JsonObject();
        if (file == null) {
            reply.addProperty("result", 404);
            reply.addProperty("res_info", "no such service: " + name);
            reply.add("data", new JsonObject());
        } else {
            JsonObject answer = parse(file);
            fill(answer, data, system);
            if (name.endsWith("macCode/sdkMacCodeDecision")) {
                object(answer, "result_rows").addProperty("mac_code", machineCode(request));
            }
            reply.addProperty("result", 0);
            reply.addProperty("res_info", "");
            reply.add("data", answer);
        }
        reply.add("system", system(system, data));
        loginState(name, reply);
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(reply.toString());
    }

    /** Gives out, ends and answers for the sessions of the logins (see the class comment). */
    private void loginState(String name, JsonObject reply) {
        JsonObject system = reply.getAsJsonObject("system");
        String session = system.has("session_id") ? system.get("session_id").getAsString() : "";
        if (reply.get("result").getAsInt() == 0 && LOGIN.matcher(name).matches()) {
            session = UUID.randomUUID().toString();
            sessions.add(session);
            system.addProperty("session_id", session);
        } else if (LOGOUT.matcher(name).matches()) {
            sessions.remove(session);
        }
        JsonObject rows = object(reply.getAsJsonObject("data"), "result_rows");
        if (name.endsWith("sso/check_login")) {
            rows.addProperty("flag", sessions.contains(session) ? 20 : 0);
        } else if (name.endsWith("user/check_login")) {
            rows.addProperty("login_satus", sessions.contains(session) ? 1 : 0);
        }
    }

    /**
     * The upload host: a form of Base64 images (files[..]=..) is kept, each image under its MD5,
     * and answered with the address where this server then gives it back (GET upload/<md5>.jpg).
     */
    private MockResponse upload(String path, String form, String base) {
        if (path.startsWith("upload/")) {
            byte[] image = uploads.get(path.substring("upload/".length()));
            return image == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(image));
        }
        JsonArray results = new JsonArray();
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            String name = URLDecoder.decode(pair[0], StandardCharsets.UTF_8);
            if (pair.length < 2 || !name.startsWith("files[")) {
                continue;
            }
            byte[] image = Base64.getMimeDecoder().decode(URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            String file = ByteString.of(image).md5().hex() + ".jpg";
            uploads.put(file, image);
            JsonObject result = new JsonObject();
            result.addProperty("id", results.size());
            result.addProperty("filename", name);
            result.addProperty("domain", base);
            result.addProperty("url", "upload/" + file);
            result.addProperty("src", "upload/" + file);
            result.addProperty("retcodeforfile", 0);
            results.add(result);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("retcode", results.size() == 0 ? 1 : 0);
        reply.addProperty("retmsg", results.size() == 0 ? "no image" : "ok");
        reply.add("results", results);
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(reply.toString());
    }

    /**
     * The upload host's single-file form (multipart, upload?type=file): the file is kept under its
     * MD5 with its name's extension and answered with its address (domain and src) like the images.
     */
    private MockResponse uploadFile(String type, ByteString form, String base) {
        // ISO-8859-1 keeps one character a byte, so the text's indexes are the form's.
        String text = form.string(StandardCharsets.ISO_8859_1);
        Matcher name = FILE_NAME.matcher(text);
        int start = name.find() ? text.indexOf("\r\n\r\n", name.end()) + 4 : -1;
        int end = start < 4 ? -1 : text.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
        if (end < 0) {
            return new MockResponse().setBody("{\"retcode\":1,\"retmsg\":\"no file\"}");
        }
        String extension = name.group(1).contains(".") ? name.group(1).substring(name.group(1).lastIndexOf('.')) : "";
        ByteString file = form.substring(start, end);
        String kept = file.md5().hex() + extension;
        uploads.put(kept, file.toByteArray());
        JsonObject reply = new JsonObject();
        reply.addProperty("retcode", 0);
        reply.addProperty("retmsg", "ok");
        reply.addProperty("domain", base);
        reply.addProperty("src", "upload/" + kept);
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(reply.toString());
    }

    /**
     * The machine code of the device that sent the request: the MD5 of its User-Agent's device part
     * (system, model, build and maker, in the parentheses; the app's name and version before them
     * are left out, so an app upgrade keeps the code).
     */
    private static String machineCode(RecordedRequest request) {
        String agent = String.valueOf(request.getHeader("User-Agent"));
        return ByteString.encodeUtf8(agent.substring(Math.max(agent.indexOf('('), 0))).md5().hex();
    }

    private static void fill(JsonObject answer, JsonObject data, JsonObject system) {
        if (!answer.has("result")) {
            answer.addProperty("result", 0);
        }
        if (!answer.has("res_info")) {
            answer.addProperty("res_info", "");
        }
        if (data.has("action")) {
            answer.add("action", data.get("action"));
        }
        echo(answer, data, system);
        JsonElement rows = answer.get("result_rows");
        if (rows == null || !rows.isJsonObject()) {
            return;
        }
        JsonObject resultRows = rows.getAsJsonObject();
        echo(resultRows, data, system);
        if (number(data, "offset")) {
            page(resultRows, data.get("offset").getAsInt(), number(data, "limit") ? data.get("limit").getAsInt() : Integer.MAX_VALUE);
        }
        if (data.get("keys") != null && data.get("keys").isJsonArray()) {
            JsonObject asked = new JsonObject();
            for (JsonElement key : data.getAsJsonArray("keys")) {
                if (resultRows.has(key.getAsString())) {
                    asked.add(key.getAsString(), resultRows.get(key.getAsString()));
                }
            }
            answer.add("result_rows", asked);
        }
    }

    /** Fills each null value of the reply with the request's value of the same name (data, then system). */
    private static void echo(JsonObject target, JsonObject data, JsonObject system) {
        for (Map.Entry<String, JsonElement> entry : target.entrySet()) {
            if (entry.getValue().isJsonNull() && data.has(entry.getKey())) {
                entry.setValue(data.get(entry.getKey()));
            } else if (entry.getValue().isJsonNull() && system.has(entry.getKey())) {
                entry.setValue(system.get(entry.getKey()));
            }
        }
    }

    private static boolean number(JsonObject data, String name) {
        JsonElement element = data.get(name);
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber();
    }

    private static void page(JsonObject resultRows, int offset, int limit) {
        for (String name : PAGED_LISTS) {
            JsonElement element = resultRows.get(name);
            if (element == null || !element.isJsonArray()) {
                continue;
            }
            JsonArray all = element.getAsJsonArray();
            JsonArray page = new JsonArray();
            for (int i = Math.max(offset, 0); i < all.size() && page.size() < limit; i++) {
                page.add(all.get(i));
            }
            int next = Math.max(offset, 0) + page.size();
            resultRows.add(name, page);
            resultRows.addProperty("nextOffset", next);
            resultRows.addProperty("hasNextPage", next < all.size() ? 1 : 0);
        }
    }

    private static JsonObject system(JsonObject request, JsonObject data) {
        JsonObject system = new JsonObject();
        for (String name : new String[]{"controller", "session_id", "token_id", "uid", "new_version"}) {
            if (request.has(name)) {
                system.add(name, request.get(name));
            }
        }
        if (data.has("action")) {
            system.add("action", data.get("action"));
        }
        system.addProperty("time_stamp", System.currentTimeMillis() / 1000);
        return system;
    }

    private static JsonObject object(JsonObject parent, String name) {
        JsonElement element = parent.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The data file at path with ${base} and ${now} filled in, or null when there is none. */
    private static String read(String path, String base) {
        byte[] file = bytes(path);
        return file == null ? null : new String(file, StandardCharsets.UTF_8).replace("${base}", base)
                .replace("${now}", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** The data file at path, or null when there is none. */
    private static byte[] bytes(String path) {
        if (path.isEmpty() || path.contains("..")) {
            return null;
        }
        InputStream in = BackendDispatcher.class.getClassLoader().getResourceAsStream(DATA + path);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
