// Stand-in for the salon's web service, for running and testing the app here.
// This class holds the service's data in memory (loaded from stubs/webservice/seed.json) and
// answers each call the app makes. StubWebService does the HTTP side.
package stubs.webservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class StubData {

    static final String BASE = "https://forms-portal.example/";
    /** The S3 bucket that the login's s3_data names; StubWebService answers its calls. */
    static final String BUCKET = "stub-bucket";
    static final String BUCKET_REGION = "us-east-1";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Month and day with or without a leading zero: the app's date picker writes "6-9-2015". */
    private static final DateTimeFormatter BIRTHDAY = DateTimeFormatter.ofPattern("M-d-yyyy");
    /** Dates as the seed writes them. */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM-dd-yyyy");
    private static final DateTimeFormatter APPT = DateTimeFormatter.ofPattern("MMM dd, yyyy hh:mm a", Locale.US);
    /** Roles that only see their own appointments and get no access to client profiles. */
    private static final List<String> LIMITED_ROLES = List.of("employee", "massagetherapist");

    /** A file handed out by the service. */
    static final class FileReply {
        final String type;
        final byte[] bytes;

        FileReply(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final Map<String, JsonObject> forms = new LinkedHashMap<>();
    private final List<JsonObject> salons = new ArrayList<>();
    private final List<JsonObject> submissions = new ArrayList<>();
    private final List<JsonObject> passes = new ArrayList<>();
    private final Map<String, FileReply> files = new HashMap<>();
    private final List<String> bucketKeys = new ArrayList<>();
    private final Map<String, String> resetTokens = new HashMap<>();
    private int nextClientId = 10001;
    private int nextEntry = 1;
    private int nextUpload = 1;

    /**
     * Seeded submissions go through record() just as live ones do, so the clients' profile fields,
     * the minor flags and the completed-category PDFs are rebuilt from the seed each time the stub
     * starts, and none of them survive a restart.
     */
    StubData(JsonObject seed) {
        for (JsonElement f : seed.getAsJsonArray("forms")) {
            JsonObject form = normalizeForm(f.getAsJsonObject().deepCopy());
            forms.put(s(form, "form_id"), form);
        }
        for (JsonElement e : seed.getAsJsonArray("salons")) {
            JsonObject salon = e.getAsJsonObject().deepCopy();
            salons.add(salon);
            for (JsonElement c : salon.getAsJsonArray("clients")) {
                nextClientId = Math.max(nextClientId, Integer.parseInt(s(c.getAsJsonObject(), "client_id")) + 1);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("submissions")) {
            JsonObject sub = e.getAsJsonObject();
            Map<String, String> p = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> kv : sub.getAsJsonObject("params").entrySet()) {
                p.put(kv.getKey(), kv.getValue().getAsString());
            }
            for (String k : List.of("salon_id", "client_id", "staff_id", "form_id")) p.put(k, s(sub, k));
            JsonObject salon = salon(s(sub, "salon_id"));
            record(salon, client(salon, s(sub, "client_id")), forms.get(s(sub, "form_id")), p, s(sub, "added_on"));
        }
    }

    // ------------------------------------------------------------------ routing

    /** Answers one request: a JsonObject for the API calls, a FileReply for files, null when unknown. */
    synchronized Object route(String path, Map<String, String> p, StubWebService.Upload upload) {
        List<String> seg = new ArrayList<>();
        for (String x : path.split("/")) if (!x.isEmpty()) seg.add(x);
        if (seg.isEmpty()) return null;
        String head = seg.get(0);
        String arg = seg.size() > 1 ? seg.get(1) : "";
        String arg2 = seg.size() > 2 ? String.join("/", seg.subList(2, seg.size())) : "";
        switch (head) {
            case "wssaloninfo":
                return arg.equals("serverUrl") ? serverUrl(arg2) : null;
            case "wsIntakeForms2Cache_New":
                return api(arg, p, upload);
            case "wsprovider":
                if (arg.equals("appointments") || arg.equals("appointments_intake")) return appointments(p, arg2);
                return arg.equals("forgotpassword") ? forgotPassword(arg2) : null;
            case "ws_IntakeFormsOnAppLoginPage":
                return arg.equals("getIntakeFormHelpGallery") ? helpGallery() : null;
            case "wsApis":
                return arg.equals("syncDataToplus") ? syncDataToPlus(arg2) : null;
            case "images":
            case "help":
            case "uploads":
            case "pdfs":
                return file(head, String.join("/", seg.subList(1, seg.size())));
            default:
                return null;
        }
    }

    private JsonObject api(String method, Map<String, String> p, StubWebService.Upload upload) {
        switch (method) {
            case "stafflogin": return staffLogin(p);
            case "getIntakeFormData": return formData(p, false);
            case "getclientFormData": return formData(p, true);
            case "receiveData": return submit(p, true);
            case "updateIntakeData": return submit(p, false);
            case "saveintakesignature": return saveUpload(p, upload);
            case "staff_login_by_passcode": return passcode(p);
            case "getClientDetailsbyName": return clientDetails(p);
            case "getclientnames": return clientNames(p);
            case "getIntakeHistoryNew": return completedCategories(p);
            case "getIntakeHistory": return formHistory(p);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ login and staff

    private JsonObject serverUrl(String accountNumber) {
        JsonObject salon = salonByAccount(accountNumber.trim());
        if (salon == null) return fail("Invalid account number.");
        return obj("status", true, "message", "", "base_url", BASE, "salon_name", s(salon, "salon_name"));
    }

    private JsonObject staffLogin(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        String password = p.getOrDefault("password", "");
        String account = first(p, "salon_code", "saloncode", "salonCode", "account_number").trim();
        JsonObject salon = account.isEmpty() ? null : salonByAccount(account);
        if (!account.isEmpty() && salon == null) return fail("Invalid account number.");
        for (JsonObject sa : salon != null ? List.of(salon) : salons) {
            for (JsonObject st : list(sa, "staff")) {
                String pw = s(st, "password");
                if (s(st, "email").equalsIgnoreCase(email) && (pw.equals(password) || pw.equals(password.trim()))) {
                    return loginReply(sa, st);
                }
            }
        }
        return fail("Invalid email or password.");
    }

    private JsonObject loginReply(JsonObject salon, JsonObject staff) {
        String sid = s(salon, "salon_id");
        JsonArray formList = new JsonArray();
        for (JsonObject f : salonForms(salon)) {
            formList.add(obj("salon_id", sid, "module_id", s(f, "module_id"), "form_type_id", s(f, "form_type_id"),
                    "salon_form_form_type", s(f, "form_name"), "salon_form_id", s(f, "form_id"),
                    "is_only_staff_access", f.get("is_only_staff_access").getAsBoolean(), "show_form", "1"));
        }
        JsonArray cats = new JsonArray();
        for (JsonObject c : list(salon, "categories")) {
            cats.add(obj("salon_id", sid, "module_id", s(salon, "module_id"), "cat_id", s(c, "cat_id"),
                    "category_name", s(c, "category_name"), "category_in_type", s(c, "category_in_type"),
                    "forms", categoryForms(c)));
        }
        JsonArray codes = new JsonArray();
        for (JsonObject st : list(salon, "staff")) {
            codes.add(obj("staff_id", s(st, "staff_id"), "staff_passcode", s(st, "passcode")));
        }
        // The S3 credentials here are fixed placeholder strings, and the bucket they name is
        // answered in memory: StubWebService passes its objects to putObject, and they are served
        // back under BASE + "uploads/".
        JsonObject s3 = obj("AMAZON_ACCESS_KEY", "stub-access-key", "AMAZON_SECRET_KEY", "stub-secret-key",
                "AMAZON_BUCKET", BUCKET, "AMAZON_IMAGE_URL", BASE + "uploads/");
        return obj("status", true, "message", "Login successful.", "staff_id", s(staff, "staff_id"),
                "staff_name", s(staff, "name"), "owner_employee", s(staff, "role"), "salon_id", sid,
                "salon_name", s(salon, "salon_name"), "logo", BASE + "images/logo_" + sid + ".png",
                "intake_form_version", s(salon, "intake_form_version"),
                "is_category", bool(salon, "is_category"), "is_amazing_lash", bool(salon, "is_amazing_lash"),
                "is_wellbiz", bool(salon, "is_wellbiz"), "connection_speed_image_url", BASE + "images/speed_probe.png",
                "s3_data", s3, "forms", formList, "forms_categories", cats,
                "staff_passcodes", codes);
    }

    private JsonObject passcode(Map<String, String> p) {
        JsonObject salon = salon(p.get("salon_id"));
        String code = p.getOrDefault("passcode", "").trim();
        if (salon != null && !code.isEmpty()) {
            for (JsonObject st : list(salon, "staff")) {
                if (s(st, "passcode").equals(code)) {
                    boolean limited = LIMITED_ROLES.contains(s(st, "role").toLowerCase(Locale.ROOT));
                    return obj("status", true, "message", "Staff verified.", "data", obj("staff_id", s(st, "staff_id"),
                            "staff_name", s(st, "name"), "owner_employee", s(st, "role"),
                            "access_to_clients_profile", limited ? "0" : "1"));
                }
            }
        }
        return fail("Please enter valid Staff Passcode.");
    }

    private JsonObject forgotPassword(String email) {
        String e = email.trim();
        for (JsonObject salon : salons) {
            for (JsonObject st : list(salon, "staff")) {
                if (!e.isEmpty() && s(st, "email").equalsIgnoreCase(e)) {
                    // The reply says that instructions were sent, but the stub only keeps a random
                    // token per email in resetTokens, which state() shows. Nothing leaves the stub
                    // and the token is never checked anywhere.
                    resetTokens.put(s(st, "email"), UUID.randomUUID().toString());
                    return obj("Forgotpassword", obj("status", true,
                            "message", "Password reset instructions have been sent to " + s(st, "email") + "."));
                }
            }
        }
        return obj("Forgotpassword", obj("status", false, "message", "This email address is not registered with us."));
    }

    // ------------------------------------------------------------------ forms

    private JsonObject formData(Map<String, String> p, boolean withClient) {
        JsonObject salon = salon(p.get("salon_id"));
        if (salon == null) return fail("Invalid salon.");
        JsonObject form = salonForm(salon, p.get("form_id"));
        if (form == null) return fail("Form not found.");
        JsonObject client = withClient ? client(salon, p.get("client_id")) : null;
        JsonObject entry = null;
        String uid = p.getOrDefault("uniqueEntryId", "");
        if (client != null) {
            for (JsonObject sub : entries(salon, s(client, "client_id"), s(form, "form_id"))) {
                if (uid.isEmpty() || s(sub, "uniqueEntryId").equals(uid)) {
                    entry = sub;
                    break;
                }
            }
            if (!uid.isEmpty() && entry == null) return fail("This entry was not found.");
        }
        JsonObject data = obj("form_id", s(form, "form_id"), "form_name", s(form, "form_name"),
                "form_type_id", s(form, "form_type_id"), "module_id", s(form, "module_id"),
                "sections", form.getAsJsonArray("sections").deepCopy());
        if (client != null) fillAnswers(data, entry == null ? null : entry.getAsJsonObject("answers"), client);
        // "Today's date" questions get today, except in a past entry shown from the history
        for (JsonObject q : questions(data)) {
            if (s(q, "type").equals("13") && uid.isEmpty()) q.addProperty("answer", LocalDate.now().format(DATE));
        }
        JsonObject reply = obj("status", true, "message", "", "web_link", "", "data", data);
        if (entry != null) reply.addProperty("uniqueEntryId", s(entry, "uniqueEntryId"));
        return reply;
    }

    /** Puts a client's stored answers into a copy of the form; with none stored, the client's profile fields. */
    private void fillAnswers(JsonObject data, JsonObject answers, JsonObject client) {
        for (JsonObject q : questions(data)) {
            String stored = answers == null ? profileValue(client, s(q, "name")) : s(answers, s(q, "id"));
            JsonObject split = parseObject(stored);
            JsonArray subs = q.getAsJsonArray("sub_fields");
            if (split != null && split.has("parent") && subs.size() > 0) {
                q.addProperty("answer", s(split, "parent"));
                for (JsonElement sf : subs) {
                    JsonObject f = sf.getAsJsonObject();
                    f.addProperty("answer", s(split, s(f, "label")));
                }
            } else {
                q.addProperty("answer", stored);
            }
        }
    }

    private static String profileValue(JsonObject client, String name) {
        String full = s(client, "name");
        int sp = full.indexOf(' ');
        switch (name) {
            case "Name": return full;
            case "FirstName": return sp < 0 ? full : full.substring(0, sp);
            case "LastName": return sp < 0 ? "" : full.substring(sp + 1);
            case "EmailAddress": return s(client, "email");
            case "Birthday": case "Address1": case "Address2": case "City": case "State": case "ZipCode": case "PregnantDueDate":
                return s(client, name);
            default: return "";
        }
    }

    // ------------------------------------------------------------------ submissions

    private JsonObject submit(Map<String, String> p, boolean newClient) {
        JsonObject salon = salon(p.get("salon_id"));
        String givenId = p.getOrDefault("client_id", "0");
        if (salon == null) return submitFail("Invalid salon.", givenId);
        JsonObject form = salonForm(salon, p.get("form_id"));
        if (form == null) return submitFail("Form not found.", givenId);
        String[] who = identity(form, p);
        // receiveData also takes later forms of a client it made: a known client id is kept
        JsonObject client = client(salon, givenId);
        if (newClient && client == null) {
            if (who[0].isEmpty()) return submitFail("Please enter the client's name.", "0");
            if (!"1".equals(p.get("submit_time"))) {
                JsonArray same = new JsonArray();
                for (JsonObject c : list(salon, "clients")) {
                    boolean sameName = s(c, "name").equalsIgnoreCase(who[0]);
                    boolean sameEmail = !who[1].isEmpty() && s(c, "email").equalsIgnoreCase(who[1]);
                    if (sameName || sameEmail) {
                        same.add(obj("client_id", s(c, "client_id"), "name", s(c, "name"), "email", s(c, "email")));
                    }
                }
                if (same.size() > 0) {
                    return obj("status", false, "alert", true, "message",
                            "A client with the same name or email already exists. Do you want to submit as a new client?",
                            "existingClientsInfo", same, "data", obj("client_id", "0", "client_name", who[0]));
                }
            }
            client = obj("client_id", String.valueOf(nextClientId++), "name", who[0], "email", who[1]);
            salon.getAsJsonArray("clients").add(client);
        } else if (client == null) {
            return submitFail("Client not found.", givenId);
        }
        JsonObject entry = record(salon, client, form, p, LocalDateTime.now().format(STAMP));
        String uniqueId = p.getOrDefault("unique_id", "").isEmpty() ? s(entry, "uniqueEntryId") : p.get("unique_id");
        return obj("status", true, "alert", false, "message", "Form submitted successfully.",
                "data", obj("client_id", s(client, "client_id"), "client_name", s(client, "name"),
                        "unique_id", uniqueId, "uniqueEntryId", s(entry, "uniqueEntryId"),
                        "updated_date", s(entry, "added_on")));
    }

    private static JsonObject submitFail(String message, String clientId) {
        return obj("status", false, "alert", false, "message", message, "data", obj("client_id", clientId));
    }

    /** The client's name and email from the answers, by the questions' mapping names. */
    private String[] identity(JsonObject form, Map<String, String> p) {
        String name = "", first = "", last = "", email = "";
        for (JsonObject q : questions(form)) {
            String a = plain(p.get(s(q, "id")));
            switch (s(q, "name")) {
                case "Name": name = a; break;
                case "FirstName": first = a; break;
                case "LastName": last = a; break;
                case "EmailAddress": email = a; break;
                default: break;
            }
        }
        if (name.isEmpty()) name = (first + " " + last).trim();
        return new String[]{name, email};
    }

    /** Stores one submission and updates the client's profile; completes a category pass on its last form. */
    private JsonObject record(JsonObject salon, JsonObject client, JsonObject form, Map<String, String> p, String when) {
        JsonObject answers = new JsonObject();
        for (Map.Entry<String, String> kv : p.entrySet()) {
            if (kv.getKey().matches("\\d+")) answers.addProperty(kv.getKey(), kv.getValue());
        }
        int n = nextEntry++;
        JsonObject entry = obj("id", String.valueOf(n), "uniqueEntryId", String.valueOf(700000 + n),
                "salon_id", s(salon, "salon_id"), "client_id", s(client, "client_id"),
                "staff_id", p.getOrDefault("staff_id", ""), "module_id", s(form, "module_id"),
                "form_id", s(form, "form_id"), "form_type_id", s(form, "form_type_id"),
                "added_on", when, "answers", answers);
        for (String k : List.of("app_version", "device_type", "unique_id", "intake_sent_uniqueid", "category_id", "category",
                "is_first_time", "is_last_form", "is_parent_guardian_mobile", "form_type")) {
            if (p.containsKey(k)) entry.addProperty(k, p.get(k));
        }
        submissions.add(entry);
        String[] who = identity(form, p);
        if (!who[0].isEmpty()) client.addProperty("name", who[0]);
        if (!who[1].isEmpty()) client.addProperty("email", who[1]);
        for (JsonObject q : questions(form)) {
            String key = s(q, "name");
            String a = plain(p.get(s(q, "id")));
            if (a.isEmpty()) continue;
            if (List.of("Address1", "Address2", "City", "State", "ZipCode", "PregnantDueDate", "Birthday").contains(key)) {
                client.addProperty(key, a);
            }
            if (key.equals("Birthday") && age(a) >= 0 && age(a) < 18) client.addProperty("is_minor", true);
        }
        if ("1".equals(p.get("is_last_form")) && !p.getOrDefault("category_id", "").isEmpty()) completePass(salon, client, entry, p);
        return entry;
    }

    private void completePass(JsonObject salon, JsonObject client, JsonObject last, Map<String, String> p) {
        String passId = first(p, "intake_sent_uniqueid", "unique_id");
        if (passId.isEmpty()) passId = s(last, "uniqueEntryId");
        String catId = p.get("category_id");
        String catName = p.getOrDefault("category", "");
        for (JsonObject c : list(salon, "categories")) if (s(c, "cat_id").equals(catId)) catName = s(c, "category_name");
        List<String> lines = new ArrayList<>();
        lines.add(s(salon, "salon_name") + " - " + catName);
        lines.add("Client: " + s(client, "name") + " (ID " + s(client, "client_id") + ")" + "   Email: " + s(client, "email"));
        lines.add("Completed: " + s(last, "added_on"));
        for (JsonObject sub : submissions) {
            boolean inPass = sub == last || (!passId.isEmpty() && passId.equals(s(sub, "intake_sent_uniqueid"))
                    && s(sub, "client_id").equals(s(client, "client_id")) && s(sub, "salon_id").equals(s(salon, "salon_id")));
            if (!inPass) continue;
            JsonObject form = forms.get(s(sub, "form_id"));
            lines.add("");
            lines.add("== " + s(form, "form_name").replace('_', ' ') + " (" + s(sub, "added_on") + ") ==");
            JsonObject answers = sub.getAsJsonObject("answers");
            for (JsonObject q : questions(form)) {
                if (!answers.has(s(q, "id"))) continue;
                String title = s(q, "title").replaceAll("<[^>]*>", "").trim();
                lines.add(title + ": " + s(answers, s(q, "id")));
            }
        }
        String pdfName = "category_" + s(salon, "salon_id") + "_" + s(client, "client_id") + "_" + passId.replaceAll("[^A-Za-z0-9]", "") + ".pdf";
        // The category PDF is built here from the stored answers and kept in memory only. A second
        // completion with the same salon, client and pass id produces the same name, so it
        // replaces both the file and the pass entry.
        files.put("pdfs/" + pdfName, new FileReply("application/pdf", StubAssets.pdf(lines)));
        String passKey = pdfName;
        passes.removeIf(x -> s(x, "pdf_name").equals(passKey));
        passes.add(obj("salon_id", s(salon, "salon_id"), "client_id", s(client, "client_id"), "cat_id", catId,
                "category_name", catName, "intake_sent_uniqueid", passId, "added_on", s(last, "added_on"),
                "pdf_name", pdfName, "pdf_url", BASE + "pdfs/" + pdfName));
    }

    private JsonObject saveUpload(Map<String, String> p, StubWebService.Upload upload) {
        if (upload == null || upload.bytes.length == 0) return obj("status", false, "message", "No file was received.", "url", "");
        String name = upload.fileName;
        if (name == null || name.isEmpty()) name = first(p, "file_name", "fileName", "name");
        name = name.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty() || name.startsWith(".")) name = "upload" + name;
        if (!name.contains(".")) name += upload.contentType.contains("png") ? ".png" : ".jpg";
        while (files.containsKey("uploads/" + name)) name = "u" + (nextUpload++) + "_" + name;
        // Uploads are kept in the in-memory files map. A name that is already taken gets a "u<n>_"
        // prefix instead of overwriting, so "a.png" becomes "u1_a.png", and then "u2_a.png" for
        // the next one after that.
        files.put("uploads/" + name, new FileReply(contentType(name, upload.contentType), upload.bytes));
        return obj("status", true, "message", "File uploaded.", "url", BASE + "uploads/" + name);
    }

    /** Stores an object of the S3 bucket; it is served at AMAZON_IMAGE_URL + key. */
    synchronized void putObject(String key, byte[] bytes) {
        files.put("uploads/" + key, new FileReply(contentType(key, ""), bytes));
        if (!bucketKeys.contains(key)) bucketKeys.add(key);
    }

    // ------------------------------------------------------------------ clients

    private JsonObject clientDetails(Map<String, String> p) {
        JsonObject salon = salon(p.get("salon_id"));
        if (salon == null) return fail("Invalid salon.");
        JsonObject client = client(salon, first(p, "id", "client_id"));
        if (client == null) {
            for (JsonObject c : list(salon, "clients")) {
                if (s(c, "name").equalsIgnoreCase(p.getOrDefault("client_name", "").trim())) client = c;
            }
        }
        if (client == null) return fail("Client not found.");
        String cid = s(client, "client_id");
        if ("true".equals(p.get("migrate_to_adult_form"))) client.addProperty("is_minor", false);
        boolean migrate = bool(client, "is_minor") && age(s(client, "Birthday")) >= 18;
        JsonArray formList = new JsonArray();
        for (JsonObject f : salonForms(salon)) {
            List<JsonObject> done = entries(salon, cid, s(f, "form_id"));
            formList.add(obj("form_name", s(f, "form_name"), "form_id", s(f, "form_id"), "module_id", s(f, "module_id"),
                    "form_type_id", s(f, "form_type_id"), "updated_date", done.isEmpty() ? "" : s(done.get(0), "added_on"),
                    "is_form_filled", !done.isEmpty(), "is_only_staff_access", f.get("is_only_staff_access").getAsBoolean()));
        }
        JsonArray cats = new JsonArray();
        for (JsonObject c : list(salon, "categories")) {
            JsonObject pass = latestPass(salon, cid, s(c, "cat_id"));
            cats.add(obj("cat_id", s(c, "cat_id"), "category_name", s(c, "category_name"),
                    "category_in_type", s(c, "category_in_type"), "module_id", s(salon, "module_id"),
                    "form_type_id", s(c, "category_in_type"), "form_name", s(c, "category_name"), "form_id", s(c, "cat_id"),
                    "forms", categoryForms(c), "updated_date", pass == null ? "" : s(pass, "added_on"),
                    "is_form_filled", pass != null, "is_only_staff_access", false));
        }
        JsonObject names = obj("name", s(client, "name"), "client_email", s(client, "email"), "email", s(client, "email"),
                "client_id", cid, "isclientid", "1");
        return obj("status", true, "message", "", "data", obj("client_names", names, "form_access", "1"),
                "forms", formList, "forms_categories", cats, "migrate_to_adult_form", migrate,
                "migrate_to_adult_form_alert_message", migrate
                        ? s(client, "name") + " is now 18 or older. Move this client to the adult intake forms?" : "");
    }

    private JsonObject clientNames(Map<String, String> p) {
        JsonObject salon = salon(p.get("salon_id"));
        String q = p.getOrDefault("client_name", "").trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        if (salon != null && !q.isEmpty()) {
            for (JsonObject c : list(salon, "clients")) {
                if (found.size() < 50 && s(c, "name").toLowerCase(Locale.ROOT).contains(q)) {
                    JsonObject row = obj("name", s(c, "name"), "clientid", s(c, "client_id"), "id", s(c, "client_id"),
                            "email", s(c, "email"));
                    addFormsStatus(row, salon, s(c, "client_id"));
                    found.add(row);
                }
            }
        }
        if (found.size() == 0) return fail("No clients found.");
        return obj("status", true, "message", "", "data", obj("client_names", found));
    }

    private JsonObject appointments(Map<String, String> p, String staffId) {
        JsonObject salon = salon(p.get("salon_id"));
        if (salon == null) return fail("Invalid salon.");
        JsonObject staff = byKey(list(salon, "staff"), "staff_id", staffId);
        boolean own = staff != null && LIMITED_ROLES.contains(s(staff, "role").toLowerCase(Locale.ROOT));
        List<JsonObject> rows = new ArrayList<>(list(salon, "appointments"));
        rows.sort(Comparator.comparing(a -> s(a, "time")));
        JsonArray out = new JsonArray();
        for (JsonObject a : rows) {
            if (own && !s(a, "staff_id").equals(staffId)) continue;
            JsonObject c = client(salon, s(a, "client_id"));
            JsonObject st = byKey(list(salon, "staff"), "staff_id", s(a, "staff_id"));
            if (c == null) continue;
            // Every seeded appointment is placed on today's date at its seed "time", so the list
            // looks the same on any day. Appointments whose client is not in the salon are left
            // out.
            LocalDateTime at = LocalDate.now().atTime(LocalTime.parse(s(a, "time")));
            JsonObject row = obj("clientid", s(c, "client_id"), "name", s(c, "name"), "appointmentdate", at.format(APPT),
                    "service", s(a, "service"), "iempname", st == null ? "" : s(st, "name"), "staff_id", s(a, "staff_id"));
            addFormsStatus(row, salon, s(c, "client_id"));
            out.add(row);
        }
        return obj("status", true, "message", out.size() == 0 ? "No Appointments Found." : "", "Appointments", out);
    }

    /** "filled_or_not" and "forms_status" (lines shown on the search screens). */
    private void addFormsStatus(JsonObject row, JsonObject salon, String clientId) {
        JsonArray lines = new JsonArray();
        boolean any = false;
        if (bool(salon, "is_category")) {
            for (JsonObject c : list(salon, "categories")) {
                JsonObject pass = latestPass(salon, clientId, s(c, "cat_id"));
                any |= pass != null;
                lines.add(s(c, "category_name") + ": " + (pass == null ? "Not completed" : "Completed " + s(pass, "added_on")));
            }
        } else {
            for (JsonObject f : salonForms(salon)) {
                List<JsonObject> done = entries(salon, clientId, s(f, "form_id"));
                any |= !done.isEmpty();
                lines.add(s(f, "form_name").replace('_', ' ') + ": " + (done.isEmpty() ? "Not filled" : "Filled " + s(done.get(0), "added_on")));
            }
        }
        row.addProperty("filled_or_not", any ? "filled" : "");
        row.add("forms_status", lines);
    }

    // ------------------------------------------------------------------ history

    private JsonObject formHistory(Map<String, String> p) {
        JsonObject salon = salon(p.get("salon_id"));
        JsonObject form = salon == null ? null : salonForm(salon, p.get("form_id"));
        if (form == null) return fail("Form not found.");
        JsonArray rows = new JsonArray();
        for (JsonObject e : entries(salon, p.getOrDefault("client_id", ""), s(form, "form_id"))) {
            rows.add(obj("id", s(e, "id"), "form_id", s(e, "form_id"), "client_id", s(e, "client_id"),
                    "module_id", s(e, "module_id"), "added_on", s(e, "added_on"), "salon_id", s(e, "salon_id"),
                    "uniqueEntryId", s(e, "uniqueEntryId")));
        }
        if (rows.size() == 0) return fail("No history found for this form.");
        return obj("status", true, "message", "", "data", obj("form_type_id", s(form, "form_type_id"), "history", rows));
    }

    private JsonObject completedCategories(Map<String, String> p) {
        String sid = p.getOrDefault("salon_id", "");
        String cid = p.getOrDefault("client_id", "");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject x : passes) if (s(x, "salon_id").equals(sid) && s(x, "client_id").equals(cid)) mine.add(x);
        if (mine.isEmpty()) return fail("No completed forms found.");
        mine.sort(Comparator.comparing((JsonObject x) -> s(x, "added_on")).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject x : mine) {
            rows.add(obj("category_name", s(x, "category_name"), "cat_id", s(x, "cat_id"), "pdf_url", s(x, "pdf_url"),
                    "added_on", s(x, "added_on")));
        }
        return obj("status", true, "message", "", "data", obj("history", rows));
    }

    // ------------------------------------------------------------------ help, sync, files

    private JsonObject helpGallery() {
        JsonArray rows = new JsonArray();
        // The gallery is always the same three links, and file() draws those images when they are
        // fetched.
        for (int i = 1; i <= 3; i++) rows.add(obj("help_image_link", BASE + "help/help_" + i + ".png"));
        return obj("status", true, "message", "", "data", rows);
    }

    private JsonObject syncDataToPlus(String salonId) {
        JsonObject salon = salon(salonId);
        if (salon == null) return fail("Unknown salon.");
        // Nothing is synced: the reply only counts the salon's seeded and added clients and
        // appointments.
        return obj("status", true, "message", "Sync completed: " + list(salon, "clients").size() + " clients and "
                + list(salon, "appointments").size() + " appointments are up to date.");
    }

    private FileReply file(String dir, String name) {
        switch (dir) {
            case "images":
                // Images are drawn again on every request as solid shapes. The logo is a circle in
                // the salon's logo_color, and any other name under images gives null.
                if (name.equals("speed_probe.png")) return png(StubAssets.png(16, 16, "#7A7A7A", "square", "#7A7A7A"));
                if (name.equals("body_chart.png")) return png(StubAssets.png(300, 600, "#FFFFFF", "ellipse", "#C9B8A6"));
                if (name.startsWith("logo_") && name.endsWith(".png")) {
                    JsonObject salon = salon(name.substring(5, name.length() - 4));
                    return salon == null ? null : png(StubAssets.png(240, 240, "#FFFFFF", "circle", s(salon, "logo_color")));
                }
                return null;
            case "help":
                String[][] looks = {{"help_1.png", "#2B93B1", "square"}, {"help_2.png", "#B1456E", "circle"}, {"help_3.png", "#5A8F29", "triangle"}};
                for (String[] l : looks) if (l[0].equals(name)) return png(StubAssets.png(480, 800, "#F4F4F4", l[2], l[1]));
                return null;
            default:
                return files.get(dir + "/" + name);
        }
    }

    private static FileReply png(byte[] bytes) {
        return new FileReply("image/png", bytes);
    }

    private static String contentType(String name, String given) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".pdf")) return "application/pdf";
        return given == null || given.isEmpty() ? "application/octet-stream" : given;
    }

    /** The state as JSON text, for tests to check what the app sent. */
    synchronized String state() {
        JsonObject st = obj("salons", new Gson().toJsonTree(salons), "submissions", new Gson().toJsonTree(submissions),
                "completed_categories", new Gson().toJsonTree(passes), "reset_tokens", new Gson().toJsonTree(resetTokens));
        JsonArray names = new JsonArray();
        files.keySet().stream().sorted().forEach(names::add);
        st.add("files", names);
        st.add("bucket", new Gson().toJsonTree(bucketKeys));
        return new GsonBuilder().setPrettyPrinting().create().toJson(st);
    }

    // ------------------------------------------------------------------ lookups

    private JsonObject salon(String id) {
        return byKey(salons, "salon_id", id == null ? "" : id.trim());
    }

    private JsonObject salonByAccount(String account) {
        return byKey(salons, "account_number", account);
    }

    private static JsonObject client(JsonObject salon, String id) {
        return salon == null || id == null ? null : byKey(list(salon, "clients"), "client_id", id.trim());
    }

    private List<JsonObject> salonForms(JsonObject salon) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : salon.getAsJsonArray("form_ids")) out.add(forms.get(id.getAsString()));
        return out;
    }

    private JsonObject salonForm(JsonObject salon, String formId) {
        for (JsonObject f : salonForms(salon)) if (s(f, "form_id").equals(formId == null ? "" : formId.trim())) return f;
        return null;
    }

    private JsonArray categoryForms(JsonObject cat) {
        JsonArray out = new JsonArray();
        for (JsonElement id : cat.getAsJsonArray("forms")) {
            JsonObject f = forms.get(id.getAsString());
            out.add(obj("salon_form_id", s(f, "form_id"), "salon_form_form_type", s(f, "form_name"), "in_type", s(f, "form_type_id")));
        }
        return out;
    }

    /** A client's submissions of one form, newest first. */
    private List<JsonObject> entries(JsonObject salon, String clientId, String formId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : submissions) {
            if (s(e, "salon_id").equals(s(salon, "salon_id")) && s(e, "client_id").equals(clientId) && s(e, "form_id").equals(formId)) out.add(e);
        }
        Collections.reverse(out);
        out.sort(Comparator.comparing((JsonObject e) -> s(e, "added_on")).reversed());
        return out;
    }

    private JsonObject latestPass(JsonObject salon, String clientId, String catId) {
        JsonObject best = null;
        for (JsonObject x : passes) {
            if (s(x, "salon_id").equals(s(salon, "salon_id")) && s(x, "client_id").equals(clientId) && s(x, "cat_id").equals(catId)
                    && (best == null || s(x, "added_on").compareTo(s(best, "added_on")) >= 0)) best = x;
        }
        return best;
    }

    private static List<JsonObject> questions(JsonObject formOrData) {
        List<JsonObject> out = new ArrayList<>();
        if (formOrData == null) return out;
        for (JsonElement sec : formOrData.getAsJsonArray("sections")) {
            for (JsonElement sub : sec.getAsJsonObject().getAsJsonArray("sub_sections")) {
                for (JsonElement q : sub.getAsJsonObject().getAsJsonArray("questions")) out.add(q.getAsJsonObject());
            }
        }
        return out;
    }

    /** Fills every key the form screen reads, so the seed only lists what differs from the defaults. */
    private static JsonObject normalizeForm(JsonObject form) {
        if (!form.has("is_only_staff_access")) form.addProperty("is_only_staff_access", false);
        for (JsonElement se : form.getAsJsonArray("sections")) {
            JsonObject sec = se.getAsJsonObject();
            defaults(sec, "title", "", "subtitle", "", "background_color", "", "text_color", "",
                    "horizontal_sections_count", "1", "is_section_next_page", false);
            for (JsonElement sub : sec.getAsJsonArray("sub_sections")) {
                defaults(sub.getAsJsonObject(), "title", "", "background_color", "", "text_color", "");
            }
        }
        for (JsonObject q : questions(form)) {
            defaults(q, "name", "", "is_required", "false", "is_textbox", "false", "is_options", "false", "max_length", "0",
                    "min_length", "", "is_initials", "false", "label_speech_output", "", "response_speech_output", "",
                    "edit", "1", "hide_editable_options", "", "is_placeholdertext", "", "fit_to_screen_width", false,
                    "accept_future_date", false, "options", new JsonArray(), "sub_fields", new JsonArray(), "answer", "");
            for (JsonElement o : q.getAsJsonArray("options")) defaults(o.getAsJsonObject(), "helper_text", "");
            for (JsonElement f : q.getAsJsonArray("sub_fields")) defaults(f.getAsJsonObject(), "name", "", "answer", "");
        }
        return form;
    }

    private static void defaults(JsonObject o, Object... kv) {
        JsonObject d = obj(kv);
        for (Map.Entry<String, JsonElement> e : d.entrySet()) if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue());
    }

    // ------------------------------------------------------------------ small helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            JsonElement e = v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : new JsonPrimitive(String.valueOf(v));
            o.add((String) kv[i], e);
        }
        return o;
    }

    static JsonObject fail(String message) {
        return obj("status", false, "message", message);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean bool(JsonObject o, String key) {
        return "true".equalsIgnoreCase(s(o, key));
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject byKey(List<JsonObject> rows, String key, String value) {
        for (JsonObject r : rows) if (s(r, key).equals(value)) return r;
        return null;
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) if (p.get(k) != null && !p.get(k).isEmpty()) return p.get(k);
        return "";
    }

    private static JsonObject parseObject(String text) {
        if (text == null || !text.trim().startsWith("{")) return null;
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** An answer without its sub-field wrapper ({"parent": …, "<label>": …}). */
    private static String plain(String answer) {
        JsonObject o = parseObject(answer);
        return (o != null && o.has("parent") ? s(o, "parent") : answer == null ? "" : answer).trim();
    }

    /** Age in years from an "MM-dd-yyyy" (or "M-d-yyyy") birthday, -1 when it does not parse. */
    private static int age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday.trim(), BIRTHDAY), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
