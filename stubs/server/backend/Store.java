// Stand-in for the app's own backend (handler.ashx, photo upload, image CDN), which cannot be had.
// This file is its one in-memory store: the records every method reads and writes, and the JSON
// row shapes the app's parsers (MapDataParser) expect. See ../shared/ref/server-api.md.
package backend;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

final class Store {
    static final String G0 = "00000000-0000-0000-0000-000000000000";
    static final String CDN = "http://imgcdn.photohost.example/";
    /** The plain cover a place without a photo gets in feed rows (served from covers/ like any cover). */
    static final String DEFAULT_COVER = "default_cover.png";
    static final byte[] DEFAULT_COVER_BYTES = plainCover();

    // ---- records -----------------------------------------------------------------------------
    static class Ent { String guid, owner = "", cat = "", cover = ""; int id; long created = System.currentTimeMillis(), modified = created; }
    static final class User { String guid, email = "", nick = "", pwd = "", photo = "", weibo = ""; }
    static final class Point extends Ent { String title = "", memo = "", addr = ""; double lat, lng; int zoom, pub; boolean draft; final List<Item> items = new ArrayList<>(); }
    static final class Item { String guid, type = "nt", title = "", desc = "", image = "", sub = "", url = ""; int id, link; }
    static final class Photo extends Ent { String point = "", ext = "jpg", name = "", url = ""; int link, pub; }
    static final class Trip extends Ent { String title = ""; int pub; final List<String> pts = new ArrayList<>(); }
    static final class Album extends Ent { String name = "", desc = ""; int pub; final List<String> photos = new ArrayList<>(); }
    static final class Folder extends Ent { String name = "", desc = ""; final List<Item> items = new ArrayList<>(); }
    static final class Area extends Ent { String name; double s, w, n, e; }
    static final class Comment { String guid, obj, type, owner, text; int id; long created; }
    static final class Fav { String guid, owner, type, item; int id; }
    static final class Img { byte[] bytes; int w, h; String mime; }

    // ---- the store: maps keyed by lower-cased GUID (or file name for images) --------------------
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Point> points = new LinkedHashMap<>();   // drafts too (draft=true)
    final Map<String, Photo> photos = new LinkedHashMap<>();
    final Map<String, Trip> trips = new LinkedHashMap<>();
    final Map<String, Album> albums = new LinkedHashMap<>();
    final Map<String, Folder> folders = new LinkedHashMap<>();
    final Map<String, Area> areas = new LinkedHashMap<>();      // the app's built-in areas, by code
    final Map<String, Fav> favs = new LinkedHashMap<>();        // by FavGuid
    final List<Comment> comments = new ArrayList<>();
    final Set<String> follows = new HashSet<>();                // "follower|followee"
    final Map<String, Img> images = new HashMap<>();           // by lower-cased file name
    int ids;                                                    // one counter for every int id

    Store() { reset(); }

