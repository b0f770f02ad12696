/*
 * Stand-in for the app's backend, which can't be had here. It serves the /api/ routes that the
 * app's jobs call, on 127.0.0.1 ports 8082 and 8083 alike, and does their work in memory: users
 * sign up and log in, vehicles are added and removed, bookings are made, counted, listed, refused
 * for a taken slot and moved, and each SMS is kept and printed. The reference data (cities, makes
 * and models, packages, parts, centres, time slots, loyalty offers and a demo customer) comes from
 * backend-data.json beside this file. The tests and the README's start run it in-process; it also
 * runs alone through main. It reads each request line itself, so a query value holding a space, which
 * the JDK's HttpURLConnection sends as written where a device's platform encodes it, arrives whole.
 */
package sgc.oilboy.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInBackend {

    public static final int[] PORTS = {8082, 8083};
    private static final String[] SERVICE_OF_LINE = {null, "6000000000037", "6000000000038", "6000000000039", "6000000000037"};

    static class User {
        int id;
        String name, mobile, password, email, address, city, cardType, cardNo;
        final List<JsonObject> cardUse = new ArrayList<>();
    }

    static class Vehicle {
        int id, userId;
        String reg, model;
        boolean active = true;
        JsonArray history = new JsonArray();
    }

    static class Booking {
        int id, userId, line, slot;
        String vehicleId, reg, vehicleDesc, location, date, lat, lng, serviceString, amount = "0";
        final List<String> products = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final List<ServerSocket> servers = new ArrayList<>();
    private JsonObject data;
    private final List<User> users = new ArrayList<>();
    private final List<Vehicle> vehicles = new ArrayList<>();
    private final List<Booking> bookings = new ArrayList<>();
    private final List<String> sms = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stand-in backend on 127.0.0.1:8082 and :8083; demo customer 3001234567 / demo1234");
    }

    public static StandInBackend start() throws IOException {
        final StandInBackend backend = new StandInBackend();
        backend.reset();
        for (int port : PORTS) {
            final ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
            backend.servers.add(server);
            Thread accept = new Thread(() -> {
                while (!server.isClosed()) {
                    try {
                        Socket connection = server.accept();
                        new Thread(() -> backend.serve(connection)).start();
                    } catch (IOException e) {
                        // closed by stop
                    }
                }
            }, "stand-in backend :" + port);
            accept.start();
        }
        return backend;
    }

    public void stop() {
        for (ServerSocket server : servers) {
            try {
                server.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Forgets everything made since the start and loads the reference data again. */
    public synchronized void reset() {
        users.clear();
        vehicles.clear();
        bookings.clear();
        sms.clear();
        data = new JsonParser().parse(new InputStreamReader(StandInBackend.class.getResourceAsStream("/backend-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            User u = newUser(s(c, "name"), s(c, "mobile"), s(c, "password"), s(c, "email"), s(c, "address"), s(c, "city"));
            JsonObject card = c.getAsJsonObject("card");
            u.cardNo = s(card, "CR_NO");
            for (JsonElement use : card.getAsJsonArray("use")) {
                u.cardUse.add(use.getAsJsonObject());
            }
            for (JsonElement v : c.getAsJsonArray("vehicles")) {
                Vehicle vehicle = newVehicle(u.id, s(v.getAsJsonObject(), "REG_NO"), s(v.getAsJsonObject(), "PARTY_ASSET_LIST_ID"));
                vehicle.history = v.getAsJsonObject().getAsJsonArray("history");
            }
        }
    }

    /** Each SMS sent so far, as "number: text". */
    public synchronized List<String> smsSent() {
        return new ArrayList<>(sms);
    }

    /** Answers one HTTP/1.1 request on the connection, then closes it. */
    private void serve(Socket connection) {
        try (Socket c = connection) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            String requestLine = line(in);
            int length = 0;
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            byte[] body = new byte[length];
            in.readFully(body);
            // The target runs from the method to the protocol, spaces and all.
            String target = requestLine.substring(requestLine.indexOf(' ') + 1, requestLine.lastIndexOf(" HTTP/"));
            String[] answer = handle(requestLine.substring(0, requestLine.indexOf(' ')), target, new String(body, StandardCharsets.UTF_8).trim());
            byte[] bytes = answer[1].getBytes(StandardCharsets.UTF_8);
            OutputStream out = c.getOutputStream();
            out.write(("HTTP/1.1 " + answer[0] + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + bytes.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            out.flush();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static String line(DataInputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The status line's code and reason, and the body, of the answer to one request. */
    private synchronized String[] handle(String method, String target, String raw) {
        try {
            int query = target.indexOf('?');
            String route = (query < 0 ? target : target.substring(0, query));
            if (!route.startsWith("/api/")) {
                return new String[]{"404 Not Found", "\"no such route\""};
            }
            Map<String, String> p = form(query < 0 ? null : target.substring(query + 1));
            JsonObject body = new JsonObject();
            if (raw.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(raw).getAsJsonObject().entrySet()) {
                    body.add(e.getKey().toUpperCase(), e.getValue());
                }
            } else {
                p.putAll(form(raw));
            }
            Object answer = route(method + " " + route.substring("/api/".length()), p, body);
            if (answer instanceof Integer && (Integer) answer >= 400) {
                return new String[]{answer + " Refused", "\"refused\""};
            }
            return new String[]{"200 OK", answer instanceof String ? (String) answer : gson.toJson(answer)};
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new String[]{"400 Bad Request", gson.toJson(String.valueOf(e.getMessage()))};
        }
    }

    private Object route(String route, Map<String, String> p, JsonObject b) {
        switch (route.substring(route.indexOf(' ') + 1)) {
            // accounts and profile
            case "Login": return login(p.get("PARM_USER_NAME"), p.get("PARM_PASSWORD"));
            case "SignUp": return signUp(b);
            case "ProfileModify": return modifyProfile(b);
            case "UpdateProfileCustomer": return profile(user(p.get("GET_APP_USER_ID")));
            case "Cities": return data.get("cities");
            case "userDuplicateMobile": return String.valueOf(userByMobile("92" + p.get("MobileNumber")) != null);
            case "DuplicateRecordForEmail": return String.valueOf(userByEmail(p.get("Email_Address")) != null);
            case "Number_of_Counts": return counts(user(p.get("GET_APP_USER_ID")));
            case "user_Wallet": return wallet(user(p.get("PARM_APP_USER_ID")));
            // vehicles
            case "assetMake": return makes();
            case "assetList": return models(p.get("MAKE_ID"));
            case "partyAssetListofVehicles": return vehiclesOf(user(p.get("GET_APP_USER_ID")));
            case "addPartyAsset": return addVehicle(b);
            case "updatePartyAsset": return updateVehicle(b);
            case "deactivatePartyAsset": return deactivate(vehicle(p.get("PARM_PARTY_ASSET_ID")));
            // catalogue
            case "servicePackages": return packages(p.get("SERVICE_TYPE_ID"), p.get("VEHICLE_CAT_ID"));
            case "PeriodicMaintenanceIndividuals": return individuals(p.get("SERVICE_TYPE_ID"), p.get("VEHICLE_CAT_ID"));
            case "serviceDefaultProducts": return defaultProducts(p.get("PACKAGE_ID"));
            case "serviceProductList": return products(partCategory(p.get("PART_CAT_ID")), false);
            // booking
            case "CenterLocations": return data.get("centres");
            case "BookingTimeSlots": return slots(number(p.get("EMC_LINE_TYPE_ID")), true);
            case "BookedTimeSlots":
            case "BookedTimeSlotsForMobileVan": return booked(number(p.get("EMC_LINE_TYPE_ID")), p.get("LOCATION_ID"), day(p.get("BOOKING_DATE")));
            case "BookingPost":
            case "individualBooking": return book(p);
            case "BookingPostWithPckgDetail": return addLine(booking(p.get("PARM_BOOKING_DET_ID")), p.get("PARM_PRODUCT_ID"), p.get("PARM_TC_AMOUNT"));
            case "myLastBooking": return rows(booking(p.get("EMC_BOOKING_DET_ID")));
            case "myBookings": return myBookings(user(p.get("GET_APP_USER_ID")), p.get("SERVICE_TYPE_ID"), number(p.get("EMC_SER_LIN_TYPE_ID")));
            case "History": return history(user(p.get("GET_APP_USER_ID")), vehicle(p.get("GET_PARTY_ASSET_ID")));
            // rescheduling and the earlier booking screens
            case "LocationCar": return locations();
            case "CarWashesTiming": return p.containsKey("CatId") ? freeSlots(number(p.get("CatId")), p.get("LocationId"), day(p.get("Date"))) : slots(2, false);
            case "MaintenanceTimes": return slots(1, false);
            case "PartsMaintenanceTime": return slots(3, false);
            case "BookingCar": return bookByCategory(p);
            case "UpdateBookingReschedule": return route.startsWith("GET") ? rescheduleDetails(booking(p.get("id"))) : reschedule(booking(p.get("id")), p);
            // loyalty card and SMS
            case "CardBalance": return cardBalance(userByMobile(s(b, "CELLNO")));
            case "CardHistory": return cardHistory(s(b, "CARDNO"));
            case "sendSMS": return sendSms(p.get("toNum"), p.get("sms"));
            default: return 404;
        }
    }

    // ---- accounts and profile

    private User newUser(String name, String mobile, String password, String email, String address, String city) {
        User u = new User();
        u.id = users.size() + 1;
        u.name = name;
        u.mobile = mobile;
        u.password = password;
        u.email = email;
        u.address = address;
        u.city = city;
        u.cardType = "Loyalty";
        u.cardNo = String.format("5041%012d", u.id);
        users.add(u);
        return u;
    }

    private Object login(String mobile, String password) {
        User u = userByMobile(mobile);
        if (u == null || !u.password.equals(password)) {
            return 401;
        }
        return row("User_ID", u.id + ".0", "Email", u.email, "UserName", u.name, "Mobile", u.mobile, "Card_Type", u.cardType);
    }

    private Object signUp(JsonObject b) {
        String mobile = s(b, "PARM_MOBILE"), email = s(b, "PARM_EMAIL"), error = "";
        if (mobile.length() < 4 || s(b, "PARM_PASSWORD").isEmpty() || s(b, "PARM_USER_FULL_NAME").isEmpty()) {
            error = "Name, mobile number and password are needed";
        } else if (userByMobile(mobile) != null) {
            error = "This mobile number is registered already";
        } else if (userByEmail(email) != null) {
            error = "This e-mail is registered already";
        }
        if (!error.isEmpty()) {
            return row("PARM_APP_USER_ID", "", "PARM_ERROR_MESSAGE", error);
        }
        User u = newUser(s(b, "PARM_USER_FULL_NAME"), mobile, s(b, "PARM_PASSWORD"), email, s(b, "PARM_CUST_ADDRESS"), s(b, "PARM_CITY_ID"));
        return row("PARM_APP_USER_ID", String.valueOf(u.id), "PARM_ERROR_MESSAGE", "");
    }

    private Object modifyProfile(JsonObject b) {
        User u = user(s(b, "PARM_APP_USER_ID"));
        User holder = userByMobile(s(b, "PARM_MOBILE"));
        boolean ok = u != null && (holder == null || holder == u) && !s(b, "PARM_USER_FULL_NAME").isEmpty();
        if (ok) {
            u.name = s(b, "PARM_USER_FULL_NAME");
            u.mobile = s(b, "PARM_MOBILE");
            u.email = s(b, "PARM_EMAIL");
            u.address = s(b, "PARM_CUST_ADDRESS");
            if (!s(b, "PARM_CITY_ID").isEmpty()) {
                u.city = s(b, "PARM_CITY_ID");
            }
        }
        return row("pARM_CUSTOMER_CAT", s(b, "PARM_CUSTOMER_CAT"), "pARM_MOBILE", s(b, "PARM_MOBILE"), "pARM_EMAIL", s(b, "PARM_EMAIL"),
                "pARM_USER_FULL_NAME", s(b, "PARM_USER_FULL_NAME"), "pARM_CUST_ADDRESS", s(b, "PARM_CUST_ADDRESS"),
                "pARM_CITY_ID", s(b, "PARM_CITY_ID"), "pARM_APP_USER_ID", ok ? String.valueOf(u.id) : "");
    }

    private Object profile(User u) {
        if (u == null) {
            return 404;
        }
        return row("BL_USER_FULL_NAME", u.name, "USER_NAME", u.mobile, "EMAIL", u.email, "BL_ADDRESS", u.address, "GET_CITY_ID", u.city + ".0");
    }

    private Object counts(User u) {
        if (u == null) {
            return 404;
        }
        String last = "None";
        int count = 0;
        for (Booking bk : bookings) {
            if (bk.userId == u.id) {
                count++;
                last = bk.date.compareTo(last) > 0 || last.equals("None") ? bk.date : last;
            }
        }
        List<Object> list = new ArrayList<>();
        list.add(row("BOOKING_COUNT", String.valueOf(count), "GET_APP_USER_ID", String.valueOf(u.id), "LAST_VISIT", last,
                "NO_OF_ASSETS", String.valueOf(vehiclesOf(u).size())));
        return list;
    }

    /** The customer's spending: the sum of the totals of the bookings made. */
    private Object wallet(User u) {
        if (u == null) {
            return 404;
        }
        BigDecimal total = BigDecimal.ZERO;
        for (Booking bk : bookings) {
            if (bk.userId == u.id) {
                total = total.add(new BigDecimal(bk.amount));
            }
        }
        return row("Total_Amount", total.toPlainString());
    }

    // ---- vehicles

    private Vehicle newVehicle(int userId, String reg, String model) {
        Vehicle v = new Vehicle();
        v.id = vehicles.size() + 1;
        v.userId = userId;
        v.reg = reg;
        v.model = model;
        vehicles.add(v);
        return v;
    }

    private List<Object> makes() {
        List<Object> list = new ArrayList<>();
        for (JsonElement m : data.getAsJsonArray("makes")) {
            list.add(row("MAKE_ID", s(m.getAsJsonObject(), "MAKE_ID"), "MAKE_DESC", s(m.getAsJsonObject(), "MAKE_DESC")));
        }
        return list;
    }

    private List<Object> models(String makeId) {
        List<Object> list = new ArrayList<>();
        for (JsonElement m : data.getAsJsonArray("makes")) {
            if (s(m.getAsJsonObject(), "MAKE_ID").equals(makeId)) {
                for (JsonElement model : m.getAsJsonObject().getAsJsonArray("models")) {
                    list.add(row("PARTY_ASSET_LIST_ID", s(model.getAsJsonObject(), "PARTY_ASSET_LIST_ID"), "BL_ASSET_DESC", s(model.getAsJsonObject(), "BL_ASSET_DESC")));
                }
            }
        }
        return list;
    }

    /** The model with the given id, with its make's description added; null when unknown. */
    private JsonObject model(String id) {
        JsonObject placeholder = data.getAsJsonObject("placeholderModel");
        if (s(placeholder, "PARTY_ASSET_LIST_ID").equals(id)) {
            return placeholder;
        }
        for (JsonElement m : data.getAsJsonArray("makes")) {
            for (JsonElement model : m.getAsJsonObject().getAsJsonArray("models")) {
                if (s(model.getAsJsonObject(), "PARTY_ASSET_LIST_ID").equals(id)) {
                    JsonObject found = model.getAsJsonObject().deepCopy();
                    found.addProperty("MAKE_DESC", s(m.getAsJsonObject(), "MAKE_DESC"));
                    return found;
                }
            }
        }
        return null;
    }

    private List<Object> vehiclesOf(User u) {
        List<Object> list = new ArrayList<>();
        for (Vehicle v : vehicles) {
            if (u != null && v.userId == u.id && v.active) {
                JsonObject m = model(v.model);
                list.add(row("VEHICLE_CAT_ID", s(m, "VEHICLE_CAT_ID") + ".0", "PARTY_ASSET_LIST_ID", v.model, "GET_PARTY_ASSET_ID", String.valueOf(v.id),
                        "REG_NO", v.reg, "MAKE_DESC", s(m, "MAKE_DESC"), "MODLE_DESC", s(m, "BL_ASSET_DESC")));
            }
        }
        return list;
    }

    private Object addVehicle(JsonObject b) {
        User u = user(s(b, "PARM_APP_USER_ID"));
        String reg = s(b, "PARM_REG_NO"), error = "";
        if (u == null) {
            error = "Customer not found";
        } else if (model(s(b, "PARM_ASSET_LIST_ID")) == null) {
            error = "Please select the model";
        } else if (reg.isEmpty() || vehicleByReg(reg) != null) {
            error = "This registration number is registered already";
        }
        if (!error.isEmpty()) {
            return row("PARM_PARTY_ASSET_ID", "", "PARM_ERROR_MESSAGE", error);
        }
        return row("PARM_PARTY_ASSET_ID", String.valueOf(newVehicle(u.id, reg, s(b, "PARM_ASSET_LIST_ID")).id), "PARM_ERROR_MESSAGE", "");
    }

    private Object updateVehicle(JsonObject b) {
        Vehicle v = vehicle(s(b, "PARM_PARTY_ASSET_ID"));
        if (v == null || !v.active || !v.model.equals(s(b, "PARM_ASSET_FROM_LIST_ID")) || model(s(b, "PARM_ASSET_TO_LIST_ID")) == null) {
            return 0;
        }
        v.model = s(b, "PARM_ASSET_TO_LIST_ID");
        return 1;
    }

    private Object deactivate(Vehicle v) {
        if (v == null || !v.active) {
            return "0.0";
        }
        v.active = false;
        return "1.0";
    }

    // ---- catalogue

    private List<Object> packages(String serviceType, String category) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("packages")) {
            JsonObject pk = e.getAsJsonObject();
            if (s(pk, "SERVICE_TYPE_ID").equals(serviceType) && s(pk, "VEHICLE_CAT_ID").equals(category)) {
                list.add(row("PACKAGE_ID", s(pk, "PACKAGE_ID"), "PACKAGE_DESC", s(pk, "PACKAGE_DESC"), "SERVICE_TYPE_ID", serviceType,
                        "VEHICLE_CAT_ID", category, "VEHICLE_CAT_DESC", s(data.getAsJsonObject("vehicleCategories"), category), "PRICE", s(pk, "PRICE")));
            }
        }
        return list;
    }

    private List<Object> individuals(String serviceType, String category) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("individuals")) {
            JsonObject in = e.getAsJsonObject();
            if (s(in, "SERVICE_TYPE_ID").equals(serviceType)) {
                list.add(row("PACKAGE_ID", s(in, "PACKAGE_ID"), "PACKAGE_DESC", s(in, "PACKAGE_DESC"), "DIS_PCKG_DESC", s(in, "DIS_PCKG_DESC"),
                        "VEHICLE_CAT_ID", category, "PRICE", s(in, "PRICE")));
            }
        }
        return list;
    }

    private List<Object> defaultProducts(String packageId) {
        List<Object> list = new ArrayList<>();
        JsonObject pk = byKey("packages", "PACKAGE_ID", packageId);
        if (pk != null && pk.has("parts")) {
            for (JsonElement part : pk.getAsJsonArray("parts")) {
                list.addAll(products(partCategory(part.getAsString()), true));
            }
        }
        return list;
    }

    /** The products of a part category, or only its first (the default) with the category named. */
    private List<Object> products(JsonObject category, boolean defaultOnly) {
        List<Object> list = new ArrayList<>();
        if (category != null) {
            for (JsonElement e : category.getAsJsonArray("products")) {
                JsonObject pr = e.getAsJsonObject();
                Map<String, Object> r = row("BL_PRODUCT_DESC", s(pr, "BL_PRODUCT_DESC"), "PRICE", s(pr, "PRICE"), "GET_PRODUCT_ID", s(pr, "GET_PRODUCT_ID"));
                if (defaultOnly) {
                    r.put("PART_CAT", s(category, "PART_CAT"));
                    r.put("PART_CAT_ID", s(category, "PART_CAT_ID"));
                    list.add(r);
                    break;
                }
                list.add(r);
            }
        }
        return list;
    }

    private JsonObject partCategory(String id) {
        return byKey("partCategories", "PART_CAT_ID", id);
    }

    /** The name of a package or single service id, or null for a part's product. */
    private String productName(String id) {
        JsonObject found = byKey("packages", "PACKAGE_ID", id);
        found = found != null ? found : byKey("individuals", "PACKAGE_ID", id);
        return found == null ? null : s(found, "PACKAGE_DESC");
    }

    // ---- booking

    private JsonArray slotNames(int line) {
        JsonArray names = data.getAsJsonObject("timeSlots").getAsJsonArray(String.valueOf(line));
        return names == null ? new JsonArray() : names;
    }

    /** A line type's slots, as the new booking screen (BookingTimeSlots) or the earlier ones read them. */
    private List<Object> slots(int line, boolean current) {
        List<Object> list = new ArrayList<>();
        JsonArray names = slotNames(line);
        for (int sr = 1; sr <= names.size(); sr++) {
            String name = names.get(sr - 1).getAsString();
            list.add(current ? row("SR_NO", String.valueOf(sr), "BL_SLOT_DESC", name, "EMC_LINE_DET_ID", String.valueOf(line),
                    "EMC_SER_TIME_SLOT_ID", String.valueOf(line * 100 + sr)) : row("ID", sr, "TimePeriod", name));
        }
        return list;
    }

    private Booking taken(int line, String location, String date, int slot, Booking except) {
        for (Booking bk : bookings) {
            if (bk != except && bk.line == line && bk.location.equals(location) && bk.date.equals(date) && bk.slot == slot) {
                return bk;
            }
        }
        return null;
    }

    private List<Object> booked(int line, String location, String date) {
        List<Object> list = new ArrayList<>();
        for (int sr = 1; sr <= slotNames(line).size(); sr++) {
            if (taken(line, location, date, sr, null) != null) {
                list.add(row("SR_NO", String.valueOf(sr), "BL_SLOT_DESC", slotNames(line).get(sr - 1).getAsString()));
            }
        }
        return list;
    }

    private List<Object> freeSlots(int line, String location, String date) {
        List<Object> list = new ArrayList<>();
        for (int sr = 1; sr <= slotNames(line).size(); sr++) {
            if (taken(line, location, date, sr, null) == null) {
                list.add(row("ID", sr, "TimePeriod", slotNames(line).get(sr - 1).getAsString()));
            }
        }
        return list;
    }

    /** Makes a booking unless its slot is taken or a part of it is unknown; answers the id as "N.0". */
    private Object newBooking(User u, Vehicle v, String reg, String vehicleDesc, String location, int line, int slot, String date) {
        if (u == null || (v != null && v.userId != u.id) || byKey("centres", "LOCATION_ID", location) == null
                || slot < 1 || slot > slotNames(line).size() || date == null) {
            return 400;
        }
        if (taken(line, location, date, slot, null) != null) {
            return 409;
        }
        Booking bk = new Booking();
        bk.id = bookings.size() + 1;
        bk.userId = u.id;
        bk.vehicleId = v == null ? null : String.valueOf(v.id);
        bk.reg = v == null ? reg : v.reg;
        bk.vehicleDesc = v == null ? vehicleDesc : s(model(v.model), "MAKE_DESC") + " " + s(model(v.model), "BL_ASSET_DESC");
        bk.location = location;
        bk.line = line;
        bk.slot = slot;
        bk.date = date;
        bookings.add(bk);
        return bk;
    }

    private Object book(Map<String, String> p) {
        int slotId = number(p.get("PARM_SER_TIME_SLOT_ID")), line = number(p.get("PARM_LINE_DET_ID"));
        if (line < 1 || line > 4 || line != slotId / 100 || !SERVICE_OF_LINE[line].equals(p.get("PARM_SERVICE_TYPE_ID"))) {
            return 400;
        }
        Object made = newBooking(user(p.get("PARM_APP_USER_ID")), vehicle(p.get("PARM_PARTY_ASSET_ID")), null, null,
                p.get("PARM_LOCATION_ID"), line, slotId % 100, day(p.get("PARM_BOOK_DATE")));
        if (!(made instanceof Booking)) {
            return made;
        }
        Booking bk = (Booking) made;
        bk.lat = p.get("PARM_CORD_LAT");
        bk.lng = p.get("PARM_CORD_LNG");
        bk.serviceString = p.get("PARM_SERVICE_STRING");
        return bk.id + ".0";
    }

    /** The earlier screens' booking: category 1, 2 or 3 is the line type and timeId the slot number. */
    private Object bookByCategory(Map<String, String> p) {
        User u = user(p.get("CustomerID"));
        Object made = newBooking(u, u == null ? null : vehicleOf(u, p.get("RegNo")), p.get("RegNo"), p.get("SubMake"),
                p.get("Location"), number(p.get("CatId")), number(p.get("timeId")), day(p.get("Date")));
        if (!(made instanceof Booking)) {
            return made;
        }
        Booking bk = (Booking) made;
        if (productName(p.get("PackageId")) != null) {
            bk.products.add(p.get("PackageId"));
        }
        return bk.id + ".0";
    }

    private Object addLine(Booking bk, String product, String amount) {
        if (bk == null || product == null || product.isEmpty()) {
            return 400;
        }
        bk.products.add(product);
        bk.amount = new BigDecimal(amount).toPlainString();
        return String.valueOf(bk.products.size());
    }

    private List<Object> rows(Booking bk) {
        List<Object> list = new ArrayList<>();
        if (bk != null) {
            List<String> names = new ArrayList<>();
            for (String product : bk.products) {
                String name = productName(product);
                if (name != null) {
                    names.add(name);
                }
            }
            String packages = !names.isEmpty() ? String.join(", ", names)
                    : bk.serviceString != null ? bk.serviceString : s(data.getAsJsonObject("lineTypes"), String.valueOf(bk.line));
            list.add(row("EMC_BOOKING_DET_ID", String.valueOf(bk.id), "BL_ASSET_DESC", bk.vehicleDesc, "PACKAGE_DESC", packages,
                    "BOOKING_DATE", bk.date + "T00:00:00", "LOCATION_DESC", s(byKey("centres", "LOCATION_ID", bk.location), "LOCATION_DESC"),
                    "BL_SLOT_DESC", slotNames(bk.line).get(bk.slot - 1).getAsString(), "REG_NO", bk.reg));
        }
        return list;
    }

    private List<Object> myBookings(User u, String serviceType, int line) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; line >= 1 && line <= 4 && i < bookings.size(); i++) {
            Booking bk = bookings.get(i);
            if (u != null && bk.userId == u.id && bk.line == line && SERVICE_OF_LINE[line].equals(serviceType)) {
                list.addAll(rows(bk));
            }
        }
        return list;
    }

    private Object history(User u, Vehicle v) {
        return u == null || v == null || v.userId != u.id ? new JsonArray() : v.history;
    }

    // ---- rescheduling

    private List<Object> locations() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("centres")) {
            list.add(row("LocationID", number(s(e.getAsJsonObject(), "LOCATION_ID")), "LocationName", s(e.getAsJsonObject(), "LOCATION_DESC")));
        }
        return list;
    }

    private Object rescheduleDetails(Booking bk) {
        if (bk == null) {
            return 404;
        }
        return row("UserName", user(String.valueOf(bk.userId)).name, "PackageId", bk.products.isEmpty() ? "0" : bk.products.get(0),
                "CustomerID", String.valueOf(bk.userId), "SubMake", bk.vehicleDesc, "RegNo", bk.reg);
    }

    /** Moves a booking to another date, slot (TimeId, the slot number) and centre. */
    private Object reschedule(Booking bk, Map<String, String> p) {
        String date = day(p.get("DateTimeStamp")), location = String.valueOf(number(p.get("Location")));
        int slot = number(p.get("TimeId"));
        if (bk == null || date == null || byKey("centres", "LOCATION_ID", location) == null || slot < 1 || slot > slotNames(bk.line).size()) {
            return 400;
        }
        if (taken(bk.line, location, date, slot, bk) != null) {
            return 409;
        }
        bk.date = date;
        bk.slot = slot;
        bk.location = location;
        return "1";
    }

    // ---- loyalty card and SMS

    private List<Object> cardBalance(User u) {
        List<Object> list = new ArrayList<>();
        if (u != null) {
            for (JsonElement e : data.getAsJsonArray("cardOffers")) {
                String offer = s(e.getAsJsonObject(), "Offer_Desc");
                int used = 0;
                for (JsonObject use : u.cardUse) {
                    used += s(use, "Offer_Desc").equals(offer) ? 1 : 0;
                }
                list.add(row("CR_NO", u.cardNo, "Offer_Desc", offer, "Offer_Avail", String.valueOf(used), "Offer_Limit", s(e.getAsJsonObject(), "Offer_Limit")));
            }
        }
        return list;
    }

    private List<Object> cardHistory(String cardNo) {
        List<Object> list = new ArrayList<>();
        for (User u : users) {
            if (u.cardNo.equals(cardNo)) {
                for (JsonObject use : u.cardUse) {
                    list.add(row("Date", s(use, "Date"), "Avail", "1", "Offer_Desc", s(use, "Offer_Desc")));
                }
            }
        }
        return list;
    }

    private Object sendSms(String to, String text) {
        sms.add(to + ": " + text);
        System.out.println("SMS to " + to + ": " + text);
        return "\"OK\"";
    }

    // ---- lookups and helpers

    private User user(String id) {
        return byId(users, id);
    }

    private User userByMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private User userByEmail(String email) {
        for (User u : users) {
            if (email != null && !email.isEmpty() && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private Vehicle vehicle(String id) {
        return byId(vehicles, id);
    }

    private Vehicle vehicleByReg(String reg) {
        for (Vehicle v : vehicles) {
            if (v.active && v.reg.equalsIgnoreCase(reg)) {
                return v;
            }
        }
        return null;
    }

    private Vehicle vehicleOf(User u, String reg) {
        Vehicle v = vehicleByReg(reg == null ? "" : reg);
        return v != null && v.userId == u.id ? v : null;
    }

    private Booking booking(String id) {
        return byId(bookings, id);
    }

    /** Ids count from 1 in the order the entries were made; null when there is no such entry. */
    private static <T> T byId(List<T> list, String id) {
        int n = number(id);
        return n >= 1 && n <= list.size() ? list.get(n - 1) : null;
    }

    private JsonObject byKey(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (s(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** An id as the app sends it ("12", "12.0" or "1.2E1"); -1 when it is none. */
    private static int number(String text) {
        try {
            return new BigDecimal(text.trim()).intValue();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** A date sent as yyyy-MM-dd or yyyy-M-d, as yyyy-MM-dd; null when it is none. */
    private static String day(String text) {
        String[] parts = text == null ? new String[0] : text.trim().split("-");
        if (parts.length != 3) {
            return null;
        }
        return String.format("%04d-%02d-%02d", number(parts[0]), number(parts[1]), number(parts[2]));
    }

    private static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> p = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                    // a value that is not percent-encoded is kept as it came
                }
                p.put(key, value.trim());
            }
        }
        return p;
    }
}
