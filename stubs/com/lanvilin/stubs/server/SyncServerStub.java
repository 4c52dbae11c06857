// Stand-in for the app's sync/OAuth/billing/image REST server (not to be had): JDK HTTP server on 127.0.0.1.
package com.lanvilin.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Serves what the app's REST clients call, keeping everything in memory: OAuth tokens and
 * registration, documents and their changes per device, attachments in MD5-checked parts, reports,
 * prescription-map and image uploads, the steer-ready and translation books, and billing, which is
 * always unpaid and refuses every licence key unless a test calls setPaid. Paths may carry any
 * number of leading /RESTService segments, as the clients' base URLs differ.
 */
public class SyncServerStub {

    public static final int DEFAULT_PORT = 18186;
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";

    private final HttpServer server;

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, Long> paidUntil = new HashMap<>();
    private final List<String> packageFeatures = new ArrayList<>();

    private final Map<String, StoredDocument> documents = new LinkedHashMap<>();
    private final Map<String, Map<String, Integer>> deviceSeen = new HashMap<>();
    /** The documents each sign-in (its access token) uploaded, known to its device from that device's next sync call. */
    private final Map<String, Set<String>> sentBySession = new HashMap<>();
    private int version;

    private final Map<String, byte[]> attachments = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, byte[]> reports = new HashMap<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final JSONArray tractors = new JSONArray();
    private final Map<String, JSONArray> translations = new HashMap<>();

