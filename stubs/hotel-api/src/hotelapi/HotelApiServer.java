/*
 * Stand-in for the hotel's web API, which can't be had: a small working replacement (JDK only)
 * for runs and tests of the app. It serves the sample hotel in stubs/hotel-api/data (hotel,
 * categories, items, notifications, media files) in the {"success":..,"data":..} envelope the app
 * reads, and keeps its own store: guests are registered, found by e-mail and updated; sign-ups are
 * added to a form's guest list; e-mails, postcards and device tokens are recorded. The text
 * "{BASE}" in the data files becomes this server's address (http://127.0.0.1:port).
 *
 * Run on its own: java -cp CLASSES hotelapi.HotelApiServer [port] [dataDir]
 * (defaults 18089 and stubs/hotel-api/data).
 */
package hotelapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HotelApiServer {

    private static final String HOTEL = "/hotel/menger";
    private static final String[] GUEST_FIELDS = {"email_address", "guest_name", "text_info",
            "notify_within_fence", "notify_always", "notify_checked_in", "notify_never"};

    private final HttpServer server;
    private final File dataDir;
    private final String base;

    private Map<String, Object> hotel;
    private Map<String, Object> categories;
    private final List<Object> topItems = new ArrayList<Object>();
    private final Map<String, Object> items = new LinkedHashMap<String, Object>();
    private List<Object> notifications;
    private final List<Map<String, String>> guests = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> sentEmails = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> postcards = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> tokens = new ArrayList<Map<String, String>>();

    private HotelApiServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        reset();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and serves the data in dataDir. */
    public static HotelApiServer start(int port, File dataDir) {
        try {
            HotelApiServer api = new HotelApiServer(port, dataDir);
            api.server.start();
            return api;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:port */
    public String baseUrl() {
        return base;
    }

    /** Puts the store back to the state of the data files; recorded mails, postcards and tokens go. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() {
        hotel = (Map<String, Object>) read("hotel.json");
        categories = (Map<String, Object>) read("categories.json");
        notifications = (List<Object>) read("notifications.json");
        Map<String, Object> itemFile = (Map<String, Object>) read("items.json");
        items.clear();
        for (Object item : (List<Object>) itemFile.get("details")) {
            items.put(String.valueOf(((Map<String, Object>) item).get("id")), item);
        }
        topItems.clear();
        for (Object id : (List<Object>) itemFile.get("top_level")) {
            topItems.add(items.get(String.valueOf(id)));
        }
        guests.clear();
        for (Object guest : (List<Object>) read("guests.json")) {
            Map<String, String> g = new LinkedHashMap<String, String>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) guest).entrySet()) {
                g.put(e.getKey(), String.valueOf(e.getValue()));
            }
            guests.add(g);
        }
        sentEmails.clear();
        postcards.clear();
        tokens.clear();
    }

    public synchronized List<Map<String, String>> guests() {
        return copy(guests);
    }

    public synchronized List<Map<String, String>> sentEmails() {
        return copy(sentEmails);
    }

    public synchronized List<Map<String, String>> postcards() {
        return copy(postcards);
    }

    public synchronized List<Map<String, String>> tokens() {
        return copy(tokens);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        File dir = new File(args.length > 1 ? args[1] : "stubs/hotel-api/data");
        HotelApiServer api = start(port, dir);
        System.out.println("Hotel API stand-in on " + api.baseUrl() + ", data " + dir.getAbsolutePath());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String query = "GET".equals(method) ? ex.getRequestURI().getRawQuery() : readBody(ex.getRequestBody());
            Map<String, String> form = parseForm(query);
            Object answer;
            synchronized (this) {
                answer = route(method, path, form);
            }
            if (answer instanceof File) {
                send(ex, 200, contentType(((File) answer).getName()), Files.readAllBytes(((File) answer).toPath()));
            } else if (answer == null) {
                sendJson(ex, 404, fail("Not found"));
            } else {
                Map<?, ?> json = (Map<?, ?>) answer;
                sendJson(ex, "Item not found".equals(json.get("errors")) ? 404 : 200, json);
            }
        } catch (RuntimeException e) {
            sendJson(ex, 500, fail(e.toString()));
        } finally {
            ex.close();
        }
    }

    /** The answer to one request: a JSON map, a media File, or null when nothing is there. */
    private Object route(String method, String path, Map<String, String> form) {
        if ("GET".equals(method)) {
            if (path.equals(HOTEL)) {
                return ok(hotel);
            } else if (path.equals(HOTEL + "/categories")) {
                return ok(categories);
            } else if (path.equals(HOTEL + "/items")) {
                return ok(map("results", topItems));
            } else if (path.equals(HOTEL + "/allnotifications")) {
                return ok(map("instance", notifications));
            } else if (path.startsWith("/item/")) {
                Object item = items.get(path.substring("/item/".length()));
                return item == null ? fail("Item not found") : ok(item);
            } else if (path.equals("/registration")) {
                Map<String, String> guest = findGuest(field(form, "search_email"));
                Map<String, Object> answer = guest == null ? fail("User Not Found") : ok(guest);
                answer.put("success", String.valueOf(guest != null)); // a string here: the app compares "true"
                return answer;
            }
            File file = new File(dataDir, path);
            return file.isFile() ? file : null;
        } else if ("POST".equals(method)) {
            if (path.equals("/registration/menger")) {
                return register(form);
            } else if (path.equals("/sendemail")) {
                return record(sentEmails, form, "body", "The message is empty");
            } else if (path.equals("/postcard")) {
                return record(postcards, form, "email_address", "An e-mail address is required");
            } else if (path.equals(HOTEL + "/addmobile")) {
                String key = field(form, "token").isEmpty() ? "mobile token" : "token";
                return record(tokens, form, key, "No token given");
            } else if (path.equals("/signup")) {
                return signUp(field(form, "form_id"), field(form, "form_guest"));
            }
        } else if ("PUT".equals(method) && path.startsWith("/registration/")) {
            String id = path.substring("/registration/".length());
            for (Map<String, String> guest : guests) {
                if (guest.get("id").equals(id)) {
                    for (String f : GUEST_FIELDS) {
                        if (form.containsKey(f)) {
                            guest.put(f, form.get(f));
                        }
                    }
                    return ok(guest);
                }
            }
            return fail("No guest with id " + id);
        }
        return null;
    }

    private Map<String, Object> register(Map<String, String> form) {
        if (field(form, "email_address").isEmpty() || field(form, "guest_name").isEmpty()) {
            return fail("E-mail address and name are required");
        }
        if (findGuest(form.get("email_address")) != null) {
            return fail("The e-mail address " + form.get("email_address") + " is already registered");
        }
        int id = 0;
        for (Map<String, String> guest : guests) {
            id = Math.max(id, Integer.parseInt(guest.get("id")));
        }
        Map<String, String> guest = new LinkedHashMap<String, String>();
        guest.put("id", String.valueOf(id + 1));
        for (String f : GUEST_FIELDS) {
            guest.put(f, field(form, f));
        }
        guests.add(guest);
        return ok(guest);
    }

    private Map<String, String> findGuest(String email) {
        for (Map<String, String> guest : guests) {
            if (guest.get("email_address").equalsIgnoreCase(email)) {
                return guest;
            }
        }
        return null;
    }

    private Map<String, Object> record(List<Map<String, String>> store, Map<String, String> form, String required,
            String error) {
        if (field(form, required).trim().isEmpty()) {
            return fail(error);
        }
        store.add(form);
        return ok(new LinkedHashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> signUp(String formId, String name) {
        if (name.trim().isEmpty()) {
            return fail("A name is required");
        }
        for (Object f : (List<Object>) hotel.get("sign_up_forms")) {
            Map<String, Object> signUpForm = (Map<String, Object>) f;
            if (String.valueOf(signUpForm.get("id")).equals(formId.trim())) {
                Object old = signUpForm.get("guest_list");
                List<Object> list = old == null || old.toString().trim().isEmpty()
                        ? new ArrayList<Object>() : (List<Object>) Json.parse(old.toString());
                list.add(name.trim());
                signUpForm.put("guest_list", Json.write(list));
                return ok(map("guest_list", signUpForm.get("guest_list")));
            }
        }
        return fail("No sign-up form with id " + formId);
    }

    private Object read(String name) {
        try {
            String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
            return Json.parse(text.replace("{BASE}", base));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = map("success", Boolean.TRUE);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(String errors) {
        Map<String, Object> answer = map("success", Boolean.FALSE);
        answer.put("errors", errors);
        return answer;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put(key, value);
        return m;
    }

    private static String field(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value;
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
        for (Map<String, String> m : list) {
            copy.add(new LinkedHashMap<String, String>(m));
        }
        return copy;
    }

    private static Map<String, String> parseForm(String encoded) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (ext.equals("png")) return "image/png";
        if (ext.equals("jpg") || ext.equals("jpeg")) return "image/jpeg";
        if (ext.equals("mp4")) return "video/mp4";
        if (ext.equals("pdf")) return "application/pdf";
        if (ext.equals("html")) return "text/html; charset=utf-8";
        if (ext.equals("json")) return "application/json; charset=utf-8";
        return "application/octet-stream";
    }

    private static void sendJson(HttpExchange ex, int status, Map<?, ?> json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", Json.write(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
