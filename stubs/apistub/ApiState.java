// Part of the API stand-in server (stubs/apistub): a stand-in for the app's HTTP APIs, not the real service.
package apistub;

import apistub.ApiStubServer.Request;
import apistub.ApiStubServer.Response;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's HTTP APIs, not the real service: the state of the stand-in server and its
 * handlers. It is seeded from seed.json; dates there are offsets from the day the server starts,
 * so the data stays current. Dates go out as ISO-8601 with offset and no fraction
 * (2026-03-02T10:00:00+08:00); dates in requests may also carry the offset as +0800.
 */
public final class ApiState {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final List<String> LEVELS = Arrays.asList("Data", "Normal", "Alert");
    private static final List<String> THUMBS = Arrays.asList("Thumbs Up", "Neutral", "Thumbs Down");
    /** Entry fields the server keeps itself; a request cannot set them. */
    private static final List<String> MANAGED = Arrays.asList("id", "activityType", "isUserCreated", "isDeleted", "dateTimeCreated", "dateTimeLastModified");

    private final ZoneId zone = ZoneId.systemDefault();
    private final LocalDate today = LocalDate.now(zone);
    private final LocalDate monday = today.with(DayOfWeek.MONDAY);
    private final String seededAt = stamp(now());
    private final JsonObject labels;
    private final Map<String, Period> periods = new HashMap<>();
    private final Map<String, JsonObject> unitSeeds = new LinkedHashMap<>();
    private final Map<String, JsonObject> units = new LinkedHashMap<>();
    private final Map<String, JsonObject> staff = new LinkedHashMap<>();
    private final Map<String, JsonObject> lectures = new LinkedHashMap<>();
    private final Map<String, Student> students = new LinkedHashMap<>();
    private final List<JsonObject> academic = new ArrayList<>();
    private final Map<String, Entry> entries = new LinkedHashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();

    private record Period(String year, String code, String name, String group, int ranking, String locationCode,
                          String location, LocalDate start, String[] weeks) {
        LocalDate end() {
            return start.plusWeeks(weeks.length).minusDays(1);
        }
    }

    private static final class Student {
        final JsonObject seed;
        JsonObject user;

        Student(JsonObject seed) {
            this.seed = seed;
        }
    }

    private static final class Entry {
        final String owner;
        JsonObject json;
        int version = 1;

        Entry(String owner, JsonObject json) {
            this.owner = owner;
            this.json = json;
        }

        String etag() {
            return "\"" + json.get("id").getAsString().substring(0, 8) + "-" + version + "\"";
        }

        boolean deleted() {
            return json.get("isDeleted").getAsBoolean();
        }
    }