    public SyncServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts a server on a free port. */
    public static SyncServerStub start() throws IOException {
        SyncServerStub stub = new SyncServerStub(0);
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        SyncServerStub stub = new SyncServerStub(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        stub.server.start();
        System.out.println("sync server stand-in on " + stub.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Only for tests: marks an account paid for a month from now, so billing reports its features active. */
    public synchronized void setPaid(String login, boolean paid) {
        if (paid) {
            setPaidUntil(login, System.currentTimeMillis() + PAID_MONTH);
        } else {
            paidUntil.remove(login);
        }
    }

    /** Only for tests: the account's paid month ends at {@code until} (epoch ms); after it the package is expired. */
    public synchronized void setPaidUntil(String login, long until) {
        paidUntil.put(login, until);
    }

    /** Only for tests: the paid package also carries this feature code (e.g. PRESCRIPTION_MAP, TRAM_LINE). */
    public synchronized void addPackageFeature(String code) {
        packageFeatures.add(code);
    }

    public synchronized void addTractor(JSONObject tractor) {
        tractors.put(tractor);
    }

    public synchronized void addTranslation(String locale, JSONObject translation) {
        translations.computeIfAbsent(locale, l -> new JSONArray()).put(translation);
    }

    public synchronized JSONObject document(String uri) {
        StoredDocument doc = documents.get(uri);
        return doc == null || doc.deleted ? null : doc.json;
    }

    /** Only for tests: the document's last change was made at [time] (an earlier change by another device). */
    public synchronized void setChanged(String uri, long time) {
        documents.get(uri).changed = time;
    }

    public synchronized byte[] attachment(String documentUri, String field) {
        return attachments.get(documentUri + "#" + field);
    }

    public synchronized void putAttachment(String documentUri, String field, byte[] content) {
        attachments.put(documentUri + "#" + field, content);
    }

    public synchronized byte[] upload(String id) {
        return uploads.get(id);
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request r = new Request(ex);
            Response resp;
            synchronized (this) {
                resp = route(r);
            }
            send(ex, resp);
        } catch (Throwable t) {
            send(ex, new Response(500, TEXT, ("server error: " + t).getBytes(StandardCharsets.UTF_8)));
        }
    }

    private Response route(Request r) throws Exception {
        String p = r.path;
        if (p.startsWith("/image-service/resource")) {
            p = p.substring("/image-service/resource".length());
        }
        while (p.startsWith("/RESTService")) {
            p = p.substring("/RESTService".length());
        }
        if (p.equals("/oauth/token")) {
            return token(r);
        }
        if (p.equals("/RegistrationService/registration")) {
            return registration(r);
        }
        if (p.startsWith("/RegistrationService/resetPasswordByEmail/")) {
            return text(200, "SUCCESS");
        }
        if (p.startsWith("/image")) {
            return image(r, p.substring("/image".length()));
        }
        String account = account(r);
        if (p.startsWith("/preview/")) {
            return preview(r, p.substring("/preview/".length()));
        }
        if (account == null) {
            return text(401, "unauthorized");
        }
        if (p.startsWith("/document/attachment")) {
            return attachment(r, stripSlash(p.substring("/document/attachment".length())));
        }
        if (p.startsWith("/document/")) {
            return document(r, p.substring("/document/".length()));
        }
        if (p.startsWith("/report/")) {
            return report(r, p.substring("/report/".length()));
        }
        if (p.equals("/export/get")) {
            byte[] report = reports.get(r.param("uri"));
            if (report == null) {
                return text(404, "no report " + r.param("uri"));
            }
            Response resp = new Response(200, "application/pdf", report);
            resp.disposition = "attachment; filename=\"report-" + r.param("uri") + ".pdf\"";
            return resp;
        }
        if (p.equals("/user/database/needed")) {
            return text(200, String.valueOf(!deviceSeen.containsKey(r.param("device_id"))));
        }
        if (p.equals("/share/task")) {
            return documents.containsKey(r.param("uri")) ? text(200, "") : text(404, "no task");
        }
        if (p.startsWith("/billing/")) {
            return billing(account, p.substring("/billing/".length()));
        }
        if (p.equals("/steer-ready/tractors")) {
            JSONArray result = new JSONArray();
            boolean handshake = Boolean.parseBoolean(r.param("handshake"));
            for (int i = 0; i < tractors.length(); i++) {
                JSONObject t = tractors.getJSONObject(i);
                if (!handshake || t.optBoolean("handshake")) {
                    result.put(t);
                }
            }
            return json(200, result.toString());
        }
        if (p.equals("/translation/dictionary")) {
            JSONArray all = translations.get(r.param("locale"));
            return json(200, all == null ? "[]" : all.toString());
        }
        if (p.startsWith("/value-rate/")) {
            return valueRate(r, p.substring("/value-rate/".length()));
        }
        return text(404, "no such method " + r.method + " " + r.path);
    }

    // ---- accounts ----

    private Response token(Request r) throws JSONException {
        Map<String, String> form = r.form();
        String grant = form.get("grant_type");
        String login;
        if ("password".equals(grant)) {
            login = form.get("username");
            Account account = accounts.get(login);
            if (login == null || login.isEmpty() || (account != null && account.password != null
                    && !account.password.equals(form.get("password")))) {
                return text(401, "bad credentials");
            }
        } else if ("social".equals(grant)) {
            login = form.get("social_type") + ":" + form.get("token");
            if (!accounts.containsKey(login)) {
                return text(401, "unknown social account");
            }
        } else if ("refresh_token".equals(grant)) {
            login = refreshTokens.get(form.get("refresh_token"));
            if (login == null) {
                return text(401, "bad refresh token");
            }
        } else {
            return text(400, "unsupported grant_type " + grant);
        }
        Account account = accounts.computeIfAbsent(login, Account::new);
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, login);
        refreshTokens.put(refresh, login);
        JSONObject user = new JSONObject()
                .put("uri", account.uri).put("login", login.contains("@") ? login.substring(0, login.indexOf('@')) : login)
                .put("firstName", account.firstName).put("lastName", account.lastName)
                .put("email", account.email != null ? account.email : login);
        return json(200, new JSONObject().put("access_token", access).put("refresh_token", refresh)
                .put("token_type", "bearer").put("user", user).toString());
    }

    private Response registration(Request r) throws JSONException {
        JSONObject body = new JSONObject(r.string());
        Account account;
        if (body.has("user")) {
            JSONObject user = body.getJSONObject("user");
            String email = user.optString("email", "");
            if (email.isEmpty()) {
                return text(400, "email is required");
            }
            if (accounts.containsKey(email)) {
                return text(409, "account exists");
            }
            account = new Account(email);
            account.email = email;
            account.password = user.optString("password", null);
            account.firstName = user.optString("firstName", null);
            account.lastName = user.optString("lastName", null);
        } else if (body.has("token") && body.has("socialType")) {
            String login = body.getString("socialType") + ":" + body.getString("token");
            if (accounts.containsKey(login)) {
                return text(409, "account exists");
            }
            account = new Account(login);
        } else {
            return text(400, "neither user nor social token");
        }
        accounts.put(account.login, account);
        return text(200, "");
    }

    private String account(Request r) {
        String auth = r.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        return accessTokens.get(auth.substring("Bearer ".length()).trim());
    }

    // ---- documents ----

    private Response document(Request r, String method) throws JSONException {
        String device = r.param("device_id");
        switch (method) {
            case "init":
                return json(200, changesFor(device, null, null, r.header("Authorization")).toString());
            case "sync-case":
                return json(200, changesFor(device, r.param("case"), r.param("from"), r.header("Authorization")).toString());
            case "sync-case/rollback":
                return text(200, "");
            case "reset-state":
                deviceSeen.remove(device);
                return text(200, "");
            case "apply-changes":
                return applyChanges(new JSONArray(r.string()), r.header("Authorization"));
            case "list": {
                JSONArray uris = new JSONArray(r.string());
                JSONArray result = new JSONArray();
                for (int i = 0; i < uris.length(); i++) {
                    StoredDocument doc = documents.get(uris.getString(i));
                    if (doc != null && !doc.deleted) {
                        result.put(new JSONObject(doc.json.toString()));
                    }
                }
                return json(200, result.toString());
            }
            default:
                return text(404, "no document method " + method);
        }
    }

    /**
     * Checks the whole batch first, so a bad change stores nothing.
     */
    private Response applyChanges(JSONArray changes, String session) throws JSONException {
        for (int i = 0; i < changes.length(); i++) {
            JSONObject change = changes.optJSONObject(i);
            if (change == null || change.optString("uri", "").isEmpty() || !change.has("status")) {
                return text(400, "change " + i + " has no uri or status");
            }
            String status = change.getString("status").toUpperCase(Locale.ENGLISH);
            if (!Arrays.asList("NEW", "MODIFIED", "DELETED").contains(status)) {
                return text(400, "change " + i + " has unknown status " + status);
            }
            if (!status.equals("DELETED") && change.optJSONObject("document") == null) {
                return text(400, "change " + i + " has no document");
            }
        }
        for (int i = 0; i < changes.length(); i++) {
            JSONObject change = changes.getJSONObject(i);
            String uri = change.getString("uri");
            String status = change.getString("status").toUpperCase(Locale.ENGLISH);
            StoredDocument doc = documents.get(uri);
            if (doc == null) {
                doc = new StoredDocument(uri, change.optString("type", null));
                documents.put(uri, doc);
            }
            doc.version = ++version;
            doc.changed = System.currentTimeMillis();
            sentBySession.computeIfAbsent(session, t -> new HashSet<>()).add(uri);
            if (status.equals("DELETED")) {
                doc.deleted = true;
                continue;
            }
            doc.deleted = false;
            if (status.equals("NEW")) {
                doc.created = doc.version;
                doc.json = new JSONObject();
            }
            JSONObject body = change.getJSONObject("document");
            Iterator<String> keys = body.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                doc.json.put(key, body.get(key));
            }
            doc.json.put("uri", uri);
        }
        return text(200, "");
    }

