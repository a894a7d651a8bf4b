/*
 * Stand-in for the app's web service (WebAPIS), which can't be had here: a small working
 * replacement on the JDK's HTTP server. It serves the three endpoints that the app calls under the
 * base of the apshcl.url setting, answering from stubs/service-data.txt and the request. Tests
 * start it in-process; on its own it runs with
 *   java -Dapshcl.url=http://127.0.0.1:18931/APSHCLWS -cp target/test-classes apshcl.ServiceStub
 */
package apshcl;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class ServiceStub {

    public static final File DATA = new File("stubs/service-data.txt");
    public static final File UPLOADS = new File("target/stub-uploads");

    /** The running server is kept in the system properties, where each Robolectric sandbox's copy of this class finds it. */
    private static final String RUNNING = "apshcl.stub.server";

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Web service stand-in at " + System.getProperty("apshcl.url"));
    }

    /** Starts the server at the apshcl.url setting, once per JVM. */
    public static synchronized void start() throws IOException {
        if (System.getProperties().get(RUNNING) != null) {
            return;
        }
        URI base = URI.create(System.getProperty("apshcl.url", "http://127.0.0.1:18931/APSHCLWS"));
        System.setProperty("apshcl.url", base.toString());
        HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(base.getPath() + "/services/masters/aelogin", ex -> serve(ex, "GET", ServiceStub::login));
        server.createContext(base.getPath() + "/services/masters/helpdesk", ex -> serve(ex, "GET", q -> helpDesk()));
        server.createContext(base.getPath() + "/services/uploads/gruhapravesamphoto", ex -> serve(ex, "POST", ServiceStub::upload));
        server.start();
        System.getProperties().put(RUNNING, server);
        UPLOADS.mkdirs();
        System.out.println("Web service stand-in keeps photos in " + UPLOADS.getAbsolutePath());
    }

    public static synchronized void stop() {
        HttpServer server = (HttpServer) System.getProperties().remove(RUNNING);
        if (server != null) {
            server.stop(0);
        }
    }

    interface Handler {
        String answer(Map<String, String> params) throws IOException;
    }

    private static void serve(HttpExchange exchange, String method, Handler handler) throws IOException {
        int status = 200;
        String body;
        try {
            if (!exchange.getRequestMethod().equals(method)) {
                status = 405;
                body = "method not allowed";
            } else {
                String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
                Charset charset = type.contains("charset=") ? Charset.forName(type.substring(type.indexOf("charset=") + 8).trim())
                        : StandardCharsets.ISO_8859_1;
                String form = method.equals("GET") ? exchange.getRequestURI().getRawQuery()
                        : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
                body = handler.answer(parse(form, charset));
                if (body == null) {
                    status = 400;
                    body = "missing parameters";
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String form, Charset charset) {
        Map<String, String> params = new HashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
            }
        }
        return params;
    }

    /** The data file's lines of one kind, split into their fields after the kind. */
    private static List<String[]> rows(String kind) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(DATA.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields[0].equals(kind)) {
                rows.add(Arrays.copyOfRange(fields, 1, fields.length));
            }
        }
        return rows;
    }

    private static String[] ae(String aecode) throws IOException {
        for (String[] ae : rows("ae")) {
            if (ae[0].equals(aecode)) {
                return ae;
            }
        }
        return null;
    }

    private static List<String[]> villages(String aecode) throws IOException {
        List<String[]> villages = new ArrayList<>();
        for (String[] village : rows("village")) {
            if (village[0].equals(aecode)) {
                villages.add(village);
            }
        }
        return villages;
    }

    private static String login(Map<String, String> q) throws IOException {
        String aecode = q.get("aecode"), password = q.get("password");
        if (aecode == null || password == null) {
            return null;
        }
        String[] ae = ae(aecode);
        if (ae == null || !ae[1].equals(password)) {
            String why = ae == null ? "Invalid AE code " + aecode : "Invalid password for " + aecode;
            return "{\"villageBean\":[" + object("loginmessage", why, "logintoken", "NO") + "]}";
        }
        List<String[]> villages = villages(aecode);
        StringBuilder json = new StringBuilder("{\"villageBean\":[");
        json.append(object("loginmessage", "Login successful", "logintoken", "YES")).append(',');
        json.append(object("responsemessage", villages.isEmpty() ? "No villages are assigned to " + aecode
                        : villages.size() + " villages found", "villagescount", String.valueOf(villages.size()),
                "responsetoken", villages.isEmpty() ? "NO" : "YES"));
        for (String[] v : villages) {
            json.append(',').append(object("villagecode", v[1], "villagename", v[2], "districtcode", v[3],
                    "districtname", v[4], "mandalcode", v[5], "mandalname", v[6]));
        }
        return json.append("]}").toString();
    }

    private static String helpDesk() throws IOException {
        List<String[]> contacts = rows("contact");
        StringBuilder json = new StringBuilder("{\"helpDeskBean\":[");
        json.append(object("responsemessage", contacts.isEmpty() ? "No help desk contacts" : contacts.size() + " contacts found",
                "helpdeskcount", String.valueOf(contacts.size()), "responsetoken", contacts.isEmpty() ? "NO" : "YES"));
        for (String[] c : contacts) {
            json.append(',').append(object("name", c[0], "designation", c[1], "mobile", c[2], "email", c[3],
                    "category", c[4], "colorcode", c[5]));
        }
        return json.append("]}").toString();
    }

    private static String upload(Map<String, String> f) throws IOException {
        String aecode = f.get("aecode"), villageid = f.get("villageid"), photo = f.get("photo");
        if (aecode == null || villageid == null || photo == null || f.get("description") == null) {
            return null;
        }
        String[] village = null;
        for (String[] v : villages(aecode)) {
            if (v[1].equals(villageid) && v[3].equals(f.get("districtid")) && v[5].equals(f.get("mandalid"))) {
                village = v;
            }
        }
        byte[] jpeg;
        BufferedImage image;
        try {
            jpeg = Base64.getMimeDecoder().decode(photo);
            image = jpeg.length > 2 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8
                    ? ImageIO.read(new ByteArrayInputStream(jpeg)) : null;
        } catch (IllegalArgumentException e) {
            jpeg = null;
            image = null;
        }
        String refusal = ae(aecode) == null ? "Unknown AE code " + aecode
                : village == null ? "Village " + villageid + " is not assigned to " + aecode
                : f.get("description").trim().isEmpty() ? "Description is required"
                : image == null ? "Photo is not a JPEG image" : null;
        if (refusal != null) {
            return object("photouploadtoken", "NO", "photouploadmessage", refusal);
        }
        String beneficiary = f.getOrDefault("beneficiaryid", "-");
        File file = new File(UPLOADS, villageid + "_" + beneficiary.replaceAll("[^A-Za-z0-9-]", "_") + "_" + System.nanoTime() + ".jpg");
        Files.write(file.toPath(), jpeg);
        return object("photouploadtoken", "YES", "photouploadmessage", "Photo of beneficiary " + beneficiary + " in "
                + village[2] + " uploaded: " + f.get("description") + " (" + image.getWidth() + "x" + image.getHeight() + ", " + jpeg.length + " bytes)");
    }

    /** A JSON object of the given names and string values. */
    private static String object(String... namesAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(quote(namesAndValues[i])).append(':').append(quote(namesAndValues[i + 1]));
        }
        return json.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