    /** An error answer thrown from inside a handler. */
    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * Reads the seed from the file named by the system property msa.api.seed; else from the class
     * path resource apistub/seed.json; else from stubs/apistub/seed.json under the working directory.
     */
    public static JsonObject loadSeed() throws IOException {
        String path = System.getProperty("msa.api.seed");
        InputStream in = path != null ? null : ApiState.class.getResourceAsStream("seed.json");
        try (InputStream s = in != null ? in : new FileInputStream(path != null ? path : "stubs/apistub/seed.json")) {
            return new JsonParser().parse(new InputStreamReader(s, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public ApiState(JsonObject seed) {
        labels = seed.getAsJsonObject("labels");
        for (JsonElement e : seed.getAsJsonArray("staff")) staff.put(str(e, "staffId"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("studyPeriods")) {
            JsonObject p = e.getAsJsonObject();
            Period period = new Period(String.valueOf(today.getYear() + p.get("year").getAsInt()), str(p, "code"), str(p, "name"),
                    str(p, "group"), p.get("ranking").getAsInt(), str(p, "locationCode"), str(p, "location"),
                    monday.plusWeeks(p.get("startWeek").getAsInt()), str(p, "weeks").split(" "));
            periods.put(period.year + "/" + period.code, period);
            calendar(period);
        }
        for (JsonElement e : seed.getAsJsonArray("alerts")) {
            JsonObject a = e.getAsJsonObject();
            Period p = period(a.get("year").getAsInt(), str(a, "studyPeriodCode"));
            LocalDate day = today.plusDays(a.get("day").getAsInt());
            academic.add(academicEntry(p, str(a, "code") + "-" + day, day, day, str(a, "text"), str(a, "code"), "Alert"));
        }
        for (JsonElement e : seed.getAsJsonArray("units")) {
            JsonObject s = e.getAsJsonObject();
            Period p = period(s.get("year").getAsInt(), str(s, "studyPeriodCode"));
            JsonObject u = new JsonObject();
            for (Map.Entry<String, JsonElement> f : s.entrySet()) {
                if (!Arrays.asList("year", "classes", "outline", "lectures").contains(f.getKey())) u.add(f.getKey(), f.getValue());
            }
            merge(u, obj("shortTitle", str(s, "shortTitle") != null ? str(s, "shortTitle") : str(s, "fullTitle"),
                    "abbreviatedTitle", str(s, "abbreviatedTitle") != null ? str(s, "abbreviatedTitle") : str(s, "unitCode"),
                    "availableYear", p.year, "studyPeriod", p.name, "locationCode", p.locationCode, "location", p.location,
                    "startDate", stamp(p.start.atStartOfDay()), "endDate", stamp(p.end().atTime(23, 59, 59)), "resultType", "Grade/Mark"));
            units.put(str(s, "availabilityId"), u);
            unitSeeds.put(str(s, "availabilityId"), s);
            if (s.has("lectures")) {
                for (JsonElement l : s.getAsJsonArray("lectures")) lectures.put(str(l, "id"), l.getAsJsonObject());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("students")) {
            Student st = new Student(e.getAsJsonObject());
            students.put(str(e, "studentId"), st);
            if (st.seed.has("registered") && st.seed.get("registered").getAsBoolean()) createUser(st);
        }
    }

    // ---- access for tests and main ----

    /** "id/password" of each seeded student. */
    public String logins() {
        StringBuilder b = new StringBuilder();
        for (Student s : students.values()) {
            b.append(b.length() > 0 ? ", " : "").append(str(s.seed, "studentId")).append('/').append(str(s.seed, "password"))
                    .append(s.user != null ? " (registered)" : "");
        }
        return b.toString();
    }

    public synchronized boolean hasUser(String studentId) {
        return students.containsKey(studentId) && students.get(studentId).user != null;
    }

    /** Copies of the student's study entries, deleted ones included. */
    public synchronized List<JsonObject> studyEntries(String studentId) {
        return entries.values().stream().filter(e -> e.owner.equals(studentId)).map(e -> copy(e.json)).collect(Collectors.toList());
    }

    /** Changes a study entry as the timetable owner would (e.g. a room change); it counts as modified now. */
    public synchronized void changeStudyEntry(String id, JsonObject changes) {
        Entry e = entries.get(id);
        JsonObject json = copy(e.json);
        merge(json, changes);
        check(json);
        modified(e, json);
    }

    public synchronized List<JsonObject> feedback() {
        return feedback.stream().map(ApiState::copy).collect(Collectors.toList());
    }

    // ---- requests ----

    public synchronized Response handle(Request r) {
        try {
            String p = r.path;
            String m = "HEAD".equals(r.method) ? "GET" : r.method;
            if (p.startsWith("/media/")) return media(m, p.substring(7).split("/"));
            if (!p.startsWith("/api/")) throw new Fail(404, "No such path: " + p);
            Student st = authenticate(r);
            String route = m + " " + p.substring(4);
            String[] seg = p.substring(5).split("/");
            if (route.equals("GET /user")) return getUser(st);
            if (route.equals("POST /user")) return Response.json(st.user == null ? 201 : 200, GSON.toJson(obj("data", createUser(st))));
            if (route.equals("POST /timelines/study/entries")) return addEntry(st, r);
            if (route.equals("GET /timelines/study/entries")) return listEntries(st, r);
            if (route.matches("(GET|PATCH|DELETE) /timelines/study/entries/[^/]+")) return entry(st, r, m, seg[3]);
            if (route.equals("GET /timelines/academic/entries")) return academicEntries(r);
            if (route.equals("POST /feedback")) return sendFeedback(st, r);
            if (route.matches("GET /students/[^/]+/units")) return studentUnits(st, r, seg[1]);
            if (route.matches("GET /unitAvailabilities/[^/]+/unitOutline\\.(json|pdf)")) return outline(r, seg[1], seg[2].endsWith(".pdf"));
            if (route.equals("GET /staff")) return searchStaff(r);
            if (route.equals("GET /presentations")) return listPresentations(r);
            if (route.matches("GET /presentations/[^/]+")) return presentation(r, seg[1]);
            throw new Fail(404, "No such resource: " + r.method + " " + p);
        } catch (Fail f) {
            Response e = Response.error(f.status, f.getMessage());
            return f.status == 401 ? e.header("WWW-Authenticate", "Basic realm=\"api\"") : e;
        }
    }

    private Student authenticate(Request r) {
        String h = r.header("Authorization");
        if (h != null && h.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String cred = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
                int c = cred.indexOf(':');
                Student st = c < 0 ? null : students.get(cred.substring(0, c));
                if (st != null && str(st.seed, "password").equals(cred.substring(c + 1))) return st;
            } catch (IllegalArgumentException ignored) {
                // not Base64: refused below
            }
        }
        throw new Fail(401, "Unknown student or wrong password");
    }

    private Response getUser(Student st) {
        if (st.user == null) throw new Fail(404, "No user record yet; POST /user creates it");
        return ok(obj("data", st.user));
    }

    /** Creates the user record once and populates the student's timeline with the classes of the enrolled units. */
    private JsonObject createUser(Student st) {
        if (st.user != null) return st.user;
        String id = str(st.seed, "studentId");
        JsonObject u = obj("studentId", id, "firstGivenName", str(st.seed, "firstGivenName"), "familyName", str(st.seed, "familyName"),
                "deviceId", UUID.randomUUID().toString(), "outlookSynch", false);
        for (JsonElement en : st.seed.getAsJsonArray("units")) {
            JsonObject s = unitSeeds.get(str(en, "id"));
            if (!"ENR".equals(str(en, "status")) || !s.has("classes")) continue;
            Period p = period(s);
            for (JsonElement c : s.getAsJsonArray("classes")) {
                JsonObject cl = c.getAsJsonObject();
                for (int w = 0; w < p.weeks.length; w++) {
                    if (!p.weeks[w].equals("TW")) continue;
                    LocalDateTime start = p.start.plusWeeks(w).plusDays(cl.get("day").getAsInt() - 1).atTime(LocalTime.parse(str(cl, "time")));
                    JsonObject room = copy(cl.getAsJsonObject("room"));
                    room.addProperty("campus", p.location);
                    add(id, obj("dateTimeStart", stamp(start), "dateTimeEnd", stamp(start.plusMinutes(cl.get("minutes").getAsInt())),
                            "subject", str(s, "unitCode") + " " + label(str(cl, "code")), "activityTypeCode", str(cl, "code"),
                            "location", room, "hasAttachments", false,
                            "content", "Week " + w + " " + label(str(cl, "code")).toLowerCase() + ", " + str(s, "fullTitle"),
                            "unit", unitRef(str(s, "availabilityId")),
                            "contacts", array(contact(str(cl, "staff"), roleOf(s, str(cl, "staff")), null))), false);
                }
            }
        }
        u.addProperty("populateTimelineStatus", "FINISHED");
        st.user = u;
        return u;
    }

    // ---- study timeline ----

    private Response addEntry(Student st, Request r) {
        JsonObject e = new JsonObject();
        update(e, body(r));
        if (str(e, "activityTypeCode") == null) e.addProperty("activityTypeCode", "O");
        check(e);
        Entry en = add(str(st.seed, "studentId"), e, true);
        return Response.json(201, GSON.toJson(obj("id", str(en.json, "id")))).header("ETag", en.etag());
    }

    private Entry add(String owner, JsonObject e, boolean userCreated) {
        String id = UUID.randomUUID().toString();
        JsonObject json = obj("id", id);
        merge(json, e);
        merge(json, obj("activityType", label(str(e, "activityTypeCode")), "isUserCreated", userCreated, "isDeleted", false,
                "dateTimeCreated", stamp(now()), "dateTimeLastModified", stamp(now())));
        Entry en = new Entry(owner, json);
        entries.put(id, en);
        return en;
    }

    private Response listEntries(Student st, Request r) {
        Long from = time(r.query.get("startDateTime")), to = time(r.query.get("endDateTime")), after = time(r.query.get("modifiedAfter"));
        List<JsonObject> out = new ArrayList<>();
        for (Entry e : entries.values()) {
            if (!e.owner.equals(str(st.seed, "studentId")) || (e.deleted() && after == null)) continue;
            if (after != null && time(str(e.json, "dateTimeLastModified")) < after) continue;
            if (from != null && time(str(e.json, "dateTimeEnd")) < from) continue;
            if (to != null && time(str(e.json, "dateTimeStart")) > to) continue;
            out.add(e.json);
        }
        return collection(r, out);
    }

    private Response entry(Student st, Request r, String method, String id) {
        Entry e = entries.get(id);
        if (e == null || !e.owner.equals(str(st.seed, "studentId")) || e.deleted()) throw new Fail(404, "No such entry: " + id);
        if (method.equals("GET")) return Response.json(200, GSON.toJson(e.json)).header("ETag", e.etag());
        if (!e.json.get("isUserCreated").getAsBoolean()) throw new Fail(403, "Only entries the student created can be changed");
        String match = r.header("If-Match");
        if (match == null) throw new Fail(428, "If-Match is required");
        if (!match.equals(e.etag()) && !match.equals("*")) throw new Fail(412, "The entry has changed since " + match);
        JsonObject json = copy(e.json);
        if (method.equals("DELETE")) {
            json.addProperty("isDeleted", true);
            modified(e, json);
            return new Response(204, null, new byte[0]).header("ETag", e.etag());
        }
        update(json, body(r));
        json.addProperty("activityType", label(str(json, "activityTypeCode")));
        check(json);
        modified(e, json);
        return Response.json(200, GSON.toJson(e.json)).header("ETag", e.etag());
    }

    private void modified(Entry e, JsonObject json) {
        json.addProperty("dateTimeLastModified", stamp(now()));
        e.json = json;
        e.version++;
    }

    private static void merge(JsonObject target, JsonObject fields) {
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) target.add(f.getKey(), f.getValue());
    }

    /** Copies the fields of the body the client may set; a null removes the field. */
    private static void update(JsonObject target, JsonObject body) {
        for (Map.Entry<String, JsonElement> f : body.entrySet()) {
            if (MANAGED.contains(f.getKey())) continue;
            if (f.getValue().isJsonNull()) target.remove(f.getKey());
            else target.add(f.getKey(), f.getValue());
        }
    }

    /** Requires a subject and a start not after the end; rewrites both dates in the server's form and fills in the unit. */
    private void check(JsonObject e) {
        if (str(e, "subject") == null || str(e, "subject").trim().isEmpty()) throw new Fail(400, "subject is required");
        long start = normalise(e, "dateTimeStart"), end = normalise(e, "dateTimeEnd");
        if (end < start) throw new Fail(400, "dateTimeEnd is before dateTimeStart");
        if (e.has("unit") && e.get("unit").isJsonObject() && units.containsKey(str(e.get("unit"), "availabilityId"))) {
            e.add("unit", unitRef(str(e.get("unit"), "availabilityId")));
        }
    }

    private long normalise(JsonObject e, String field) {
        Long t = time(str(e, field));
        if (t == null) throw new Fail(400, field + " is required");
        e.addProperty(field, stamp(ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(t), zone)));
        return t;
    }

    // ---- academic calendar ----

    /** One SPS entry for the period (date type = academic year), and for each week a WK entry (date type = week number) and one for its teaching code. */
    private void calendar(Period p) {
        academic.add(academicEntry(p, "SPS", p.start, p.end(), p.year, "SPS", "Normal"));
        for (int w = 0; w < p.weeks.length; w++) {
            LocalDate s = p.start.plusWeeks(w);
            academic.add(academicEntry(p, "WK-" + w, s, s.plusDays(6), String.valueOf(w), "WK", "Normal"));
            academic.add(academicEntry(p, p.weeks[w] + "-" + w, s, s.plusDays(6), label(p.weeks[w]), p.weeks[w], "Normal"));
        }
    }

    private JsonObject academicEntry(Period p, String key, LocalDate start, LocalDate end, String dateType, String code, String level) {
        return obj("id", p.year + "-" + p.code + "-" + p.locationCode + "-" + key, "dateTimeStart", stamp(start.atStartOfDay()),
                "dateTimeEnd", stamp(end.atTime(23, 59, 59)), "dateTimeLastModified", seededAt, "isAllDay", true,
                "location", p.location, "locationCode", p.locationCode, "studyPeriod", p.name, "studyPeriodCode", p.code,
                "studyPeriodGroup", p.group, "studyPeriodGroupRanking", p.ranking, "academicYear", p.year,
                "dateType", dateType, "dateTypeCode", code, "level", level);
    }

    /** Filters by academicYear, locationCode, studyPeriodCode, modifiedAfter and a lowest level (Data, Normal, Alert). */
    private Response academicEntries(Request r) {
        Long after = time(r.query.get("modifiedAfter"));
        String level = r.query.get("level");
        if (level != null && !LEVELS.contains(level)) throw new Fail(400, "level must be one of " + LEVELS);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : academic) {
            if (!matches(r, "academicYear", e, "academicYear") || !matches(r, "locationCode", e, "locationCode")
                    || !matches(r, "studyPeriodCode", e, "studyPeriodCode")) continue;
            if (level != null && LEVELS.indexOf(str(e, "level")) < LEVELS.indexOf(level)) continue;
            if (after != null && time(str(e, "dateTimeLastModified")) < after) continue;
            JsonObject o = copy(e);
            if (!"true".equals(r.query.get("includeGroup"))) {
                o.remove("studyPeriodGroup");
                o.remove("studyPeriodGroupRanking");
            }
            out.add(o);
        }
        return collection(r, out);
    }

    // ---- units and outlines ----

    private Response studentUnits(Student st, Request r, String studentId) {
        if (!studentId.equals(str(st.seed, "studentId"))) throw new Fail(403, "Students can only read their own units");
        String codes = r.query.get("statusCode");
        Long after = time(r.query.get("modifiedAfter"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement en : st.seed.getAsJsonArray("units")) {
            String status = str(en, "status");
            if (codes != null && !Arrays.asList(codes.split(",")).contains(status)) continue;
            if (after != null && time(seededAt) < after) continue;
            JsonObject u = copy(units.get(str(en, "id")));
            merge(u, obj("unitStatusCode", status, "unitStatus", label(status), "grade", str(en, "grade"), "mark", en.getAsJsonObject().get("mark")));
            out.add(u);
        }
        return collection(r, out);
    }

    private Response outline(Request r, String availabilityId, boolean pdf) {
        JsonObject u = units.get(availabilityId);
        JsonObject s = unitSeeds.get(availabilityId);
        String mode = r.query.get("attendanceModeCode");
        if (u == null || !s.has("outline") || (mode != null && !mode.equals(str(u, "attendanceModeCode")))) {
            throw new Fail(404, "No unit outline for " + availabilityId + (mode != null ? " in mode " + mode : ""));
        }
        JsonObject o = obj("unitAvailabilityId", availabilityId, "unitTitle", str(u, "fullTitle"), "attendanceMode", label(str(u, "attendanceModeCode")),
                "campus", str(u, "location"), "location", obj("name", str(u, "location"), "campus", str(u, "location")));
        for (String f : new String[] {"unitCode", "faculty", "area", "version", "availableYear", "studyPeriod", "attendanceModeCode", "creditValue", "resultType"}) {
            o.add(f, u.get(f));
        }
        JsonObject so = s.getAsJsonObject("outline");
        for (Map.Entry<String, JsonElement> f : so.entrySet()) if (!f.getKey().equals("contacts")) o.add(f.getKey(), f.getValue());
        JsonArray contacts = new JsonArray();
        if (so.has("contacts")) {
            for (JsonElement c : so.getAsJsonArray("contacts")) contacts.add(contact(str(c, "staffId"), str(c, "role"), str(c, "notes")));
        }
        o.add("contacts", contacts);
        if (!pdf) return ok(obj("data", o));
        List<String> lines = new ArrayList<>();
        lines.add(str(o, "unitCode") + " version " + str(o, "version") + ", " + str(o, "creditValue") + " credits");
        lines.add(str(o, "faculty") + ", " + str(o, "area"));
        lines.add(str(o, "availableYear") + " " + str(o, "studyPeriod") + ", " + str(o, "campus") + ", " + str(o, "attendanceMode"));
        for (String f : new String[] {"introduction", "syllabus", "learningActivities", "passRequirements"}) {
            if (str(o, f) == null) continue;
            lines.add("");
            lines.add(f.substring(0, 1).toUpperCase() + f.substring(1).replaceAll("([A-Z])", " $1").toLowerCase());
            lines.addAll(Documents.wrap(str(o, f), 95));
        }
        lines.add("");
        lines.add("Assessments");
        if (so.has("assessments")) {
            for (JsonElement a : so.getAsJsonArray("assessments")) {
                lines.add(str(a, "id") + ". " + str(a, "task") + " (" + str(a, "weighting") + "%), " + str(a, "week") + ", " + str(a, "day") + " " + str(a, "time"));
            }
        }
        lines.add("");
        lines.add("Contacts");
        for (JsonElement c : contacts) {
            lines.add(str(c, "role") + ": " + str(c.getAsJsonObject().get("name"), "fullName") + ", " + str(c.getAsJsonObject().get("email"), "emailAddress"));
        }
        return new Response(200, "application/pdf", Documents.pdf(str(o, "unitCode") + " " + str(o, "unitTitle") + " - Unit Outline", lines));
    }

    // ---- staff, presentations, media, feedback ----

    /** Staff whose names contain every word of the query, ignoring case. */
    private Response searchStaff(Request r) {
        String name = r.query.get("name");
        if (name == null || name.trim().isEmpty()) throw new Fail(400, "name is required");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : staff.values()) {
            StringBuilder hay = new StringBuilder();
            for (Map.Entry<String, JsonElement> f : s.getAsJsonObject("name").entrySet()) hay.append(f.getValue().getAsString()).append(' ');
            String h = hay.toString().toLowerCase();
            if (Arrays.stream(name.trim().toLowerCase().split("\\s+")).allMatch(h::contains)) out.add(s);
        }
        return collection(null, out);
    }

    private Response listPresentations(Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonObject> s : unitSeeds.entrySet()) {
            JsonObject u = units.get(s.getKey());
            if (!s.getValue().has("lectures") || !matches(r, "studyPeriodCode", u, "studyPeriodCode")
                    || !matches(r, "unitCode", u, "unitCode") || !matches(r, "year", u, "availableYear")) continue;
            for (JsonElement l : s.getValue().getAsJsonArray("lectures")) out.add(presentationJson(r, l.getAsJsonObject()));
        }
        return collection(r, out);
    }

    private Response presentation(Request r, String id) {
        JsonObject l = lectures.get(id);
        if (l == null) throw new Fail(404, "No such presentation: " + id);
        return ok(obj("metadata", metadata(r), "data", presentationJson(r, l)));
    }

    private JsonObject presentationJson(Request r, JsonObject l) {
        JsonObject p = new JsonObject();
        for (String f : new String[] {"id", "title", "description", "duration", "status"}) p.add(f, l.get(f));
        String[] at = str(l, "start").split(" ");
        String base = "http://" + r.header("Host") + "/media/" + str(l, "id") + "/";
        JsonArray presenters = new JsonArray();
        for (JsonElement s : l.getAsJsonArray("presenters")) presenters.add(staff.get(s.getAsString()));
        merge(p, obj("dateTimeStart", stamp(today.plusDays(Integer.parseInt(at[0])).atTime(LocalTime.parse(at[1]))),
                "links", array(obj("rel", "podcast", "href", base + "podcast.wav"), obj("rel", "vodcast", "href", base + "vodcast.mp4"),
                        obj("rel", "rich-media", "href", base + "index.html")),
                "presenters", presenters, "deleted", l.has("deleted") && l.get("deleted").getAsBoolean(), "live", l.has("live") && l.get("live").getAsBoolean()));
        return p;
    }

    /** The recordings of a presentation: /media/{id}/podcast.wav, vodcast.mp4 and index.html (no login needed). */
    private Response media(String method, String[] seg) {
        JsonObject l = seg.length == 2 ? lectures.get(seg[0]) : null;
        if (l == null) throw new Fail(404, "No such media");
        if (!method.equals("GET")) throw new Fail(405, "Only GET and HEAD");
        switch (seg[1]) {
            case "podcast.wav": return new Response(200, "audio/wav", Documents.wav());
            case "vodcast.mp4": return new Response(200, "video/mp4", Documents.mp4());
            case "index.html": return new Response(200, "text/html; charset=utf-8", ("<!DOCTYPE html><title>" + str(l, "title")
                    + "</title><h1>" + str(l, "title") + "</h1><p>" + str(l, "description") + "</p><audio controls src=\"podcast.wav\"></audio>")
                    .getBytes(StandardCharsets.UTF_8));
            default: throw new Fail(404, "No such media");
        }
    }

    private Response sendFeedback(Student st, Request r) {
        JsonObject b = body(r);
        if (str(b, "version") == null || !THUMBS.contains(str(b, "thumbs"))) throw new Fail(400, "version and thumbs (one of " + THUMBS + ") are required");
        merge(b, obj("studentId", str(st.seed, "studentId"), "received", stamp(now())));
        feedback.add(b);
        return Response.json(201, GSON.toJson(obj("id", feedback.size())));
    }

    // ---- helpers ----

    private JsonObject contact(String staffId, String role, String notes) {
        JsonObject s = staff.get(staffId), n = s.getAsJsonObject("name");
        return obj("role", role, "staffId", staffId, "notes", notes, "location", s.get("location"),
                "name", obj("firstGivenName", str(n, "firstGivenName"), "familyName", str(n, "familyName"),
                        "fullName", str(n, "firstGivenName") + " " + str(n, "familyName")),
                "phone", obj("type", "Work", "phone", str(s.getAsJsonArray("phone").get(0), "phoneNumber")), "email", s.get("email"));
    }

    private static String roleOf(JsonObject unitSeed, String staffId) {
        if (unitSeed.has("outline") && unitSeed.getAsJsonObject("outline").has("contacts")) {
            for (JsonElement c : unitSeed.getAsJsonObject("outline").getAsJsonArray("contacts")) {
                if (staffId.equals(str(c, "staffId"))) return str(c, "role");
            }
        }
        return "Teaching staff";
    }

    private JsonObject unitRef(String availabilityId) {
        JsonObject u = units.get(availabilityId), ref = new JsonObject();
        for (String f : new String[] {"availabilityId", "unitCode", "fullTitle", "attendanceModeCode", "availableYear", "studyPeriodCode"}) ref.add(f, u.get(f));
        return ref;
    }

    private Period period(JsonObject unitSeed) {
        return period(unitSeed.get("year").getAsInt(), str(unitSeed, "studyPeriodCode"));
    }

    private Period period(int yearOffset, String code) {
        return periods.get((today.getYear() + yearOffset) + "/" + code);
    }

    private String label(String code) {
        return code != null && labels.has(code) ? labels.get(code).getAsString() : code;
    }

    private Response collection(Request r, List<JsonObject> items) {
        return ok(obj("metadata", r == null ? null : metadata(r), "collection", array(items.toArray(new JsonElement[0]))));
    }

    private JsonObject metadata(Request r) {
        return obj("status", 200, "links", array(obj("rel", "self", "href", "http://" + r.header("Host") + r.path)), "timestamp", stamp(now()));
    }

    private static Response ok(JsonObject o) {
        return Response.json(200, GSON.toJson(o));
    }

    private static boolean matches(Request r, String param, JsonObject o, String field) {
        String want = r.query.get(param);
        return want == null || want.equals(str(o, field));
    }

    private static JsonObject body(Request r) {
        try {
            JsonElement e = new JsonParser().parse(r.bodyText());
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Fail(400, "A JSON object body is required");
    }

    private static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    private static String str(JsonElement o, String field) {
        JsonElement v = o == null || !o.isJsonObject() ? null : o.getAsJsonObject().get(field);
        return v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** A JSON object of name/value pairs; a null value leaves the name out. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v != null) {
                o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                        : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
            }
        }
        return o;
    }

    private static JsonArray array(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement i : items) a.add(i);
        return a;
    }

    private ZonedDateTime now() {
        return ZonedDateTime.now(zone).truncatedTo(ChronoUnit.SECONDS);
    }

    private String stamp(LocalDateTime t) {
        return t.atZone(zone).format(OUT);
    }

    private static String stamp(ZonedDateTime t) {
        return t.format(OUT);
    }

    /** Epoch milliseconds of an ISO-8601 date with offset (+08:00, +0800 or Z); a space stands for a '+' lost in a query. */
    private static Long time(String s) {
        if (s == null || s.isEmpty()) return null;
        String t = s.trim().replace(' ', '+').replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2");
        try {
            return OffsetDateTime.parse(t).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            throw new Fail(400, "Not an ISO-8601 date with offset: " + s);
        }
    }
}
