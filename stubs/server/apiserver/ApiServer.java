/*
 * Stand-in for the app's API server (ApiInterface at ApiUrls.FLASH_PAY_BASE_URL), which can't be
 * had. It answers every call the app makes, on the JDK's HTTP server bound to 127.0.0.1, with its
 * state in memory, seeded from seed.json beside this file. Point the app at it with the system
 * property flashpay.api.url=http://127.0.0.1:PORT (see ApiClient).
 *
 * Start: mvn -B -ntp -q compile exec:java -Dexec.mainClass=apiserver.ApiServer -Dexec.arguments=8090
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ApiServer {

    public static final Path SEED = Paths.get("stubs/server/apiserver/seed.json");

    private final HttpServer server;
    private final JsonObject state;

    public ApiServer(int port, Path seed) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            state = new JsonParser().parse(reader).getAsJsonObject();
        }
        // Seeded invoices and water bills are dated in months before the current one.
        for (String list : new String[]{"invoices", "waterbills"}) {
            for (JsonElement item : state.getAsJsonArray(list)) {
                Calendar month = Calendar.getInstance();
                month.add(Calendar.MONTH, -item.getAsJsonObject().remove("monthsAgo").getAsInt());
                item.getAsJsonObject().addProperty("period", format("yyyy-MM", month.getTime()));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), args.length > 1 ? Paths.get(args[1]) : SEED);
        System.out.println("API server on http://127.0.0.1:" + server.port());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject body = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                body = new JsonParser().parse(reader).getAsJsonObject();
            }
        }
        JsonObject answer;
        int status = 200;
        String route = exchange.getRequestMethod() + " " + (path.length > 5 ? path[5] : String.join("/", path));
        String marchandID = path.length > 0 ? path[path.length - 1] : "";
        switch (route) {
            case "POST /register":
                answer = register(body);
                break;
            case "POST /api/v1/mobile/login":
                answer = login(body);
                break;
            case "GET service":
                answer = list("service", "services", marchandID);
                break;
            case "GET transactions":
                answer = list("transactions", "transactions", marchandID);
                break;
            case "GET bills":
                answer = list("invoices", "invoices", marchandID);
                break;
            case "GET invoice":
                JsonObject invoice = invoice(path[6], marchandID);
                answer = invoice == null ? message(true, "Invoice not found") : message(false, "Invoice found");
                answer.add("invoice", invoice);
                status = invoice == null ? 404 : 200;
                break;
            case "POST offlinepayment":
                answer = pay(body, marchandID);
                break;
            case "POST postreport":
                answer = report(body, marchandID);
                break;
            case "POST bulkreport":
                answer = bulkReport(body, marchandID);
                break;
            default:
                answer = message(true, "Not found");
                status = 404;
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject register(JsonObject request) {
        JsonObject fields = new JsonObject();
        fields.addProperty("username", user("username", text(request, "username")) != null ? "The username has already been taken." : "");
        fields.addProperty("email", user("email", text(request, "email")) != null ? "The email has already been taken." : "");
        JsonObject answer = new JsonObject();
        if (!fields.get("username").getAsString().isEmpty() || !fields.get("email").getAsString().isEmpty()) {
            answer.addProperty("code", 422);
            answer.add("message", fields);
            return answer;
        }
        JsonArray users = state.getAsJsonArray("users");
        int id = users.size() + 1;
        String marchandID = String.format(Locale.ROOT, "MCH%03d", id);
        JsonObject user = new JsonObject();
        for (String key : new String[]{"username", "password", "name", "email"}) {
            user.addProperty(key, text(request, key));
        }
        user.addProperty("avatar", "");
        user.addProperty("confirmation_code", Long.toHexString(System.nanoTime()));
        JsonObject account = new JsonObject();
        account.addProperty("id", id);
        for (String key : new String[]{"balance", "totalCredit", "totalDebit"}) {
            account.addProperty(key, 0);
        }
        account.addProperty("balance_offline", "0");
        account.addProperty("balance_online", "0");
        account.addProperty("devise", "XAF");
        account.addProperty("phoneNumber", "237" + text(request, "phoneNumber"));
        user.add("account", account);
        JsonObject profile = new JsonObject();
        profile.addProperty("marchandID", marchandID);
        profile.addProperty("portable", text(request, "phoneNumber"));
        profile.addProperty("birthday", "");
        user.add("profile", profile);
        users.add(user);
        answer.addProperty("code", 200);
        answer.addProperty("description", "Account created for " + text(request, "username") + ", you can log in");
        return answer;
    }

    private JsonObject login(JsonObject request) {
        JsonObject user = user("username", text(request, "username"));
        if (user == null || !user.get("password").getAsString().equals(text(request, "password"))) {
            return message(true, "Wrong user name or password");
        }
        JsonObject answer = message(false, "Welcome " + user.get("name").getAsString());
        JsonObject users = user.deepCopy();
        users.remove("password");
        answer.add("account", users.remove("account"));
        answer.add("profile", users.remove("profile"));
        answer.add("users", users);
        return answer;
    }

    /** The items of a list that belong to the merchant, under the given key. */
    private JsonObject list(String key, String list, String marchandID) {
        JsonArray items = mine(list, marchandID);
        JsonObject answer = message(false, items.size() + " " + list);
        answer.addProperty("totals", items.size());
        answer.add(key, items);
        return answer;
    }

    /** The stored items of a list that belong to the merchant. */
    private JsonArray mine(String list, String marchandID) {
        JsonArray items = new JsonArray();
        for (JsonElement item : state.getAsJsonArray(list)) {
            if (marchandID.equals(text(item.getAsJsonObject(), "marchandID"))) {
                items.add(item);
            }
        }
        return items;
    }

    /** A reference is stored with a leading "#", and may be asked for without it. */
    private JsonObject invoice(String reference, String marchandID) {
        String stored = reference.startsWith("#") ? reference : "#" + reference;
        for (JsonElement item : mine("invoices", marchandID)) {
            if (stored.equals(text(item.getAsJsonObject(), "reference"))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject pay(JsonObject request, String marchandID) {
        JsonObject invoice = invoice(text(request, "reference"), marchandID);
        JsonObject answer;
        if (invoice == null) {
            answer = message(true, "Invoice not found");
            answer.addProperty("code", 404);
        } else if (invoice.get("status").getAsInt() == 1) {
            answer = message(true, "Invoice " + text(invoice, "reference") + " is already paid");
            answer.addProperty("code", 302);
        } else {
            invoice.addProperty("status", 1);
            Date now = new Date();
            JsonObject transaction = new JsonObject();
            transaction.addProperty("reference", text(invoice, "reference"));
            transaction.addProperty("clientID", text(invoice, "clientID"));
            transaction.addProperty("marchandID", marchandID);
            transaction.addProperty("code", text(request, "marchandKey"));
            transaction.addProperty("message", "Payment received by " + marchandID);
            transaction.addProperty("paymentIdentifier", text(request, "paymentIdentifier"));
            transaction.addProperty("depositIdentifier", "DP-" + now.getTime());
            transaction.add("amount", request.get("amount"));
            transaction.addProperty("paymentNumber", text(request, "phoneNumber"));
            transaction.addProperty("method", text(request, "paymentMethod"));
            transaction.addProperty("serviceCode", text(invoice, "serviceCode"));
            transaction.addProperty("isWithdraw", 0);
            transaction.addProperty("isDeposit", 1);
            transaction.addProperty("created_at", format("yyyy-MM-dd HH:mm:ss", now));
            transaction.addProperty("sync", 1);
            state.getAsJsonArray("transactions").add(transaction);
            answer = message(false, "Payment of " + text(invoice, "reference") + " recorded");
            answer.addProperty("code", 200);
            answer.add("transaction", transaction);
        }
        return answer;
    }

    private JsonObject report(JsonObject request, String marchandID) {
        for (JsonElement item : mine("waterbills", marchandID)) {
            JsonObject bill = item.getAsJsonObject();
            if (bill.get("waterid").getAsInt() == request.get("waterId").getAsInt()) {
                bill.addProperty("new_index", Integer.parseInt(text(request, "newIndex")));
                bill.addProperty("date_new_index", format("yyyy-MM-dd", new Date()));
                bill.addProperty("status", 1);
                JsonObject answer = message(false, "New index of " + text(bill, "reference") + " saved");
                answer.addProperty("code", 200);
                answer.addProperty("sync", 1);
                answer.addProperty("reference", text(bill, "reference"));
                return answer;
            }
        }
        JsonObject answer = message(true, "Water bill not found");
        answer.addProperty("code", 404);
        return answer;
    }

    private JsonObject bulkReport(JsonObject request, String marchandID) {
        String serviceCode = null;
        for (JsonElement item : state.getAsJsonArray("services")) {
            if (item.getAsJsonObject().get("id").getAsInt() == request.get("serviceID").getAsInt()) {
                serviceCode = text(item.getAsJsonObject(), "code");
            }
        }
        JsonArray bills = new JsonArray();
        for (JsonElement item : mine("waterbills", marchandID)) {
            JsonObject bill = item.getAsJsonObject();
            // The app asks for "ALL PERIOD" (MyConstant.ALL_PERIOD) when that entry is chosen.
            boolean period = text(request, "period").equals("ALL PERIOD") || text(bill, "period").equals(text(request, "period"));
            if (text(bill, "serviceCode").equals(serviceCode) && period) {
                bills.add(bill);
            }
        }
        JsonObject answer = message(false, bills.size() + " water bills");
        answer.add("waterbills", bills);
        return answer;
    }

    private JsonObject user(String key, String value) {
        for (JsonElement item : state.getAsJsonArray("users")) {
            if (text(item.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject message(boolean error, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("message", message);
        return answer;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
    }
}
