/*
 * Stand-in for the TV operator's back-end service, which can't be reached from here. A small HTTP
 * server on loopback that answers every method the app calls at /UzDTVService.svc/<Method>, and the
 * country look-up at /json, from the data in operator-data.json. It keeps its state while it runs:
 * contracts linked and unlinked, PINs sent to the TV, subscriptions, commands and settings.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class OperatorServer {

    private static final String SERVICE = "/UzDTVService.svc/";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonObject data;
    private final HttpServer server;
    private final Random random = new Random();
    /** The moment the data counts as changed: replies filtered by LastGetTime compare with it. */
    private final long changed = System.currentTimeMillis();

    private final Map<String, JsonObject> subscribers = new HashMap<>();
    private final Map<Integer, String> pins = new HashMap<>();
    private final Set<String> servedGuides = new HashSet<>();
    private final List<JsonObject> subscriptions = new ArrayList<>();
    private final List<JsonObject> requests = new ArrayList<>();
    private final List<String> registrationIds = new ArrayList<>();
    private int nextId = 1;

    public OperatorServer() throws IOException {
        data = new JsonParser().parse(new InputStreamReader(
                OperatorServer.class.getResourceAsStream("/operator-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement s : data.getAsJsonArray("subscribers")) {
            JsonObject subscriber = s.getAsJsonObject().deepCopy();
            subscriber.add("HiddenBoxes", new JsonArray());
            subscribers.put(subscriber.get("PhoneNumber").getAsString(), subscriber);
        }
        for (JsonElement c : data.getAsJsonArray("commands"))
            c.getAsJsonObject().addProperty("Date", dayTime(-c.getAsJsonObject().get("DaysAgo").getAsInt(), "10:00"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getServerUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/UzDTVService.svc";
    }

    public String getCountryUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/json";
    }

    /** The PIN last "shown on the TV" for the contract, or null. */
    public synchronized String getPin(int contractId) {
        return pins.get(contractId);
    }

    public synchronized List<JsonObject> getRequests() {
        return new ArrayList<>(requests);
    }

    public synchronized List<String> getRegistrationIds() {
        return new ArrayList<>(registrationIds);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String reply;
        int status = 200;
        try {
            if (path.equals("/json")) {
                reply = gson.toJson(data.get("country"));
            } else if (path.startsWith(SERVICE)) {
                String method = path.substring(SERVICE.length());
                JsonObject request = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                JsonElement result;
                synchronized (this) {
                    result = answer(method, request);
                }
                if (result == null) {
                    status = 404;
                    reply = "";
                } else {
                    JsonObject wrapper = new JsonObject();
                    wrapper.add(method + "Result", result);
                    reply = gson.toJson(wrapper);
                }
            } else {
                status = 404;
                reply = "";
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = "";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(String method, JsonObject q) {
        switch (method) {
            case "CreateUser": return createUser(q);
            case "GetInfo": return getInfo(q);
            case "DeleteContract": return deleteContract(q);
            case "DeleteSetTopBox": return deleteSetTopBox(q);
            case "SendContractPINToTv": return sendContractPin(q);
            case "GetContractServices": return getContractServices(q);
            case "GetMobilePayments": return getDated(q, "payments", "Payments");
            case "GetMobileCharges": return getDated(q, "charges", "Charges");
            case "GetServiceCommands": return getServiceCommands(q);
            case "ChangeMobileServicePackage": return changePackage(q);
            case "BlockServiceByCustomerRequest": return blockService(q);
            case "CancelServiceCommand": return cancelCommand(q);
            case "GetMovieChannels": return getMovieChannels(q);
            case "GetSessions": return getSessions(q);
            case "GetMovieInformation": return getMovieInformation(q);
            case "Subscribe": return subscribe(q);
            case "GetMySubscriptions": return getMySubscriptions(q);
            case "Unsubscribe": return unsubscribe(q);
            case "SendRequest": return sendRequest(q);
            case "UpdateRegistrationId": return updateRegistrationId(q);
            case "UpdateUserNotification": return updateNotification(q);
            case "UpdateUserPreview": return updatePreview(q);
            case "GetChannels": return getChannels(q);
            case "GetTvGuidesByChannel": return getTvGuides(q);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ replies

    private static JsonObject action(boolean result, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("ErrorCode", result ? 0 : 1);
        o.add("ErrorMessage", error == null ? JsonNull.INSTANCE : new JsonPrimitive(error));
        o.addProperty("Result", result);
        return o;
    }

    private static JsonObject command(boolean success, String error) {
        JsonObject o = new JsonObject();
        o.add("ErrorMessage", error == null ? JsonNull.INSTANCE : new JsonPrimitive(error));
        o.addProperty("Success", success);
        return o;
    }

    private static String date(long millis) {
        return "/Date(" + millis + "+0500)/";
    }

    /** Local midnight of today plus the given days, at the given "HH:mm". */
    private static long dayTimeMillis(int days, String time) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, days);
        String[] hm = time.split(":");
        c.add(Calendar.MINUTE, Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]));
        return c.getTimeInMillis();
    }

    private static String dayTime(int days, String time) {
        return date(dayTimeMillis(days, time));
    }

    private static long parseRequestDate(JsonObject q, String key, long otherwise) {
        String value = string(q, key);
        if (value == null || value.isEmpty())
            return otherwise;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault()).parse(value).getTime();
        } catch (ParseException e) {
            return otherwise;
        }
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int integer(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private JsonObject find(String array, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(array))
            if (value != null && value.equals(string(e.getAsJsonObject(), key)))
                return e.getAsJsonObject();
        return null;
    }

    private JsonObject contract(int id) {
        return find("contracts", "Id", String.valueOf(id));
    }

    /** The box with this USN if the PIN is its own, else null. */
    private JsonObject box(JsonObject q) {
        for (JsonElement c : data.getAsJsonArray("contracts"))
            for (JsonElement b : c.getAsJsonObject().getAsJsonArray("Boxes")) {
                JsonObject box = b.getAsJsonObject();
                if (box.get("USN").getAsString().equals(string(q, "USN")) && box.get("PIN").getAsString().equals(string(q, "PIN")))
                    return box;
            }
        return null;
    }

    private List<Integer> contractsOf(JsonObject subscriber) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : subscriber.getAsJsonArray("Contracts"))
            ids.add(e.getAsInt());
        return ids;
    }

    // ------------------------------------------------------------------ subscriber

    private JsonElement createUser(JsonObject q) {
        String phone = string(q, "PhoneNumber");
        String name = string(q, "CustomerName");
        if (phone == null || !phone.matches("\\+998\\d{9}") || name == null || name.trim().isEmpty())
            return action(false, "Неверные данные абонента");
        JsonObject subscriber = subscribers.get(phone);
        if (subscriber == null) {
            subscriber = new JsonObject();
            subscriber.addProperty("PhoneNumber", phone);
            subscriber.addProperty("Notification", 7);
            subscriber.add("Contracts", new JsonArray());
            subscriber.add("Previews", new JsonArray());
            subscriber.add("HiddenBoxes", new JsonArray());
            subscribers.put(phone, subscriber);
        }
        subscriber.addProperty("CustomerName", name);
        return action(true, null);
    }

    private JsonElement getInfo(JsonObject q) {
        JsonObject subscriber = subscribers.get(string(q, "PhoneNumber"));
        JsonObject o = command(subscriber != null, subscriber == null ? "Абонент не найден" : null);
        o.addProperty("Notification", subscriber == null ? 0 : subscriber.get("Notification").getAsInt());
        if (subscriber == null)
            return o;
        boolean changedSince = parseRequestDate(q, "LastGetTime", 0) < changed;

        JsonArray news = new JsonArray();
        JsonArray userNews = new JsonArray();
        if (changedSince) {
            for (JsonElement e : data.getAsJsonArray("news")) {
                JsonObject n = e.getAsJsonObject();
                JsonObject item = newsItem(n);
                item.add("Photo", n.has("Photo") ? n.get("Photo") : JsonNull.INSTANCE);
                item.addProperty("PushType", 0);
                item.addProperty("Type", n.get("Type").getAsInt());
                news.add(item);
            }
            for (JsonElement e : data.getAsJsonArray("userNews")) {
                JsonObject n = e.getAsJsonObject();
                if (!n.get("PhoneNumber").getAsString().equals(subscriber.get("PhoneNumber").getAsString()))
                    continue;
                JsonObject item = newsItem(n);
                item.addProperty("UserId", subscriber.get("PhoneNumber").getAsString());
                userNews.add(item);
            }
        }
        o.add("News", news);
        o.add("UserNews", userNews);
        o.add("Packages", data.getAsJsonArray("packages"));

        Set<String> checked = new HashSet<>();
        for (JsonElement e : subscriber.getAsJsonArray("Previews"))
            checked.add(e.getAsString());
        JsonArray previews = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("previews")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("IsActive", true);
            p.addProperty("IsChecked", checked.contains(p.get("Id").getAsString()));
            p.addProperty("State", 0);
            previews.add(p);
        }
        o.add("Previews", previews);

        JsonArray questions = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("questions")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("IsActive", true);
            item.addProperty("State", 0);
            item.addProperty("Date", date(changed));
            item.addProperty("ChangeDate", date(changed));
            questions.add(item);
        }
        o.add("Questions", questions);

        Set<String> hidden = new HashSet<>();
        for (JsonElement e : subscriber.getAsJsonArray("HiddenBoxes"))
            hidden.add(e.getAsString());
        JsonArray boxes = new JsonArray();
        for (int id : contractsOf(subscriber))
            for (JsonElement b : contract(id).getAsJsonArray("Boxes")) {
                JsonObject box = b.getAsJsonObject().deepCopy();
                if (hidden.contains(box.get("USN").getAsString()))
                    continue;
                box.addProperty("ContractId", id);
                boxes.add(box);
            }
        o.add("SetTopBoxs", boxes);

        JsonArray alarms = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("popularAlarms")) {
            JsonObject a = e.getAsJsonObject();
            String guideId = guideId(a.get("ChannelId").getAsString(), dayTimeMillis(0, "00:00"), a.get("Programme").getAsInt());
            if (!servedGuides.contains(guideId))
                continue;
            JsonObject alarm = new JsonObject();
            alarm.addProperty("Id", a.get("Id").getAsString());
            alarm.addProperty("IsActive", true);
            alarm.addProperty("State", 0);
            alarm.addProperty("TvGuideId", guideId);
            alarm.addProperty("UserId", subscriber.get("PhoneNumber").getAsString());
            alarms.add(alarm);
        }
        o.add("Alarms", alarms);
        return o;
    }

    private JsonObject newsItem(JsonObject n) {
        JsonObject item = new JsonObject();
        item.addProperty("Id", n.get("Id").getAsString());
        item.addProperty("Title", n.get("Title").getAsString());
        item.addProperty("IsActive", true);
        item.addProperty("State", 0);
        item.addProperty("ChangeDate", date(changed));
        item.addProperty("Date", dayTime(-n.get("DaysAgo").getAsInt(), "09:00"));
        item.addProperty("Description", n.get("Description").getAsString());
        return item;
    }

    private JsonElement deleteContract(JsonObject q) {
        JsonObject subscriber = subscribers.get(string(q, "PhoneNumber"));
        int id = integer(q, "ContractId");
        if (subscriber == null || !contractsOf(subscriber).contains(id))
            return action(false, "Договор не привязан к номеру");
        JsonArray rest = new JsonArray();
        for (int c : contractsOf(subscriber))
            if (c != id)
                rest.add(c);
        subscriber.add("Contracts", rest);
        return action(true, null);
    }

    private JsonElement deleteSetTopBox(JsonObject q) {
        JsonObject subscriber = subscribers.get(string(q, "PhoneNumber"));
        String usn = string(q, "USN");
        if (subscriber != null)
            for (int id : contractsOf(subscriber))
                for (JsonElement b : contract(id).getAsJsonArray("Boxes"))
                    if (b.getAsJsonObject().get("USN").getAsString().equals(usn)) {
                        subscriber.getAsJsonArray("HiddenBoxes").add(usn);
                        return action(true, null);
                    }
        return action(false, "Приставка не найдена");
    }

    private JsonElement sendContractPin(JsonObject q) {
        int id = integer(q, "ContractId");
        if (!subscribers.containsKey(string(q, "PhoneNumber")))
            return command(false, "Абонент не найден");
        if (contract(id) == null)
            return command(false, "Договор не найден");
        String pin = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        pins.put(id, pin);
        System.out.println("PIN shown on the TV of contract " + id + ": " + pin);
        return command(true, null);
    }

    private JsonElement getContractServices(JsonObject q) {
        JsonObject subscriber = subscribers.get(string(q, "PhoneNumber"));
        int id = integer(q, "ContractId");
        String pin = pins.get(id);
        JsonObject o = command(false, "Неверный код");
        if (subscriber == null || pin == null || !pin.equals(string(q, "PIN")))
            return o;
        pins.remove(id);
        if (!contractsOf(subscriber).contains(id))
            subscriber.getAsJsonArray("Contracts").add(id);
        JsonArray services = new JsonArray();
        for (JsonElement b : contract(id).getAsJsonArray("Boxes")) {
            JsonObject service = b.getAsJsonObject().deepCopy();
            service.remove("PIN");
            service.addProperty("ContractId", id);
            services.add(service);
        }
        o = command(true, null);
        o.add("Services", services);
        return o;
    }

    // ------------------------------------------------------------------ set-top box

    private JsonElement getDated(JsonObject q, String array, String key) {
        JsonObject box = box(q);
        if (box == null)
            return command(false, "Неверная пара USN и PIN");
        long from = parseRequestDate(q, "DateFrom", Long.MIN_VALUE);
        long to = parseRequestDate(q, "DateTo", Long.MAX_VALUE);
        JsonArray items = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(array)) {
            JsonObject item = e.getAsJsonObject();
            long time = dayTimeMillis(-item.get("DaysAgo").getAsInt(), "10:00");
            if (!item.get("USN").getAsString().equals(box.get("USN").getAsString()) || time < from || time > to)
                continue;
            JsonObject copy = item.deepCopy();
            copy.remove("USN");
            copy.remove("DaysAgo");
            copy.addProperty("TimeStamp", date(time));
            items.add(copy);
        }
        JsonObject o = command(true, null);
        o.add(key, items);
        return o;
    }

    private JsonElement getServiceCommands(JsonObject q) {
        JsonObject box = box(q);
        if (box == null)
            return command(false, "Неверная пара USN и PIN");
        JsonArray commands = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("commands")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("USN").getAsString().equals(box.get("USN").getAsString()))
                continue;
            JsonObject copy = c.deepCopy();
            copy.remove("USN");
            copy.remove("DaysAgo");
            if (!copy.has("PlanedDateOfExecution"))
                copy.addProperty("PlanedDateOfExecution", copy.get("Date").getAsString());
            if (!copy.has("DateOfExecution"))
                copy.add("DateOfExecution", copy.get("StatusCode").getAsInt() == 100 ? copy.get("Date") : JsonNull.INSTANCE);
            commands.add(copy);
        }
        JsonObject o = command(true, null);
        o.add("Commands", commands);
        return o;
    }

    private JsonObject addCommand(JsonObject box, String type, String newPackage, long planned) {
        JsonObject c = new JsonObject();
        c.addProperty("USN", box.get("USN").getAsString());
        c.addProperty("Id", "cmd" + nextId++);
        c.addProperty("Type", type);
        c.addProperty("NewBasicPackage", newPackage);
        c.addProperty("Status", "Ожидает выполнения");
        c.addProperty("StatusCode", 0);
        c.addProperty("Date", date(System.currentTimeMillis()));
        c.addProperty("PlanedDateOfExecution", date(planned));
        c.add("DateOfExecution", JsonNull.INSTANCE);
        data.getAsJsonArray("commands").add(c);
        return c;
    }

    private JsonElement changePackage(JsonObject q) {
        JsonObject box = box(q);
        JsonObject aPackage = find("packages", "Id", string(q, "NewPackageId"));
        if (box == null)
            return command(false, "Неверная пара USN и PIN");
        if (aPackage == null)
            return command(false, "Пакет не найден");
        addCommand(box, "Смена основного пакета", aPackage.get("Name").getAsString(),
                parseRequestDate(q, "PlanedDateOfExecution", System.currentTimeMillis()));
        return command(true, null);
    }

    private JsonElement blockService(JsonObject q) {
        JsonObject box = box(q);
        if (box == null)
            return command(false, "Неверная пара USN и PIN");
        long from = parseRequestDate(q, "BlockDate", 0);
        long to = parseRequestDate(q, "UnblockDate", 0);
        if (from == 0 || to <= from)
            return command(false, "Неверный срок блокировки");
        addCommand(box, "Блокировка по заявлению", "", from);
        return command(true, null);
    }

    private JsonElement cancelCommand(JsonObject q) {
        JsonObject box = box(q);
        if (box == null)
            return command(false, "Неверная пара USN и PIN");
        for (JsonElement e : data.getAsJsonArray("commands")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("Id").getAsString().equals(string(q, "CommandId")) && c.get("USN").getAsString().equals(box.get("USN").getAsString())) {
                if (c.get("StatusCode").getAsInt() != 0)
                    return command(false, "Команду уже нельзя отменить");
                c.addProperty("StatusCode", 255);
                c.addProperty("Status", "Отменена");
                return command(true, null);
            }
        }
        return command(false, "Команда не найдена");
    }

    // ------------------------------------------------------------------ movie house

    private JsonElement getMovieChannels(JsonObject q) {
        if (!subscribers.containsKey(string(q, "PhoneNumber")))
            return action(false, "Абонент не найден");
        JsonObject o = action(true, null);
        o.remove("ErrorCode");
        o.add("Channels", data.getAsJsonArray("movieChannels"));
        return o;
    }

    private JsonElement getSessions(JsonObject q) {
        String phone = string(q, "PhoneNumber");
        if (!subscribers.containsKey(phone))
            return action(false, "Абонент не найден");
        JsonArray sessions = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("sessions")) {
            JsonObject s = e.getAsJsonObject();
            if (!s.get("MovieChannelId").getAsString().equals(string(q, "ChannelId")))
                continue;
            JsonObject movie = find("movies", "Id", s.get("MovieId").getAsString());
            long start = dayTimeMillis(s.get("DaysAhead").getAsInt(), s.get("Start").getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("Id", s.get("Id").getAsInt());
            item.addProperty("StartTime", date(start));
            item.addProperty("EndTime", date(start + movie.get("DurationInMinutes").getAsLong() * 60000));
            item.addProperty("MovieId", movie.get("Id").getAsInt());
            item.addProperty("MovieTitle", movie.get("Title").getAsString());
            item.addProperty("Subscribed", subscription(phone, s.get("Id").getAsInt()) != null);
            sessions.add(item);
        }
        JsonObject o = action(true, null);
        o.remove("ErrorCode");
        o.add("Sessions", sessions);
        return o;
    }

    /** The phone's live (not cancelled) subscription to the session, or null. */
    private JsonObject subscription(String phone, int sessionId) {
        for (JsonObject s : subscriptions)
            if (s.get("PhoneNumber").getAsString().equals(phone) && s.get("SessionId").getAsInt() == sessionId
                    && s.get("State").getAsInt() != 255)
                return s;
        return null;
    }

    private JsonElement getMovieInformation(JsonObject q) {
        JsonObject movie = find("movies", "Id", String.valueOf(integer(q, "MovieId")));
        JsonObject o = action(movie != null, movie == null ? "Фильм не найден" : null);
        o.remove("ErrorCode");
        o.add("MovieInfo", movie == null ? JsonNull.INSTANCE : movie);
        return o;
    }

    private JsonElement subscribe(JsonObject q) {
        String phone = string(q, "PhoneNumber");
        JsonObject subscriber = subscribers.get(phone);
        int contractId = integer(q, "ContractId");
        JsonObject session = find("sessions", "Id", String.valueOf(integer(q, "SessionId")));
        if (subscriber == null || !contractsOf(subscriber).contains(contractId))
            return action(false, "Договор не привязан к номеру");
        if (session == null)
            return action(false, "Сеанс не найден");
        if (subscription(phone, session.get("Id").getAsInt()) != null)
            return action(false, "Вы уже подписаны на этот сеанс");
        JsonObject movie = find("movies", "Id", session.get("MovieId").getAsString());
        long start = dayTimeMillis(session.get("DaysAhead").getAsInt(), session.get("Start").getAsString());
        JsonObject s = new JsonObject();
        s.addProperty("PhoneNumber", phone);
        s.addProperty("ContractId", contractId);
        s.addProperty("Id", "sub" + nextId);
        s.addProperty("BillingId", nextId++);
        s.add("HardwareId", JsonNull.INSTANCE);
        s.addProperty("MoviePrice", movie.get("Price").getAsFloat());
        s.addProperty("MovieTitle", movie.get("Title").getAsString());
        s.addProperty("SessionStartTime", date(start));
        s.addProperty("SessionEndTime", date(start + movie.get("DurationInMinutes").getAsLong() * 60000));
        s.addProperty("SessionId", session.get("Id").getAsInt());
        s.addProperty("State", 0);
        subscriptions.add(s);
        return action(true, null);
    }

    private JsonElement getMySubscriptions(JsonObject q) {
        String phone = string(q, "PhoneNumber");
        if (!subscribers.containsKey(phone))
            return action(false, "Абонент не найден");
        Set<String> contracts = new LinkedHashSet<>(Arrays.asList(String.valueOf(string(q, "ContractIds")).split(",")));
        JsonArray list = new JsonArray();
        for (JsonObject s : subscriptions)
            if (s.get("PhoneNumber").getAsString().equals(phone) && contracts.contains(s.get("ContractId").getAsString())) {
                JsonObject copy = s.deepCopy();
                copy.remove("PhoneNumber");
                copy.remove("ContractId");
                list.add(copy);
            }
        JsonObject o = action(true, null);
        o.remove("ErrorCode");
        o.add("Subscriptions", list);
        return o;
    }

    private JsonElement unsubscribe(JsonObject q) {
        JsonObject s = subscription(string(q, "PhoneNumber"), integer(q, "SessionId"));
        if (s == null)
            return action(false, "Подписка не найдена");
        if (s.get("State").getAsInt() != 0)
            return action(false, "Подписку уже нельзя отменить");
        s.addProperty("State", 255);
        return action(true, null);
    }

    // ------------------------------------------------------------------ support and settings

    private JsonElement sendRequest(JsonObject q) {
        String phone = string(q, "PhoneNumber");
        String name = string(q, "CustomerName");
        if (phone == null || !phone.matches("\\+998\\d{9}") || name == null || name.trim().isEmpty())
            return action(false, "Неверный номер телефона");
        requests.add(q);
        return action(true, null);
    }

    private JsonElement updateRegistrationId(JsonObject q) {
        String id = string(q, "RegistrationId");
        if (id == null || id.isEmpty())
            return action(false, "Пустой идентификатор");
        registrationIds.add(id);
        return action(true, null);
    }

    private JsonElement updateNotification(JsonObject q) {
        JsonObject subscriber = subscribers.get(string(q, "PhoneNumber"));
        if (subscriber == null)
            return action(false, "Абонент не найден");
        subscriber.addProperty("Notification", integer(q, "Notification"));
        return action(true, null);
    }

    private JsonElement updatePreview(JsonObject q) {
        JsonObject subscriber = subscribers.get(string(q, "PhoneNumber"));
        if (subscriber == null)
            return action(false, "Абонент не найден");
        JsonArray ids = new JsonArray();
        for (String id : String.valueOf(string(q, "PreviewIds")).split(","))
            if (find("previews", "Id", id) != null)
                ids.add(id);
        subscriber.add("Previews", ids);
        requests.add(q);
        return action(true, null);
    }

    // ------------------------------------------------------------------ TV guide

    private JsonElement getChannels(JsonObject q) {
        JsonArray channels = new JsonArray();
        if (parseRequestDate(q, "LastGetTime", 0) >= changed)
            return channels;
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject channel = e.getAsJsonObject().deepCopy();
            channel.remove("Schedule");
            channel.addProperty("IsActive", true);
            channels.add(channel);
        }
        return channels;
    }

    private static String guideId(String channelId, long day, int programme) {
        return channelId + "-" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(day) + "-" + programme;
    }

    /** The channel's schedule for each day of the current Monday-to-Sunday week. */
    private JsonElement getTvGuides(JsonObject q) {
        JsonArray guides = new JsonArray();
        JsonObject channel = find("channels", "Id", string(q, "ChannelId"));
        if (channel == null || parseRequestDate(q, "LastGetTime", 0) >= changed)
            return guides;
        Calendar today = Calendar.getInstance();
        int sinceMonday = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        JsonArray schedule = channel.getAsJsonArray("Schedule");
        for (int d = -sinceMonday; d < 7 - sinceMonday; d++) {
            long day = dayTimeMillis(d, "00:00");
            for (int i = 0; i < schedule.size(); i++) {
                JsonObject p = schedule.get(i).getAsJsonObject();
                long start = dayTimeMillis(d, p.get("Start").getAsString());
                long stop = i + 1 < schedule.size()
                        ? dayTimeMillis(d, schedule.get(i + 1).getAsJsonObject().get("Start").getAsString())
                        : dayTimeMillis(d + 1, "00:00");
                JsonObject guide = new JsonObject();
                guide.addProperty("IsActive", true);
                guide.addProperty("Id", guideId(channel.get("Id").getAsString(), day, i));
                guide.addProperty("ChannelId", channel.get("Id").getAsString());
                guide.addProperty("Channel", channel.get("Name").getAsString());
                guide.addProperty("Rating", "0+");
                guide.add("Category", p.get("Category"));
                guide.addProperty("Title", p.get("Title").getAsString());
                guide.add("Description", p.get("Description"));
                guide.addProperty("Date", date(day));
                guide.addProperty("DateStart", date(start));
                guide.addProperty("DateStop", date(stop));
                guides.add(guide);
                servedGuides.add(guide.get("Id").getAsString());
            }
        }
        return guides;
    }
}