    void reset() {
        users.clear(); points.clear(); photos.clear(); trips.clear(); albums.clear(); folders.clear();
        areas.clear(); favs.clear(); comments.clear(); follows.clear(); images.clear(); ids = 0;
        putImage(DEFAULT_COVER, DEFAULT_COVER_BYTES);
        // The areas of app/menu/MenuItemFactory (code, name, south-west, north-east).
        Object[] a = {
            "bj", "北京", 39.46061402538759, 115.31250305981087, 40.721271952677576, 117.48230286449837,
            "us", "北美", -13.586510595191177, 178.30273652537846, 67.2022028157345, -42.830075974621536,
            "sh", "上海", 30.72873673903306, 120.94972089304815, 31.434408222584203, 122.0346207953919,
            "eu", "欧洲", 26.273891914202185, -30.387874291442813, 62.186106424086226, 39.04571945855719,
            "fj", "福建", 24.956390668221026, 116.46715156072992, 27.90726369335312, 120.80675117010492,
            "zj", "浙江", 27.69414817812513, 117.76119347379768, 30.572587768343165, 122.10079308317268,
            "js", "江苏", 30.766304594224263, 117.46456261442268, 33.55596838209638, 121.80416222379768,
            "ah_jx", "安徽&江西", 30.24570202708922, 114.67952843473518, 33.05095651100231, 119.01912804411018,
            "yn", "云南", 22.33093063948072, 97.54909630582893, 28.286155054750306, 106.22829552457893,
            "xj", "新疆", 39.83101391642022, 78.15822716520393, 49.200829564464684, 95.51662560270393,
            "nmg", "内蒙古", 40.22639841728017, 106.68972130582893, 49.53707227711506, 124.04811974332893,
            "xz", "西藏", 24.698091565227465, 79.54250450895393, 36.04124591378777, 96.90090294645393,
            "qh_gs", "青海&甘肃", 34.26258895931556, 95.56881066129768, 39.53024339596901, 104.24800988004768,
            "gz", "贵州", 25.235910762026062, 105.19558068082893, 28.179682729318152, 109.53518029020393,
            "sc_cq", "四川&重庆", 26.437048809177707, 97.13710900114143, 32.18111436426815, 105.81630821989143,
            "jp_sk", "日本&韩国", 26.909705749567895, 122.56532074104013, 47.6412457197593, 157.28211761604013,
            "ltam", "拉丁美洲", -31.008331314779223, -116.07969879020987, 19.69160274000052, -46.646105040209875,
            "gx", "广西", 20.78273659261924, 104.66274376676643, 26.81026253793704, 113.34194298551643,
            "hb", "河北", 36.25394542497283, 111.23531456754768, 41.385807643742545, 119.91451378629768,
            "seas", "东南亚", 11.509500390918099, 93.36366058479013, 24.033800483234426, 110.72205902229013 };
        for (int i = 0; i < a.length; i += 6) {
            Area r = new Area();
            r.guid = (String) a[i]; r.name = (String) a[i + 1]; r.id = ++ids;
            r.s = (Double) a[i + 2]; r.w = (Double) a[i + 3]; r.n = (Double) a[i + 4]; r.e = (Double) a[i + 5];
            areas.put(r.guid, r);
        }
    }

    // ---- small helpers -----------------------------------------------------------------------
    /** A plain light grey 4:3 PNG. */
    static byte[] plainCover() {
        java.awt.image.BufferedImage b = new java.awt.image.BufferedImage(120, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) for (int y = 0; y < 90; y++) b.setRGB(x, y, 0xD8D8D8);
        java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
        try { javax.imageio.ImageIO.write(b, "png", o); } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
        return o.toByteArray();
    }
    static String k(String s) { return s == null ? "" : s.trim().toLowerCase(Locale.ROOT); }
    static boolean anon(String s) { String t = k(s); return t.isEmpty() || t.equals("null") || t.equals(G0); }
    static boolean eq(String a, String b) { return k(a).equals(k(b)); }
    static String mint() { return UUID.randomUUID().toString(); }
    static String date(long ms) { return "/Date(" + ms + ")/"; }
    /** Last path segment of a URL or file name, without "!variant" or query: the image's file name. */
    static String fileName(String s) {
        if (s == null) return "";
        int q = s.indexOf('?'); if (q >= 0) s = s.substring(0, q);
        int b = s.indexOf('!'); if (b >= 0) s = s.substring(0, b);
        return s.substring(s.lastIndexOf('/') + 1).trim();
    }
    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    User user(String guid) { return users.get(k(guid)); }
    String nick(String owner) { User u = user(owner); return u == null ? "" : u.nick; }
    String avatar(String owner) { User u = user(owner); return u == null ? "" : u.photo; }
    Point point(String guid) { return points.get(k(guid)); }
    Img image(String name) { return images.get(k(name)); }
    boolean follows(String a, String b) { return follows.contains(k(a) + "|" + k(b)); }
    int comments(String obj) { int n = 0; for (Comment c : comments) if (eq(c.obj, obj)) n++; return n; }

    String fav(String viewer, String item) {
        if (anon(viewer)) return G0;
        for (Fav f : favs.values()) if (eq(f.owner, viewer) && eq(f.item, item)) return f.guid;
        return G0;
    }

