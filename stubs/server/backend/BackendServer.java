// Stand-in for the app's own backend, which cannot be had: the "handler.ashx?meth=..." API (all 87
// methods of ../shared/ref/server-api.md), the multipart photo upload, the image CDN hosts and the
// reverse-geocode URL, answered from one in-memory Store on 127.0.0.1. Every host name the app uses
// maps here (stubs/hosts), so requests are dispatched on path and meth, never on the Host header.
package backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

import backend.Store.*;

import static backend.Store.G0;
import static backend.Store.anon;
import static backend.Store.eq;
import static backend.Store.k;
import static backend.Store.row;

/**
 * The HTTP side is a small HTTP/1.1 server on a plain ServerSocket, not com.sun.net.httpserver:
 * the JDK's HttpServer answers 400 to request targets starting with "//" (the app's
 * "http://google.cn//maps/api/geocode/json") and to raw UTF-8 bytes in the query, and cuts the
 * query at a raw space; the app's HttpURLConnection sends all three as they are (ref 1.2).
 */
public final class BackendServer {
    static final Store S = new Store();
    private static ServerSocket server;
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });

    /** Starts the server once on 127.0.0.1:${backend.port:-80}; returns quietly if the port is taken. */
    public static synchronized void ensureStarted() {
        if (server != null) return;
        try {
            server = serve(true);
        } catch (BindException e) {
            // Already served, e.g. by this class in another class loader of the same JVM.
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    public static void main(String[] args) throws IOException {
        ServerSocket s = serve(false);
        System.out.println("backend stand-in listening on " + s.getLocalSocketAddress());
    }

    private static ServerSocket serve(boolean daemon) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.getInteger("backend.port", 80)), 64);
        Thread t = new Thread(() -> {
            while (true) {
                try { Socket c = ss.accept(); WORKERS.execute(() -> exchange(c)); }
                catch (IOException e) { if (ss.isClosed()) return; }
            }
        }, "backend-accept");
        t.setDaemon(daemon);
        t.start();
        return ss;
    }

    // ---- HTTP --------------------------------------------------------------------------------
    /** One request per connection ("Connection: close"); the request line is taken byte for byte. */
    static void exchange(Socket c) {
        try (c) {
            c.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            String line = readLine(in);
            Map<String, String> head = new HashMap<>();
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int i = h.indexOf(':');
                if (i > 0) head.put(k(h.substring(0, i)), h.substring(i + 1).trim());
            }
            if (line == null || line.isEmpty()) return;
            OutputStream out = c.getOutputStream();
            if (k(head.get("expect")).startsWith("100")) { out.write(utf8("HTTP/1.1 100 Continue\r\n\r\n")); out.flush(); }
            int n = 0;
            try { n = Integer.parseInt(head.getOrDefault("content-length", "0")); } catch (NumberFormatException e) { /* no body */ }
            byte[] body = in.readNBytes(Math.max(0, n));
            int sp = line.indexOf(' '), v = line.lastIndexOf(" HTTP/");
            String target = sp < 0 ? "/" : line.substring(sp + 1, v > sp ? v : line.length());
            if (target.matches("(?i)https?://.*")) target = target.replaceFirst("(?i)https?://[^/?]*", "");
            Object[] r = handle(target, head.get("content-type"), body);
            byte[] data = (byte[]) r[2];
            out.write(utf8("HTTP/1.1 " + r[0] + (((int) r[0]) == 200 ? " OK" : " Error") + "\r\nContent-Type: " + r[1]
                + "\r\nContent-Length: " + data.length + "\r\nConnection: close\r\n\r\n"));
            if (!line.startsWith("HEAD ")) out.write(data);
            out.flush();
        } catch (IOException e) { /* the client went away */ }
    }

    /** A header or request line as ISO-8859-1 (so raw UTF-8 bytes survive for Q.dec), without CRLF. */
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch = in.read(); ch != '\n'; ch = in.read()) { if (ch < 0) return b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1); if (ch != '\r') b.write(ch); }
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    /** Dispatch on path and meth, whatever the host: {status, content type, body}. */
    static Object[] handle(String target, String ct, byte[] in) {
        int qi = target.indexOf('?');
        String path = qi < 0 ? target : target.substring(0, qi);
        Q q = new Q(qi < 0 ? null : target.substring(qi + 1));
        try {
            synchronized (S) {
                if (ct != null && k(ct).startsWith("multipart/")) return ok(upload(ct, in));
                if (ct != null && k(ct).contains("urlencoded")) q.add(new String(in, StandardCharsets.ISO_8859_1));
                if (q.has("meth")) { Object r = call(q); return ok(r instanceof String ? (String) r : json(r)); }
                if (path.contains("geocode")) return ok(json(geocode(q.s("latlng"))));
                Img img = S.lookupImage(Store.fileName(Q.dec(path, false)));
                return img == null ? new Object[]{404, "text/plain", new byte[0]} : new Object[]{200, img.mime, img.bytes};
            }
        } catch (RuntimeException t) {   // a bug in this stand-in, not a client error: make it visible
            t.printStackTrace();
            return new Object[]{500, "text/plain", utf8(String.valueOf(t))};
        }
    }

    static Object[] ok(String text) { return new Object[]{200, "text/plain; charset=utf-8", utf8(text)}; }

    static byte[] utf8(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    /** Query parameters, names matched case-insensitively, values decoded leniently (ref 1.2). */
    static final class Q {
        final Map<String, String> m = new HashMap<>(), raw = new HashMap<>();
        Q(String query) { add(query); }
        void add(String query) {
            if (query == null) return;
            for (String part : query.split("&")) {
                if (part.isEmpty()) continue;
                int e = part.indexOf('=');
                String name = k(dec(e < 0 ? part : part.substring(0, e), true));
                String v = e < 0 ? "" : part.substring(e + 1);
                m.putIfAbsent(name, dec(v, true).trim());
                raw.putIfAbsent(name, dec(v, false).trim());
            }
        }
        boolean has(String n) { return m.containsKey(k(n)); }
        String s(String n) { String v = m.get(k(n)); return v == null ? "" : v; }
        int i(String n, int d) { try { return (int) Double.parseDouble(s(n)); } catch (RuntimeException e) { return d; } }
        /** A coordinate in degrees; values beyond +-1000 are micro-degrees (E6). NaN when absent. */
        double deg(String n) {
            try { double v = Double.parseDouble(s(n)); return Math.abs(v) > 1000 ? v / 1e6 : v; }
            catch (RuntimeException e) { return Double.NaN; }
        }
        /** The viewer whose favourites fill FavGuid. */
        String viewer() { for (String n : new String[]{"userguid", "owid", "uid"}) if (!anon(s(n))) return s(n); return G0; }
        /** Percent-decodes as UTF-8, keeping raw (Latin-1 carried) bytes and stray '%' as they are. */
        static String dec(String s, boolean plus) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '+' && plus) b.write(' ');
                else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                    b.write(Character.digit(s.charAt(i + 1), 16) * 16 + Character.digit(s.charAt(i + 2), 16)); i += 2;
                } else if (c < 256) b.write(c);
                else { int cp = s.codePointAt(i); b.writeBytes(new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8)); i += Character.charCount(cp) - 1; }
            }
            return b.toString(StandardCharsets.UTF_8);
        }
    }

    /** JSON text; an empty array is written "[ ]" (the app's parsers read "[]" as null). */
    static String json(Object o) { StringBuilder b = new StringBuilder(); json(b, o); return b.toString(); }
    private static void json(StringBuilder b, Object o) {
        if (o instanceof Map) {
            b.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) { if (b.charAt(b.length() - 1) != '{') b.append(','); json(b, e.getKey()); b.append(':'); json(b, e.getValue()); }
            b.append('}');
        } else if (o instanceof List) {
            List<?> l = (List<?>) o;
            if (l.isEmpty()) { b.append("[ ]"); return; }
            b.append('[');
            for (int i = 0; i < l.size(); i++) { if (i > 0) b.append(','); json(b, l.get(i)); }
            b.append(']');
        } else if (o instanceof Double) {
            double d = (Double) o;
            b.append(Double.isFinite(d) ? BigDecimal.valueOf(d).toPlainString() : "0");
        } else if (o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else {
            String s = o == null ? "" : o.toString();
            b.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    // ---- photo upload, reverse geocode --------------------------------------------------------
    /** The multipart POST of ImageUploadTask: stores each file part under its file name ("<guid>.jpg"). */
    static String upload(String contentType, byte[] body) {
        int bi = k(contentType).indexOf("boundary=");
        if (bi < 0) return "NO_BOUNDARY";
        String boundary = contentType.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<String> stored = new ArrayList<>();
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int end = next;
                if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
                java.util.regex.Matcher fm = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (fm.find() && !Store.fileName(fm.group(1)).isEmpty()) {
                    String name = Store.fileName(fm.group(1));
                    S.putImage(name, java.util.Arrays.copyOfRange(body, headEnd + 4, end));
                    stored.add(name);
                }
            }
            pos = next;
        }
        return stored.isEmpty() ? "NO_FILE" : String.join(",", stored);
    }

    static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** google.cn/maps/api/geocode/json?latlng=lat,lng: the address of the nearest stored place within 2 km. */
    static Map<String, Object> geocode(String latlng) {
        // Google's Geocoding service resolves any coordinate from its own map data and gives
        // results with address_components, place_id, types and more. This one answers only from
        // places stored here, at most one within 2 km, and carries just formatted_address and
        // geometry.location.
        String[] ll = latlng.split(",");
        Point best = null;
        double bestD = 2000;
        try {
            double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
            for (Point p : S.points.values()) {
                double d = Store.metres(lat, lng, p.lat, p.lng);
                if (!p.draft && !p.addr.isEmpty() && d <= bestD) { best = p; bestD = d; }
            }
        } catch (RuntimeException e) { return row("status", "INVALID_REQUEST", "results", List.of()); }
        if (best == null) return row("status", "ZERO_RESULTS", "results", List.of());
        return row("status", "OK", "results", List.of(row("formatted_address", best.addr,
            "geometry", row("location", row("lat", best.lat, "lng", best.lng)))));
    }

    // ---- the API: one table from meth (lower-cased) to handler ---------------------------------
    static final Map<String, Function<Q, Object>> API = new HashMap<>();
    static void on(String meths, Function<Q, Object> h) { for (String m : meths.split(" ")) API.put(k(m), h); }

    static Object call(Q q) {
        Function<Q, Object> h = API.get(k(q.s("meth")));
        return h == null ? List.of() : h.apply(q);   // unknown method: an empty list, never an error
    }

    static final String OK = "OK";

    static <T> List<T> page(List<T> l, Q q, String n, String ps) {
        int size = q.i(ps, q.i("ncount", 0)), from = (Math.max(1, q.i(n, 1)) - 1) * Math.max(size, 0);
        if (size <= 0) return l;
        return from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + size));
    }

    /**
     * The shared list engine. kinds: photo/place/trip/ar. filters: own (owner = owid), folw (owner
     * followed by owid), cat, box (llat..rlng when given), range (lat, lng, dis when given), area (ar=).
     * places=true gives R-PLACE rows (parsePoints), otherwise R-FEED rows.
     */
    static List<Map<String, Object>> list(Q q, String kinds, String filters, boolean places) {
        String owid = q.s("owid"), cat = q.s("cat");
        List<Predicate<Ent>> tests = new ArrayList<>();
        if (filters.contains("own")) tests.add(e -> !anon(owid) && eq(e.owner, owid));
        if (filters.contains("folw")) tests.add(e -> S.follows(owid, e.owner));
        if (filters.contains("cat") && !anon(cat)) tests.add(e -> S.inCat(e, cat));
        double la = q.deg("llat"), lo = q.deg("llng"), ra = q.deg("rlat"), ro = q.deg("rlng");
        if (filters.contains("box") && !Double.isNaN(la + lo + ra + ro) && (la != 0 || lo != 0 || ra != 0 || ro != 0)) {
            double[] b = {Math.min(la, ra), lo, Math.max(la, ra), ro};
            tests.add(e -> S.inBox(e, b));
        }
        if (filters.contains("area")) {
            Area a = S.areas.get(k(q.s("ar")));
            double[] b = a == null ? null : new double[]{a.s, a.w, a.n, a.e};
            tests.add(e -> b != null && S.inBox(e, b));
        }
        double lat = q.deg("lat"), lng = q.deg("lng"), dis = q.i("dis", 0);
        boolean range = filters.contains("range") && !Double.isNaN(lat + lng);
        if (range && dis > 0) tests.add(e -> S.dist(e, lat, lng) <= dis);
        List<Ent> all = S.select(kinds, e -> tests.stream().allMatch(t -> t.test(e)));
        if (range) all.sort(Comparator.comparingDouble(e -> S.dist(e, lat, lng)));
        List<Ent> pg = q.has("pagenum") ? page(all, q, "pagenum", "pagesize") : page(all, q, "n", "ps");
        int first = pg.isEmpty() ? 0 : all.indexOf(pg.get(0));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Ent e : pg) rows.add(places ? S.placeRow((Point) e, q.viewer(), first + rows.size() + 1, all.size()) : S.feedRow(e, q.viewer(), all.size()));
        return rows;
    }

    static void feeds(String filters, String kinds, String meths) { on(meths, q -> list(q, kinds, filters, false)); }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(utf8(s))) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static User findUser(String login) {
        if (k(login).isEmpty()) return null;
        for (User u : S.users.values()) if (eq(u.email, login) || eq(u.nick, login)) return u;
        return null;
    }

    static Object placeDetail(Q q, boolean init) {
        Point p = S.point(q.s("pointguid"));
        if (p == null && init) p = S.ensurePoint(q.s("pointguid"), q.s("userguid"), true);
        return p == null ? List.of() : List.of(S.placeRow(p, q.viewer(), 1, 1));
    }

    static Object savePlace(Q q) {
        Point p = S.ensurePoint(q.s("pid"), q.s("uid"), false);
        if (p == null) return OK;
        if (!Double.isNaN(q.deg("lat"))) p.lat = q.deg("lat");
        if (!Double.isNaN(q.deg("lng"))) p.lng = q.deg("lng");
        if (q.has("addr")) p.addr = q.s("addr");
        if (q.has("title")) p.title = q.s("title");
        if (q.has("memo")) p.memo = q.s("memo");
        if (q.has("cat")) p.cat = q.s("cat");
        p.zoom = q.i("zm", p.zoom);
        p.pub = q.i("ispub", p.pub);
        if (!Store.fileName(q.s("img")).isEmpty()) p.cover = Store.fileName(q.s("img"));
        p.draft = false;
        p.modified = System.currentTimeMillis();
        return OK;
    }

    static Object moveItem(Q q, int by) {
        Point p = S.holderOf(q.s("pid"), q.s("itemguid"));
        if (p == null) return OK;
        int i = p.items.indexOf(S.findItem(p, q.s("itemguid"))), j = i + by;
        if (j >= 0 && j < p.items.size()) p.items.add(j, p.items.remove(i));
        return OK;
    }

    static String own(String user) { return anon(user) ? "" : user; }
    static Photo photo(String guid) { return S.photos.get(k(guid)); }
    static Album album(String guid) { return S.albums.get(k(guid)); }
    static Trip trip(String guid) { return S.trips.get(k(guid)); }
    static Folder folder(String guid) { return S.folders.get(k(guid)); }

    static String imageUrl(Photo ph) {
        if (ph.link == 1) return ph.url;
        String g = ph.guid.toUpperCase();
        return Store.CDN + g.charAt(0) + "/" + g + "." + ph.ext;
    }

    static String plain(double d) { return BigDecimal.valueOf(d).toPlainString(); }

    static {
        // -- accounts
        on("mobilelogin", q -> {
            User u = findUser(q.s("username"));
            if (u == null) u = findUser(q.raw.getOrDefault("username", ""));
            if (u == null || u.pwd.isEmpty()) return "USERNAME_NOT_EXIST";
            if (!eq(u.pwd, q.s("pwdhash"))) return "PWD_ERROR";
            return u.guid + "," + u.nick + ",1.0";   // guid,nickname,AndroidVersion
        });
        on("createuser", q -> {
            String email = q.s("email"), nick = q.s("nickname"), pwd = q.s("pwd");
            if (email.isEmpty() || nick.isEmpty() || pwd.isEmpty()) return "Email, nickname and password are required.";
            if (nick.contains(",")) return "The nickname must not contain a comma.";
            if (findUser(email) != null || findUser(nick) != null) return G0;
            User u = new User();
            u.guid = Store.mint(); u.email = email; u.nick = nick; u.pwd = md5(pwd); u.photo = Store.fileName(q.s("photo"));
            S.users.put(k(u.guid), u);
            return u.guid;
        });
        on("oauthautologin", q -> {
            if (anon(q.s("uid"))) return G0;
            String key = q.s("aid") + ":" + q.s("uid");
            User u = S.users.values().stream().filter(x -> x.weibo.equals(key)).findFirst().orElse(null);
            if (u == null) { u = new User(); u.guid = Store.mint(); u.weibo = key; S.users.put(k(u.guid), u); }
            if (!q.s("nn").isEmpty()) u.nick = q.s("nn");
            return u.guid;
        });
        on("getuserinfo", q -> {
            User u = S.user(q.s("accesstoken"));
            return row("NickName", u == null ? "" : u.nick, "Photo", u == null ? "" : u.photo);
        });
        // -- follows
        on("addfollowing", q -> {
            if (!anon(q.s("owid")) && !anon(q.s("userid")) && !eq(q.s("owid"), q.s("userid"))) S.follows.add(k(q.s("owid")) + "|" + k(q.s("userid")));
            return OK;
        });
        on("delfollowing", q -> { S.follows.remove(k(q.s("owid")) + "|" + k(q.s("userid"))); return OK; });
        on("chkisfollowing", q -> S.follows(q.s("owid"), q.s("userid")) ? "-1" : "0");
        // -- favourites
        on("newfav", q -> {
            if (anon(q.s("uid")) || q.s("itemguid").isEmpty()) return OK;
            S.favs.values().removeIf(f -> eq(f.owner, q.s("uid")) && eq(f.item, q.s("itemguid")));
            Fav f = new Fav();
            f.guid = anon(q.s("favguid")) ? Store.mint() : q.s("favguid");
            f.owner = q.s("uid"); f.type = k(q.s("itemtype")); f.item = q.s("itemguid"); f.id = ++S.ids;
            S.favs.put(k(f.guid), f);
            return OK;
        });
        on("delfav", q -> { S.favs.remove(k(q.s("favguid"))); return OK; });
        on("getmobilefavesbyowner", q -> {
            List<Ent> all = new ArrayList<>();
            List<Fav> mine = new ArrayList<>(S.favs.values());
            mine.sort(Comparator.comparingInt((Fav f) -> f.id).reversed());
            for (Fav f : mine) {
                if (!eq(f.owner, q.s("owid"))) continue;
                Ent e = f.type.equals("trip") ? trip(f.item) : f.type.equals("photo") ? photo(f.item)
                    : f.type.equals("topic") ? folder(f.item) : S.point(f.item);
                if (e != null && S.visible(e)) all.add(e);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Ent e : page(all, q, "n", "ps")) rows.add(S.feedRow(e, q.s("owid"), all.size()));
            return rows;
        });
        // -- comments
        on("CreateComment", q -> {
            String obj = q.s("ObjectGuid").isEmpty() ? q.s("objectid") : q.s("ObjectGuid");
            if (anon(obj) || q.s("Comment").isEmpty()) return OK;
            Comment c = new Comment();
            c.guid = anon(q.s("CommentGuid")) ? Store.mint() : q.s("CommentGuid");
            c.id = ++S.ids; c.obj = obj; c.type = q.s("objecttype"); c.owner = own(q.s("OwnerGuid")); c.text = q.s("Comment");
            c.created = System.currentTimeMillis();
            S.comments.add(c);
            return OK;
        });
        on("GetCmmtByObjectId", q -> {
            int start = q.i("StartID", Integer.MAX_VALUE), n = q.i("nCount", 0);
            boolean older = q.i("Direction", 1) == 1;
            List<Comment> l = new ArrayList<>();
            for (Comment c : S.comments) if (eq(c.obj, q.s("objectid")) && (older ? c.id < start : c.id > start)) l.add(c);
            l.sort(older ? Comparator.comparingInt((Comment c) -> c.id).reversed() : Comparator.comparingInt((Comment c) -> c.id));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Comment c : l) if (n <= 0 || rows.size() < n) rows.add(S.commentRow(c));
            return rows;
        });
        // -- places, drafts and their items
        on("getpointdetailbypointguid", q -> placeDetail(q, false));
        on("initnewpinpg", q -> placeDetail(q, true));
        on("newplace_app updateplace_app", BackendServer::savePlace);
        on("delplace delplace_draft", q -> { S.removePoint(q.s("pid")); return OK; });
        on("addptimg addptimg_draft", q -> {
            Point p = S.ensurePoint(q.s("pid"), q.s("owid"), k(q.s("meth")).endsWith("_draft"));
            if (p != null && !Store.fileName(q.s("src_img")).isEmpty()) p.cover = Store.fileName(q.s("src_img"));
            return OK;
        });
        on("getitemsinpoint", q -> {
            Point p = S.point(q.s("pointguid"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (p != null) for (Item it : p.items) rows.add(S.itemRow(p, it, rows.size() + 1));
            return rows;
        });
        on("newplaceitem newplaceitem_draft", q -> {
            Point p = S.ensurePoint(q.s("pid"), q.s("uid"), k(q.s("meth")).endsWith("_draft"));
            if (p == null) return OK;
            Item it = S.findItem(p, q.s("itemguid"));
            if (it == null) {
                it = new Item();
                it.guid = anon(q.s("itemguid")) ? Store.mint() : q.s("itemguid");
                it.id = ++S.ids;
                if (!q.s("itemtp").isEmpty()) it.type = q.s("itemtp");
                Store.insert(p.items, it, q.i("idx", -1));
            }
            it.title = it.desc = q.s("note");
            return OK;
        });
        on("updateplaceitem updateplaceitem_draft", q -> {
            Point p = S.holderOf(q.s("pid"), q.s("itemguid"));
            Item it = S.findItem(p, q.s("itemguid"));
            if (it == null) return OK;
            it.title = it.desc = q.s("note");
            Photo ph = photo(it.guid);
            if (ph != null) { ph.name = q.s("note"); ph.modified = System.currentTimeMillis(); }
            return OK;
        });
        on("delplaceitembyid delplaceitembyid_draft", q -> {
            Point p = S.holderOf(q.s("pid"), q.s("itemguid"));
            if (p != null) p.items.removeIf(it -> eq(it.guid, q.s("itemguid")));
            return OK;
        });
        on("mvupplaceitem mvupplaceitem_draft", q -> moveItem(q, -1));
        on("mvdownplaceitem mvdownplaceitem_draft", q -> moveItem(q, 1));
        on("uploadphoto_ex uploadphoto_ex_draft", q -> {
            String ig = q.s("ig");
            Point p = S.ensurePoint(q.s("pg"), q.s("og"), k(q.s("meth")).endsWith("_draft"));
            if (anon(ig) || p == null) return OK;
            Photo ph = photo(ig);
            if (ph == null) {
                ph = new Photo(); ph.guid = ig; ph.id = ++S.ids; ph.owner = anon(q.s("og")) ? p.owner : q.s("og");
                for (String name : S.images.keySet()) if (name.startsWith(k(ig) + ".")) ph.ext = name.substring(ig.length() + 1);
                S.photos.put(k(ig), ph);
            }
            ph.point = p.guid;
            if (S.findItem(p, ig) == null) {
                Item it = new Item();
                it.guid = ig; it.id = ++S.ids; it.type = "photo"; it.sub = ph.ext; it.image = ig + "." + ph.ext;
                Store.insert(p.items, it, q.i("idx", -1));
            }
            if (p.cover.isEmpty()) p.cover = ig + "." + ph.ext;
            return OK;
        });
        // -- trips
        on("newtrip", q -> {
            String tid = q.s("tid");
            if (anon(tid)) return OK;
            Trip t = trip(tid);
            if (t == null) { t = new Trip(); t.guid = tid; t.id = ++S.ids; t.owner = own(q.s("uid")); S.trips.put(k(tid), t); }
            t.title = q.s("title"); t.pub = q.i("ispub", 0);
            if (q.has("cat")) t.cat = q.s("cat");
            return OK;
        });
        on("updatetriptitleex", q -> {
            Trip t = trip(q.s("tid"));
            if (t != null) { t.title = q.s("title"); t.pub = q.i("pub", t.pub); t.modified = System.currentTimeMillis(); }
            return OK;
        });
        on("deltrip", q -> { if (S.trips.remove(k(q.s("tripid"))) != null) S.removeObject(q.s("tripid")); return OK; });
        on("add2trip_m", q -> {
            Trip t = trip(q.s("tripid"));
            Point p = S.point(q.s("ptid"));
            if (p == null) for (Point x : S.points.values()) if (String.valueOf(x.id).equals(q.s("ptid"))) p = x;
            if (t != null && p != null && !p.draft && !t.pts.contains(p.guid)) t.pts.add(p.guid);
            return OK;
        });
        on("removeplacefromtrip", q -> { Trip t = trip(q.s("tid")); if (t != null) t.pts.removeIf(g -> eq(g, q.s("pid"))); return OK; });
        on("gettripbyid_m", q -> {
            Trip t = trip(q.s("t"));
            List<Point> pts = t == null ? List.of() : S.pointsOf(t);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Point p : page(pts, q, "n", "ps")) {
                Map<String, Object> r = S.feedRow(p, q.viewer(), pts.size());
                r.put("FavGuid", S.fav(q.viewer(), t.guid));   // row 0 carries the viewer's favourite of the trip
                rows.add(r);
            }
            return rows;
        });
        on("gettripbyplaceid_m", q -> {
            List<Ent> all = S.select("trip", e -> ((Trip) e).pts.stream().anyMatch(g -> eq(g, q.s("p"))));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Ent e : page(all, q, "pagenum", "pagesize")) rows.add(S.feedRow(e, q.viewer(), all.size()));
            return rows;
        });
        feeds("own", "trip", "gettripsbyowner getmymap_m");
        feeds("", "trip", "getallmap_m getfeatmap_m");
        feeds("cat", "trip", "gettripsbycat_m");
        feeds("folw cat", "trip", "getfolwtrips_m");
        feeds("box", "trip", "getfeattripbyarea_m gettripbyarea");
        feeds("folw box", "trip", "getfolwtripbyarea_m");
        feeds("box cat", "trip", "gettripbyareabycat");
        // -- map points (R-PLACE rows for parsePoints)
        on("getpointinarea", q -> list(q, "place", "box", true));
        on("getpointinareabyowner", q -> list(q, "place", "own box", true));
        on("getpointinareaandcat", q -> list(q, "place", "cat box", true));
        on("getpointwithrange", q -> list(q, "place", "range", true));
        on("getpointwithrangebyowner", q -> list(q, "place", "own range", true));
        // -- feed, place and area lists (R-FEED rows)
        feeds("", "photo place trip", "getwfobjects_m");
        feeds("box", "photo place trip", "getwfobjects_ar_m");
        feeds("", "place", "getfeatplace_m getallplace_m");
        feeds("", "ar", "getfeatdest_m getscnars_m");
        feeds("area", "place", "getardest_m");
        feeds("own", "place", "getmyplace_m getplacesbyowner");
        feeds("box", "place", "getplacebyarea getfeatplacebyarea_m");
        feeds("box cat", "place", "getplacebyareabycat");
        feeds("cat", "place", "getpointsbycat_m");
        feeds("folw cat", "place", "getfolwpoints_m");
        feeds("folw box", "place", "getfolwplbyarea_m");
        // -- photo lists
        feeds("range", "photo", "getphotorange");
        feeds("own range box", "photo", "getphotorangebyowner");
        feeds("box", "photo", "getphotobyarea");
        feeds("box cat", "photo", "getphotobyareabycat");
        feeds("own", "photo", "getplacephotosbyowner");
        feeds("cat", "photo", "getphotosbycat_m");
        feeds("folw", "photo", "getfolwphotos_m");
        feeds("folw box", "photo", "getfolwphotobyarea_m");
        // -- photo detail, albums, folders
        on("getphotodetail", q -> {
            Photo ph = photo(q.s("PhotoGuid"));
            if (ph == null) return List.of();
            Point p = S.point(ph.point);
            return List.of(S.photoRow(ph, q.viewer(), p == null ? 0 : p.items.indexOf(S.findItem(p, ph.guid)) + 1));
        });
        on("getpointsbyitemguid", q -> {
            List<Ent> all = S.select("place", e -> S.findItem((Point) e, q.s("itemguid")) != null);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Ent e : all) rows.add(S.placeRow((Point) e, q.viewer(), rows.size() + 1, all.size()));
            return rows;
        });
        on("GetRelatedAlbumsByPhoto", q -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Album a : S.albums.values()) if (a.photos.stream().anyMatch(g -> eq(g, q.s("PhotoGuid")))) rows.add(S.albumRow(a));
            return rows;
        });
        on("GetAlbumDetail", q -> { Album a = album(q.s("PhotoAlbumGuid")); return a == null ? List.of() : List.of(S.albumRow(a)); });
        on("GetAlbumThumb", q -> {
            Album a = album(q.s("AlbumGuid"));
            if (a == null) return "";
            if (!a.cover.isEmpty()) return Store.CDN + "covers/" + a.cover;
            for (String g : a.photos) if (photo(g) != null) return imageUrl(photo(g));
            return "";
        });
        on("GetPhotoByAlbumId", q -> {
            Album a = album(q.s("PhotoAlbumGuid"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (a != null) for (String g : a.photos) if (photo(g) != null) rows.add(S.photoRow(photo(g), q.viewer(), rows.size() + 1));
            return page(rows, q, "n", "nCount");
        });
        on("getfolderdetailbyguid", q -> { Folder f = folder(q.s("folderguid")); return f == null ? List.of() : List.of(S.folderRow(f, q.viewer())); });
        on("getitemsbyfolderid", q -> {
            Folder f = folder(q.s("folderguid"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (f != null) for (Item it : f.items) rows.add(S.itemRow(f, it, rows.size() + 1));
            return rows;
        });
        // -- search: built-in areas and published places whose name, title or address holds k
        on("mapsearch", q -> {
            String kw = k(q.s("k"));
            List<Map<String, Object>> hits = new ArrayList<>();
            if (!kw.isEmpty()) {
                for (Area a : S.areas.values()) if (k(a.name).contains(kw) || k(a.guid).equals(kw))
                    hits.add(row("Lat", plain((a.s + a.n) / 2), "Lng", plain(a.w <= a.e ? (a.w + a.e) / 2 : a.w), "Address", a.name));
                for (Ent e : S.select("place", e -> k(((Point) e).title).contains(kw) || k(((Point) e).addr).contains(kw))) {
                    Point p = (Point) e;
                    String label = p.title.isEmpty() ? p.addr : p.addr.isEmpty() ? p.title : p.title + " " + p.addr;
                    hits.add(row("Lat", plain(p.lat), "Lng", plain(p.lng), "Address", label));
                }
            }
            return row("StatusCode", 200, "ResultList", hits);
        });
        // -- not sent by the app: for tests, to reset the store and to make what the app only reads
        on("seed_reset", q -> { S.reset(); return OK; });
        on("seed_album", q -> {
            Album a = album(q.s("albumguid"));
            if (a == null) { a = new Album(); a.guid = q.s("albumguid").isEmpty() ? Store.mint() : q.s("albumguid"); a.id = ++S.ids; S.albums.put(k(a.guid), a); }
            a.owner = own(q.s("uid")); a.name = q.s("name"); a.desc = q.s("desc"); a.cover = Store.fileName(q.s("img"));
            for (String g : q.s("photos").split(",")) if (!g.trim().isEmpty()) a.photos.add(g.trim());
            return a.guid;
        });
        on("seed_folder", q -> {
            Folder f = folder(q.s("folderguid"));
            if (f == null) { f = new Folder(); f.guid = q.s("folderguid").isEmpty() ? Store.mint() : q.s("folderguid"); f.id = ++S.ids; S.folders.put(k(f.guid), f); }
            f.owner = own(q.s("uid")); f.name = q.s("name"); f.desc = q.s("desc"); f.cover = Store.fileName(q.s("img"));
            return f.guid;
        });
        on("seed_folderitem", q -> {
            Folder f = folder(q.s("folderguid"));
            if (f == null) return G0;
            Item it = new Item();
            it.guid = q.s("itemguid").isEmpty() ? Store.mint() : q.s("itemguid"); it.id = ++S.ids;
            it.type = q.s("itemtp").isEmpty() ? "nt" : q.s("itemtp"); it.title = q.s("name"); it.desc = q.s("desc");
            it.image = q.s("img"); it.sub = q.s("subtp"); it.url = q.s("url"); it.link = it.url.isEmpty() ? 0 : 1;
            f.items.add(it);
            return it.guid;
        });
    }
}