    /**
     * The documents changed since this device last asked, marked seen; a case other than ALL keeps
     * only documents whose type starts with the case name. A document this device uploaded is known
     * to it, so its deletion comes back. A from date (yyyyMMdd, the first sync's) leaves out, as
     * seen, the documents last changed before that day.
     */
    private JSONArray changesFor(String device, String syncCase, String from, String session) throws JSONException {
        Map<String, Integer> seen = deviceSeen.computeIfAbsent(device == null ? "" : device, d -> new HashMap<>());
        Set<String> sent = sentBySession.remove(session);
        if (sent != null) {
            sent.forEach(uri -> seen.putIfAbsent(uri, 0));
        }
        long since = from == null ? Long.MIN_VALUE : LocalDate.parse(from, DateTimeFormatter.BASIC_ISO_DATE)
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JSONArray result = new JSONArray();
        for (StoredDocument doc : documents.values()) {
            if (syncCase != null && !syncCase.equals("ALL") && (doc.type == null || !doc.type.startsWith(syncCase))) {
                continue;
            }
            Integer last = seen.get(doc.uri);
            if (last != null && last >= doc.version) {
                continue;
            }
            if (doc.changed < since) {
                seen.put(doc.uri, doc.version);
                continue;
            }
            String status = doc.deleted ? "deleted" : (last == null || last < doc.created ? "new" : "modified");
            if (doc.deleted && last == null) {
                continue;
            }
            result.put(new JSONObject().put("uri", doc.uri).put("status", status));
            seen.put(doc.uri, doc.version);
        }
        return result;
    }