    /** The point a place, photo or trip stands at (a trip: its first point), or null. */
    Point at(Ent e) {
        if (e instanceof Point) return (Point) e;
        if (e instanceof Photo) return point(((Photo) e).point);
        if (e instanceof Trip) for (String g : ((Trip) e).pts) { Point p = point(g); if (p != null) return p; }
        return null;
    }
    List<Point> pointsOf(Ent e) {
        List<Point> l = new ArrayList<>();
        if (e instanceof Trip) { for (String g : ((Trip) e).pts) { Point p = point(g); if (p != null && !p.draft) l.add(p); } }
        else { Point p = at(e); if (p != null) l.add(p); }
        return l;
    }
    /** Listed at all: places once published, photos of published places, trips, areas holding a place. */
    boolean visible(Ent e) {
        if (e instanceof Point) return !((Point) e).draft;
        if (e instanceof Photo) { Point p = at(e); return p != null && !p.draft; }
        if (e instanceof Area) return !placesIn((Area) e).isEmpty();
        return true;
    }
    boolean inCat(Ent e, String cat) {
        if (eq(e.cat, cat)) return true;
        for (Point p : pointsOf(e)) if (p != e && eq(p.cat, cat)) return true;
        return false;
    }
    static boolean inBox(double[] b, double lat, double lng) {   // b = south, west, north, east
        if (lat < b[0] || lat > b[2]) return false;
        return b[1] <= b[3] ? lng >= b[1] && lng <= b[3] : lng >= b[1] || lng <= b[3];
    }
    boolean inBox(Ent e, double[] b) {
        if (e instanceof Area) { Area a = (Area) e; return inBox(b, a.s, a.w); }
        for (Point p : pointsOf(e)) if (inBox(b, p.lat, p.lng)) return true;
        return false;
    }
    static double metres(double la1, double lo1, double la2, double lo2) {
        double r = Math.PI / 180, x = Math.sin((la2 - la1) * r / 2), y = Math.sin((lo2 - lo1) * r / 2);
        double h = x * x + Math.cos(la1 * r) * Math.cos(la2 * r) * y * y;
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
    double dist(Ent e, double lat, double lng) {
        double d = Double.MAX_VALUE;
        for (Point p : pointsOf(e)) d = Math.min(d, metres(lat, lng, p.lat, p.lng));
        if (e instanceof Area) d = metres(lat, lng, ((Area) e).s, ((Area) e).w);
        return d;
    }
    List<Point> placesIn(Area a) {
        List<Point> l = new ArrayList<>();
        double[] b = {a.s, a.w, a.n, a.e};
        for (Point p : points.values()) if (!p.draft && inBox(b, p.lat, p.lng)) l.add(p);
        l.sort(Comparator.comparingInt((Point p) -> p.id).reversed());
        return l;
    }
    String coverOf(Ent e) {
        if (!e.cover.isEmpty() || !(e instanceof Trip || e instanceof Area)) return e.cover;
        for (Point p : e instanceof Area ? placesIn((Area) e) : pointsOf(e)) if (!p.cover.isEmpty()) return p.cover;
        return "";
    }

    // ---- writes shared by several methods ----------------------------------------------------
    Point ensurePoint(String guid, String owner, boolean draft) {
        if (anon(guid)) return null;
        Point p = point(guid);
        if (p == null) {
            p = new Point(); p.guid = guid.trim(); p.owner = anon(owner) ? "" : owner; p.id = ++ids; p.draft = draft;
            points.put(k(guid), p);
        }
        if (p.owner.isEmpty() && !anon(owner)) p.owner = owner;
        return p;
    }
    /** idx is the 1-based position the editor sends (ItemListAdapter.countTopicsBefore); 0 or out of range appends. */
    static void insert(List<Item> items, Item it, int idx) {
        if (idx < 1 || idx > items.size()) items.add(it); else items.add(idx - 1, it);
    }
    Item findItem(Point p, String guid) {
        if (p != null) for (Item it : p.items) if (eq(it.guid, guid)) return it;
        return null;
    }
    Point holderOf(String pid, String itemGuid) {
        Point p = point(pid);
        if (findItem(p, itemGuid) != null) return p;
        for (Point q : points.values()) if (findItem(q, itemGuid) != null) return q;
        return null;
    }
    void removeObject(String guid) {
        comments.removeIf(c -> eq(c.obj, guid));
        favs.values().removeIf(f -> eq(f.item, guid));
    }
    void removePoint(String guid) {
        Point p = points.remove(k(guid));
        if (p == null) return;
        removeObject(guid);
        for (Trip t : trips.values()) t.pts.removeIf(g -> eq(g, guid));
        photos.values().removeIf(ph -> eq(ph.point, guid));
    }
    Img putImage(String name, byte[] bytes) {
        Img i = new Img();
        i.bytes = bytes;
        String n = k(name);
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N', gif = bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I';
        i.mime = png ? "image/png" : gif ? "image/gif" : "image/jpeg";
        try {
            java.awt.image.BufferedImage b = javax.imageio.ImageIO.read(new ByteArrayInputStream(bytes));
            if (b != null) { i.w = b.getWidth(); i.h = b.getHeight(); }
        } catch (Throwable t) { /* size stays 0: the app then shows a square cell */ }
        images.put(n, i);
        return i;
    }
    /** An image by file name; "<EntityGuid>.<ext>" also resolves to that entity's cover. */
    Img lookupImage(String name) {
        Img i = image(name);
        if (i != null || name.isEmpty()) return i;
        int dot = name.lastIndexOf('.');
        String g = k(dot > 0 ? name.substring(0, dot) : name);
        for (Map<String, ? extends Ent> m : List.of(points, trips, folders, albums, areas)) {
            Ent e = m.get(g);
            if (e != null && !coverOf(e).isEmpty() && !eq(coverOf(e), name)) return image(coverOf(e));
        }
        return null;
    }

    // ---- row shapes ---------------------------------------------------------------------------
    /** R-FEED: one row shape for parseFavoritePhotos/PhotoLocations/TripPhotos/CoverPhotos/PhotoFiles. */
    Map<String, Object> feedRow(Ent e, String viewer, int total) {
        String tp, title, pt, ext = "jpg", url, addr = "", pointGuid = e.guid, cover = coverOf(e);
        if (cover.isEmpty() && e instanceof Point) cover = DEFAULT_COVER;
        int link = 1;
        double lat = 0, lng = 0, rlat, rlng;
        Img img = cover.isEmpty() ? null : image(cover);
        Point at = at(e);
        if (at != null) { lat = at.lat; lng = at.lng; addr = at.addr; }
        if (e instanceof Photo) {
            Photo ph = (Photo) e;
            tp = "photo"; title = ph.name; pt = at == null ? "" : at.title; ext = ph.ext; link = ph.link;
            url = ph.url; pointGuid = at == null ? G0 : at.guid; cover = ""; img = image(ph.guid + "." + ph.ext);
        } else if (e instanceof Area) {
            Area a = (Area) e;
            tp = "ar"; title = pt = a.name; lat = a.s; lng = a.w; url = cover.isEmpty() ? "" : "http://photohost.example/" + cover;
        } else if (e instanceof Folder) {   // a favourite topic: shown through its cover as "<GUID>.jpg"
            tp = "photo"; title = pt = ((Folder) e).name; link = 0; url = "";
        } else {
            tp = e instanceof Trip ? "trip" : "place";
            title = pt = e instanceof Trip ? ((Trip) e).title : ((Point) e).title;
            url = cover.isEmpty() ? "" : CDN + "covers/" + cover;
        }
        rlat = e instanceof Area ? ((Area) e).n : lat;
        rlng = e instanceof Area ? ((Area) e).e : lng;
        return row("PhotoGuid", e.guid, "PointGuid", pointGuid, "OwnerGuid", e.owner, "tp", tp, "tSize", total,
            "Latitude", lat, "Longitude", lng, "r_lat", rlat, "r_lng", rlng, "Title", title, "ptTitle", pt,
            "PhotoName", title, "CoverImage", cover, "FileType", ext, "IsLink", link, "PhotoURL", url,
            "FavGuid", fav(viewer, e.guid), "Address", addr, "pw", img == null ? 0 : img.w, "ph", img == null ? 0 : img.h,
            "DateCreated", date(e.created));
    }

    /** R-PLACE: parsePoints, parsePlaces and parseMapPoints. */
    Map<String, Object> placeRow(Point p, String viewer, int rowNumber, int total) {
        return row("PointGuid", p.guid, "PointId", p.id, "RowNumber", rowNumber, "Title", p.title, "Memo", p.memo,
            "Address", p.addr, "CoverImage", p.cover, "ItemCount", p.items.size(), "OwnerGuid", p.owner,
            "NickName", nick(p.owner), "nickname", nick(p.owner), "Photo", avatar(p.owner),
            "Latitude", p.lat, "Longitude", p.lng, "PointType", 0, "IsPublic", p.pub, "UserZoomLevel", p.zoom,
            "DateCreated", date(p.created), "NoOfCmmt", comments(p.guid), "FavGuid", fav(viewer, p.guid),
            "tp", "place", "tSize", total);
    }

    /** R-PHOTO: parsePhotoDetails and parsePhotos. */
    Map<String, Object> photoRow(Photo ph, String viewer, int seq) {
        Point p = point(ph.point);
        return row("PhotoGuid", ph.guid, "PhotoID", ph.id, "OwnerGuid", ph.owner, "NickName", nick(ph.owner),
            "Photo", avatar(ph.owner), "FileType", ph.ext, "PhotoName", ph.name, "PhotoDesc", ph.name, "Tags", "",
            "OriginalSource", "", "ContentType", image(ph.guid + "." + ph.ext) == null ? "image/jpeg" : image(ph.guid + "." + ph.ext).mime,
            "PhotoURL", ph.url, "IsLink", ph.link, "IsPublic", ph.pub, "SeqNo", seq,
            "FileLocGuid", p == null ? G0 : p.guid, "PointGuid", p == null ? G0 : p.guid,
            "DateCreated", date(ph.created), "DateModified", date(ph.modified), "NoOfCmmt", comments(ph.guid),
            "FavGuid", fav(viewer, ph.guid));
    }

    /** R-ITEM (parseItems) for place items, R-FOLDERITEM (parseFolderItems) for folder items. */
    Map<String, Object> itemRow(Ent owner, Item it, int seq) {
        if (owner instanceof Folder)
            return row("ItemId", it.id, "FolderGuid", owner.guid, "ItemGuid", it.guid, "ItemName", it.title,
                "ItemDesc", it.desc, "ObjectImg", it.image, "ItemType", it.type, "ItemSubType", it.sub,
                "IsLink", it.link, "URL", it.url, "ItemUrl", it.url, "Seqno", seq);
        return row("ItemId", it.id, "PointGuid", owner.guid, "ItemGuid", it.guid, "ItemTitle", it.title,
            "ItemDesc", it.desc, "ItemImage", it.image, "ItemType", it.type, "ContentType", it.type,
            "ItemSubType", it.sub, "IsItemLink", it.link, "ItemUrl", it.url, "Seqno", seq);
    }

    Map<String, Object> albumRow(Album a) {
        return row("AlbumGuid", a.guid, "AlbumId", a.id, "OwnerGuid", a.owner, "NickName", nick(a.owner),
            "IsPublic", a.pub, "AlbumName", a.name, "AlbumDesc", a.desc, "AlbumImageFile", a.cover,
            "Photo", avatar(a.owner), "NoOfCmmt", comments(a.guid), "NoOfPhotos", a.photos.size(),
            "DateCreated", date(a.created), "DateModified", date(a.modified));
    }

    Map<String, Object> folderRow(Folder f, String viewer) {
        return row("FolderGuid", f.guid, "CustomFolderName", f.name, "CustomFolderDesc", f.desc, "CoverImage", f.cover,
            "OwnerId", f.owner, "DateCreated", date(f.created), "NickName", nick(f.owner), "Photo", avatar(f.owner),
            "NoOfCmmt", comments(f.guid), "FavGuid", fav(viewer, f.guid));
    }

    Map<String, Object> commentRow(Comment c) {
        return row("CommentID", c.id, "CommentGuid", c.guid, "ObjectId", c.obj, "ObjectType", c.type,
            "Comment", c.text, "OwnerGuid", c.owner, "NickName", nick(c.owner), "Photo", avatar(c.owner),
            "DateCreated", date(c.created), "DateModified", date(c.created));
    }

    /** Entities of the given kinds that pass the test, newest first (areas in menu order). */
    List<Ent> select(String kinds, Predicate<Ent> test) {
        List<Ent> l = new ArrayList<>();
        if (kinds.contains("photo")) l.addAll(photos.values());
        if (kinds.contains("place")) l.addAll(points.values());
        if (kinds.contains("trip")) l.addAll(trips.values());
        l.removeIf(e -> !visible(e) || !test.test(e));
        l.sort(Comparator.comparingInt((Ent e) -> e.id).reversed());
        if (kinds.contains("ar")) for (Area a : areas.values()) if (visible(a) && test.test(a)) l.add(a);
        return l;
    }
}