    private Response preview(Request r, String method) {
        if (method.equals("document")) {
            StoredDocument doc = documents.get(r.param("uri"));
            return doc == null || doc.deleted ? text(404, "no document") : json(200, doc.json.toString());
        }
        return text(404, "no preview method " + method);
    }

    // ---- attachments ----

    private Response attachment(Request r, String method) throws JSONException {
        switch (method) {
            case "start-write-session": {
                Session s = new Session();
                if (r.method.equals("POST")) {
                    JSONObject a = new JSONObject(r.string());
                    s.documentUri = a.optString("doc_uri", null);
                    s.field = "content";
                    s.attachmentUri = a.optString("uri", null);
                } else {
                    s.documentUri = r.param("doc_uri");
                    s.field = r.param("doc_field");
                }
                if (s.documentUri == null) {
                    return text(400, "no document uri");
                }
                sessions.put(s.uid, s);
                return text(200, s.uid);
            }
            case "start-read-session": {
                byte[] content = attachments.get(r.param("doc_uri") + "#" + r.param("doc_field"));
                if (content == null) {
                    return text(404, "no attachment");
                }
                Session s = new Session();
                s.documentUri = r.param("doc_uri");
                s.field = r.param("doc_field");
                int size = Math.max(1, Integer.parseInt(r.param("max_part_size")));
                for (int from = 0; from < content.length || s.parts.isEmpty(); from += size) {
                    s.parts.put(s.parts.size(), Arrays.copyOfRange(content, from, Math.min(content.length, from + size)));
                }
                sessions.put(s.uid, s);
                return text(200, s.uid);
            }
            case "": {
                Session s = sessions.get(r.param("session"));
                if (s == null) {
                    return text(404, "no session");
                }
                if (r.method.equals("PUT")) {
                    byte[] body = r.body;
                    if (body.length == 0) {
                        return text(400, "empty part");
                    }
                    byte[] part = Arrays.copyOfRange(body, 1, body.length);
                    s.parts.put(body[0] & 0xFF, part);
                    return text(200, md5(part));
                }
                byte[] part = s.parts.get(s.next);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(s.parts.size() - 1 - s.next);
                out.write(part, 0, part.length);
                s.sent = part;
                return new Response(200, "application/octet-stream", out.toByteArray());
            }
            case "accepted": {
                Session s = sessions.get(r.param("session"));
                if (s == null || s.sent == null) {
                    return text(404, "no part sent");
                }
                if (!md5(s.sent).equals(r.param("md5"))) {
                    return text(417, "checksum mismatch");
                }
                s.sent = null;
                if (s.next < s.parts.size() - 1) {
                    s.next++;
                }
                return text(200, "");
            }
            case "commit": {
                Session s = sessions.remove(r.param("session"));
                if (s == null) {
                    return text(404, "no session");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (byte[] part : s.parts.values()) {
                    out.write(part, 0, part.length);
                }
                attachments.put(s.documentUri + "#" + s.field, out.toByteArray());
                String uri = s.attachmentUri != null && !s.attachmentUri.isEmpty() ? s.attachmentUri : s.documentUri + "/" + s.field;
                return text(200, uri);
            }
            case "invalidate-session":
                sessions.remove(r.param("session"));
                return text(200, "");
            case "link":
                return text(200, url() + "/RESTService/document/attachment/file?uri=" + r.param("attachment_uri"));
            default:
                return text(404, "no attachment method " + method);
        }
    }

    // ---- reports, billing, uploads ----

    private Response report(Request r, String method) throws JSONException {
        if (method.equals("generate")) {
            JSONObject req = new JSONObject(r.string());
            StoredDocument doc = documents.get(req.optString("uri"));
            if (doc == null || doc.deleted) {
                return text(404, "no document " + req.optString("uri"));
            }
            String id = UUID.randomUUID().toString();
            String content = "Report " + req.optString("type") + " (" + req.optString("format") + ")\n" + doc.json.toString(2);
            reports.put(id, content.getBytes(StandardCharsets.UTF_8));
            return text(200, id);
        }
        if (method.startsWith("result/")) {
            String id = method.substring("result/".length());
            return text(200, reports.containsKey(id) ? id : "NOT_EXISTS");
        }
        return text(404, "no report method " + method);
    }

    private static final long PAID_MONTH = 30L * 24 * 60 * 60 * 1000;

    private Response billing(String account, String method) throws JSONException {
        Long until = paidUntil.get(account);
        boolean paid = until != null && until > System.currentTimeMillis();
        JSONArray features = new JSONArray().put(new JSONObject().put("code", "AUTOSTEER").put("name", "Autosteer"))
                .put(new JSONObject().put("code", "SECTION_CONTROL").put("name", "Section control"));
        for (String code : packageFeatures) {
            features.put(new JSONObject().put("code", code).put("name", code));
        }
        if (method.equals("packages")) {
            // The one package in the form the app reads it: the code and desc key it names (BillingEntity), a paid type.
            JSONObject pkg = new JSONObject().put("code", "field_guidance_license").put("desc", "field_guidance_desc")
                    .put("additionalParams", new JSONObject().put("pkg_type", "PAID").put("requestFormNeeded", true))
                    .put("purchased", paid).put("trialAvailable", false).put("features", features).put("period", "MONTH")
                    .put("activationStatus", until == null ? "AVAILABLE" : paid ? "PURCHASED_ACTIVE" : "PURCHASED_EXPIRED");
            if (until != null) {
                pkg.put("startDate", until - PAID_MONTH).put("endDate", until);
            }
            return json(200, new JSONArray().put(pkg).toString());
        }
        if (method.equals("features/active")) {
            return json(200, paid ? features.toString() : "[]");
        }
        if (method.startsWith("license-key/activate/")) {
            return text(404, "licence key not valid");
        }
        if (method.startsWith("trial/activate/")) {
            return text(403, "trial not available");
        }
        if (method.equals("googleplay/activate/inapp")) {
            return text(402, "purchase not verified");
        }
        return text(404, "no billing method " + method);
    }

    private Response valueRate(Request r, String method) throws JSONException {
        List<byte[]> files = r.multipartFiles();
        if (files.isEmpty()) {
            return text(400, "no file part");
        }
        JSONArray ids = new JSONArray();
        for (byte[] file : files) {
            String id = UUID.randomUUID().toString();
            uploads.put(id, file);
            ids.put(id);
        }
        if (method.equals("prescription-map")) {
            if (r.param("field") == null) {
                return text(400, "no field");
            }
            return json(200, JSONObject.quote(ids.getString(0)));
        }
        return method.equals("iso-xml") ? json(200, ids.toString()) : text(404, "no value-rate method " + method);
    }

    private Response image(Request r, String rest) {
        if (rest.equals("/edit") && r.method.equals("PUT")) {
            JSONArray ids = new JSONArray();
            for (byte[] file : r.multipartFiles()) {
                String id = UUID.randomUUID().toString().replace("-", "");
                images.put(id, file);
                ids.put(id);
            }
            return ids.length() == 0 ? text(400, "no image") : json(200, ids.toString());
        }
        if (rest.startsWith("/edit/") && r.method.equals("DELETE")) {
            return images.remove(rest.substring("/edit/".length())) != null ? text(200, "") : text(404, "no image");
        }
        String id = rest.substring(rest.lastIndexOf('/') + 1);
        byte[] image = images.get(id);
        if (image == null) {
            return text(404, "no image");
        }
        Response resp = new Response(200, "image/png", image);
        resp.disposition = "attachment; filename=\"" + id + ".png\"";
        return resp;
    }

    // ---- plumbing ----

    private static String stripSlash(String s) {
        return s.startsWith("/") ? s.substring(1) : s;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Response text(int status, String body) {
        return new Response(status, TEXT, body.getBytes(StandardCharsets.UTF_8));
    }

    private static Response json(int status, String body) {
        return new Response(status, JSON, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, Response resp) throws IOException {
        ex.getResponseHeaders().set("Content-Type", resp.contentType);
        if (resp.disposition != null) {
            ex.getResponseHeaders().set("Content-Disposition", resp.disposition);
        }
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body);
        }
    }

    private static class Response {
        final int status;
        final String contentType;
        final byte[] body;
        String disposition;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static class Account {
        final String login;
        final String uri = "docsync://USER/" + UUID.randomUUID().toString().replace("-", "");
        String email;
        String password;
        String firstName;
        String lastName;

        Account(String login) {
            this.login = login;
        }
    }

    private static class StoredDocument {
        final String uri;
        final String type;
        JSONObject json = new JSONObject();
        int version;
        int created;
        long changed;
        boolean deleted;

        StoredDocument(String uri, String type) {
            this.uri = uri;
            this.type = type;
        }
    }

    private static class Session {
        final String uid = UUID.randomUUID().toString();
        final TreeMap<Integer, byte[]> parts = new TreeMap<>();
        String documentUri;
        String field;
        String attachmentUri;
        int next;
        byte[] sent;
    }

    private static class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final byte[] body;
        final HttpExchange ex;

        Request(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            query = decode(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String param(String name) {
            return query.get(name);
        }

        String string() {
            return new String(body, StandardCharsets.UTF_8);
        }

        Map<String, String> form() {
            return decode(string());
        }

        /** The bytes of every part that has a filename. */
        List<byte[]> multipartFiles() {
            List<byte[]> files = new ArrayList<>();
            String type = header("Content-Type");
            if (type == null || !type.contains("boundary=")) {
                return files;
            }
            String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "").trim();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                int next = indexOf(body, delimiter, start);
                if (next < 0) {
                    break;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headersEnd > 0 && headersEnd < next) {
                    String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
                    if (headers.contains("filename=")) {
                        // the part ends with CRLF before the next delimiter
                        files.add(Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                    }
                }
                pos = next;
            }
            return files;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static Map<String, String> decode(String raw) {
            Map<String, String> map = new HashMap<>();
            if (raw == null || raw.isEmpty()) {
                return map;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return map;
        }
    }
}
