"""Handlers for the ott part's SDK (com.evberen.ottsdk): its tenant init JSON, then the api and guide hosts
that JSON names (both point back here, under /ott/api/ and /ott/guide/, and answer the same routes).

Data: data/ott/*.json, loaded at start. State that requests write (sessions, users, OTPs, passcodes,
favourites, preferences, profiles) lives in memory only. Envelope, as rest/DataHelper parses it:
{"status":true,"response":...} or {"status":false,"error":{"code":..,"message":..,"details":{..}}}.
"""
import copy
import datetime
import json
import os
import random
import threading
import time
import uuid

D = {}
S = {"sessions": {}, "otps": {}, "passcodes": {}, "favs": {}, "prefs": {}}
LOCK = threading.Lock()
ROUTES = {}
DAY = 86400000
JSON = "application/json"
HOSTS = ("ott/api/", "ott/guide/")


def route(*paths):
    def deco(fn):
        for p in paths:
            ROUTES[p] = fn
        return fn
    return deco


def init(data_dir):
    folder = os.path.join(data_dir, "ott")
    for f in os.listdir(folder):
        if f.endswith(".json"):
            with open(os.path.join(folder, f), encoding="utf-8") as h:
                D[f[:-5]] = json.load(h)
    S["users"] = copy.deepcopy(D["users"])


def ok(resp):
    return 200, {"status": True, "response": resp}, JSON


def err(code, message, **details):
    return 200, {"status": False, "error": {"code": code, "message": message, "details": details}}, JSON


def expired():
    return err(401, "Session expired")


def handle(req):
    p = req.path.strip("/")
    if p.startswith("app/tenant-") and p.endswith(".json"):
        return tenant(req)
    if p.startswith("ott/media/"):
        return media(req)
    if p.startswith("ott/images/"):
        return image(req)
    if p == "ott/activate":
        return activate(req)
    host = next((h for h in HOSTS if p.startswith(h)), None)
    if host is None:
        return None
    fn = ROUTES.get(p[len(host):])
    if fn is None:
        print("404 ott: no handler for %s %s" % (req.method, req.path), flush=True)
        return 404, {"status": False, "error": {"code": 404, "message": "not found: " + req.path, "details": {}}}, JSON
    sid = req.header("session-id")
    req.session = S["sessions"].get(sid) if sid else None
    if req.session is None and fn not in OPEN:
        return expired()
    req.user = user_by_id(req.session.get("user")) if req.session else None
    return fn(req)


def field(req, *names):
    for n in names:
        for src in (req.form, req.query, req.json if isinstance(req.json, dict) else {}):
            if src.get(n) not in (None, ""):
                return str(src[n])
    return None


def img(req, name):
    return "%s/ott/images/%s.png" % (req.base, name)


# ---- tenant init JSON, session, location, configuration, features ----
def tenant(req):
    t = dict(D["app"]["tenant"])
    for k in ("api", "guideURL"):
        t[k] = req.base + t[k]
    return 200, t, JSON


def new_session(req, box):
    sid = uuid.uuid4().hex
    loc = D["app"]["location"]
    s = {"sessionId": sid, "tenantCode": D["app"]["tenant"]["tenantCode"], "countryCode": loc["countryCode"],
         "box": box or req.header("box-id") or "", "user": None, "profile": None}
    with LOCK:
        S["sessions"][sid] = s
    return {k: s[k] for k in ("sessionId", "tenantCode", "countryCode")}


@route("service/api/v1/get/token")
def get_token(req):
    return ok(new_session(req, field(req, "box_id")))


@route("service/api/v1/session/validate")
def validate_session(req):
    """The app's own session id and box id are taken over (or a new session opened for them)."""
    sid, box = field(req, "session_id", "device_id"), field(req, "box_id")
    s = S["sessions"].get(sid or "")
    if s is None:
        got = new_session(req, box)
        if sid:
            with LOCK:
                S["sessions"][sid] = dict(S["sessions"].pop(got["sessionId"]), sessionId=sid)
            got["sessionId"] = sid
        return ok(got)
    return ok({k: s[k] for k in ("sessionId", "tenantCode", "countryCode")})


@route("service/location/api/v1/locationinfo")
def location(req):
    return ok(dict(D["app"]["location"], ipAddress=req.header("True-Client-IP") or "127.0.0.1"))


@route("service/api/v1/system/config")
def configuration(req):
    return ok(D["app"]["configuration"])


@route("service/api/v1/system/feature")
def system_features(req):
    return ok(D["app"]["features"])


@route("service/api/v1/current/time")
def current_time(req):
    return 200, str(int(time.time() * 1000)), "text/plain"




# ---- users: password, OTP and passcode sign-in, profiles, preferences, favourites ----
def user_by_id(uid):
    return next((u for u in S["users"] if u["userId"] == uid), None)


def find_user(ident):
    ident = (ident or "").strip().lower()
    digits = "".join(c for c in ident if c.isdigit())
    for u in S["users"]:
        if ident and ident == u["email"].lower():
            return u
        if "@" not in ident and len(digits) >= 6 and u["phoneNumber"].endswith(digits[-10:]):
            return u
    return None


def user_view(req, u):
    v = {k: val for k, val in u.items() if k not in ("password", "profiles")}
    prefs = S["prefs"].get(u["userId"], {})
    v.update(languages=prefs.get("languages", []), userCategory=1, externalUserId=str(u["userId"]), isPasswordExist=True,
             profileId=req.session["profile"] if req.session else None, attributes=prefs)
    return v


def sign_in(req, u):
    req.session.update(user=u["userId"], profile=u["profiles"][0]["profileId"])
    return ok(user_view(req, u))


@route("service/api/auth/signin")
def signin(req):
    ident, pwd = field(req, "login_id", "email", "mobile"), field(req, "password")
    u = find_user(ident)
    if u is None:
        return err(-1, "User not registered")
    if not pwd:
        ref = new_otp(ident, "login")
        return err(-40, "Sign in not complete: enter the OTP sent to " + ident, referenceId=str(ref), identifier=ident)
    if pwd != u["password"]:
        return err(-2, "Incorrect password")
    return sign_in(req, u)


def new_otp(ident, context):
    code, ref = "%04d" % random.randint(0, 9999), random.randint(100000, 999999)
    with LOCK:
        S["otps"][ref] = {"ident": ident.lower(), "code": code, "context": context}
    print("OTP for %s (%s, reference %d): %s" % (ident, context, ref, code), flush=True)
    return ref


def take_otp(req):
    """The OTP given matches the latest one for the identifier (or for the reference id given)."""
    ident, ref, given = (field(req, "login_id", "mobile", "email", "identifier") or "").lower(), field(req, "reference_id"), field(req, "otp")
    for r, o in sorted(S["otps"].items(), reverse=True):
        if (ref and str(r) == ref) or (not ref and o["ident"] == ident):
            if given is not None and given.isdigit() and int(given) == int(o["code"]):
                del S["otps"][r]
                return o["ident"]
            return None
    return None


@route("service/api/auth/get/otp")
def get_otp(req):
    ident = field(req, "login_id", "mobile", "email")
    if not ident:
        return err(-1, "Mobile number or email is required")
    ref = new_otp(ident, field(req, "context") or "login")
    return ok({"referenceId": ref, "referenceKey": str(ref), "message": "OTP sent to " + ident})


@route("service/api/auth/resend/otp")
def resend_otp(req):
    o = S["otps"].get(int(field(req, "reference_id") or 0))
    if o is None:
        return err(-1, "Invalid reference id")
    print("OTP for %s (%s, resent): %s" % (o["ident"], o["context"], o["code"]), flush=True)
    return ok("OTP sent")


@route("service/api/auth/verify/otp")
def verify_otp(req):
    return ok("OTP verified") if take_otp(req) else err(-3, "Invalid OTP")


@route("service/api/auth/signin/otp")
def signin_otp(req):
    ident = take_otp(req)
    if ident is None:
        return err(-3, "Invalid OTP")
    u = find_user(ident)
    return sign_in(req, u) if u else err(-1, "User not registered")


@route("service/api/auth/update/password")
def update_password(req):
    ident = take_otp(req)
    u = find_user(ident)
    if u is None:
        return err(-3, "Invalid OTP")
    u["password"] = field(req, "password", "new_password")
    return ok("Password updated")


@route("service/api/auth/passcode")
def passcode(req):
    code = "%06d" % random.randint(0, 999999)
    with LOCK:
        S["passcodes"][code] = {"user": None, "expiry": int(time.time() * 1000) + 600000}
    print("Passcode %s (link it: POST %s/ott/activate passcode=%s&login_id=...)" % (code, req.base, code), flush=True)
    return ok({"passcode": code, "expiry": 600000, "pullInterval": 10000})


def activate(req):
    p, u = S["passcodes"].get(field(req, "passcode") or ""), find_user(field(req, "login_id", "email", "mobile"))
    if p is None or u is None:
        return err(-1, "Unknown passcode or user")
    p["user"] = u["userId"]
    return ok("Device linked")


@route("service/api/auth/signin/passcode")
def signin_passcode(req):
    p = S["passcodes"].get(field(req, "passcode") or "")
    if p is None or p["expiry"] < time.time() * 1000:
        return err(-5, "Passcode expired")
    if p["user"] is None:
        return err(-4, "Passcode not yet activated")
    del S["passcodes"][field(req, "passcode")]
    return sign_in(req, user_by_id(p["user"]))


@route("service/api/auth/signout")
def signout(req):
    req.session.update(user=None, profile=None)
    return ok("Signed out")


@route("service/api/auth/user/info")
def user_info(req):
    return ok(user_view(req, req.user)) if req.user else err(-6, "User not signed in")


@route("service/api/auth/update/preference")
def update_preference(req):
    key = req.user["userId"] if req.user else req.session["box"]
    prefs = S["prefs"].setdefault(key, {})
    for k, v in dict(req.form, **(req.json if isinstance(req.json, dict) else {})).items():
        prefs[k] = v.split(",") if k == "languages" and isinstance(v, str) else v
    return ok("Preferences updated")


def profile_view(p):
    return {k: v for k, v in p.items() if k != "pin"} | {"isPinAvailable": bool(p["pin"]), "isProfileLockActive": bool(p["pin"]),
                                                         "imageUrl": "", "langs": "", "isParentalControlEnabled": p["isChildren"]}


@route("service/api/auth/user/profiles")
def profiles(req):
    if req.user is None:
        return err(-6, "User not signed in")
    return ok([profile_view(p) for p in req.user["profiles"]])


def pick_profile(req):
    pid = field(req, "profile_id")
    return next((p for p in req.user["profiles"] if str(p["profileId"]) == pid), None) if req.user else None


@route("service/api/auth/profile/pin/validate")
def validate_pin(req):
    p = pick_profile(req)
    if p is None:
        return err(-7, "Profile not found")
    return ok("PIN verified") if p["pin"] == (field(req, "pin") or "") else err(-8, "Incorrect PIN")


@route("service/api/auth/activate/profile")
def activate_profile(req):
    p = pick_profile(req)
    if p is None:
        return err(-7, "Profile not found")
    if p["pin"] and p["pin"] != (field(req, "pin") or ""):
        return err(-8, "Incorrect PIN")
    req.session["profile"] = p["profileId"]
    return ok(user_view(req, req.user))


@route("service/api/auth/user/favourites")
def favourites(req):
    if req.user is None:
        return err(-6, "User not signed in")
    favs = S["favs"].setdefault(req.user["userId"], [])
    path = field(req, "path", "content_path")
    if path and req.method == "POST":
        if field(req, "action") == "remove" or req.path.endswith("remove"):
            favs[:] = [f for f in favs if f != path]
        elif path not in favs:
            favs.append(path)
        return ok("Favourites updated")
    return ok([card(req, item_by_path(f)) for f in favs if item_by_path(f)])


# ---- channels and EPG (programs tiled from templates over the day asked for, in local time) ----
def channels():
    return D["channels"]["channels"]


def channel(ident):
    ident = str(ident or "")
    return next((c for c in channels() if ident in (str(c["id"]), c["code"], "channel/" + c["code"])), None)


def midnight(ms):
    d = datetime.datetime.fromtimestamp(ms / 1000).date()
    return int(time.mktime(d.timetuple()) * 1000)


def day_programs(req, c, day_start):
    tpl, out, t, i, now = D["channels"]["templates"][c["template"]], [], day_start, 0, time.time() * 1000
    while t < day_start + DAY:
        name, mins = tpl[i % len(tpl)]
        end = min(t + mins * 60000, day_start + DAY)
        pid = "%d-%d" % (c["id"], t // 60000)
        out.append({"id": pid, "template": "epg_program", "cardType": "epg_card",
                    "display": {"title": name, "subtitle1": c["title"], "subtitle2": c["genre"], "imageUrl": img(req, c["code"])},
                    "target": {"path": "tvguide/%s/%s" % (c["code"], pid), "pageType": "player",
                               "pageAttributes": {"startTime": str(t), "endTime": str(end), "channelId": str(c["id"]),
                                                  "isLive": str(t <= now < end).lower(), "catchupDays": "7"}},
                    "metadata": {"id": pid, "channelId": c["id"], "contentType": "epg", "title": name}})
        t, i = end, i + 1
    return out


def programs(req, c, start, end):
    days = range(midnight(start), max(end, start + 1), DAY)
    return [p for d in days for p in day_programs(req, c, d)
            if int(p["target"]["pageAttributes"]["endTime"]) > start and int(p["target"]["pageAttributes"]["startTime"]) < end]


def window(req, *names):
    """Epoch millisecond bounds from the numeric parameters given; one bound alone means that whole day."""
    nums = sorted(int(v) for v in (field(req, n) for n in names) if v and v.lstrip("-").isdigit() and len(v) >= 10)
    if not nums:
        nums = [int(time.time() * 1000)]
    start = nums[0] if len(nums) > 1 else midnight(nums[0])
    return start, nums[-1] if len(nums) > 1 else start + DAY


def channel_card(req, c):
    return {"id": c["id"], "template": "epg_channel",
            "display": {"title": c["title"], "imageUrl": img(req, c["code"]), "subtitle3": img(req, c["code"]),
                        "loadingImageUrl": img(req, c["code"]), "subtitle1": c["genre"]},
            "target": {"path": "channel/" + c["code"], "pageType": "player",
                       "pageAttributes": {"channelId": str(c["id"]), "remoteChannelId": str(c["id"] - 200), "isLive": "true"}},
            "metadata": {"id": c["id"], "channelId": c["id"], "isChannelBanner": "false", "contentType": "channel",
                         "payType": "paid" if c["paid"] else "free", "title": c["title"]}}


def tabs():
    today = midnight(time.time() * 1000)
    names = {-1: "Yesterday", 0: "Today", 1: "Tomorrow"}
    return [{"title": names.get(d) or datetime.date.fromtimestamp((today + d * DAY) / 1000).strftime("%a %d %b"),
             "startTime": today + d * DAY, "endTime": today + (d + 1) * DAY - 1} for d in range(-7, 4)]


def genre_filter(code):
    code = (code or "").lower()
    return [c for c in channels() if code in ("", "all", "0", "none") or c["genre"].lower() == code or c["code"] == code]


@route("service/api/v1/epg/channels")
def epg_channels(req):
    codes = field(req, "channel_codes")
    cs = [channel(x) for x in codes.split(",")] if codes else genre_filter(field(req, "date"))
    return ok({"tabs": tabs(), "data": [channel_card(req, c) for c in cs if c]})


@route("service/api/v1/epg/programs", "service/api/v1/epg/user/programs")
def epg_programs(req):
    start, end = window(req, "date", "from", "to")
    cs = [channel(x) for x in (field(req, "path") or "").split(",")] if field(req, "path") else channels()
    return ok({"data": [{"channelId": c["id"], "programs": programs(req, c, start, end),
                         "banners": [{"id": "android_Tv", "imagePath": img(req, c["code"] + "-banner")}]} for c in cs if c]})


@route("service/api/v1/epg")
def epg(req):
    start, end = window(req, "path", "date", "epoch_from", "epoch_to")
    codes = field(req, "channel_codes", "stream_type")
    cs = [c for c in (channel(x) for x in codes.split(",")) if c] if codes else channels()
    return ok({"tabs": tabs(), "data": [{"channel": dict(channel_card(req, c), metadata=kv(id=c["id"], channelId=c["id"])),
                                         "programs": programs(req, c, start, end)} for c in cs]})


@route("service/api/v1/channel/target/path")
def channel_target(req):
    c = channel(field(req, "channel_id"))
    return ok({"targetPath": "channel/" + c["code"]}) if c else err(404, "Channel not found")


# ---- pages, sections, bottom templates, search, deep links ----
def items():
    return [dict(c, kind="channel", path="channel/" + c["code"]) for c in channels()] + \
           [dict(v, kind=v.get("kind", "movie"), path="%s/%s" % (v.get("kind", "movie"), v["code"])) for v in D["catalog"]["content"]]


def item_by_path(path):
    return next((i for i in items() if i["path"] == path or i["code"] == path), None)


def card(req, it):
    if it["kind"] == "channel":
        return channel_card(req, it)
    return {"template": "poster", "cardType": "overlay_poster",
            "display": {"title": it["title"], "subtitle1": it["genre"], "subtitle2": str(it.get("year", "")), "imageUrl": img(req, it["code"]),
                        "markers": [{"markerType": "badge", "value": "PAID", "bgColor": "#d00", "textColor": "#fff"}] if it["paid"] else []},
            "target": {"path": it["path"], "pageType": "details", "pageAttributes": {"contentType": it["kind"]}},
            "metadata": kv(code=it["code"], id=it["code"], contentType=it["kind"], payType="paid" if it["paid"] else "free", title=it["title"])}


def kv(**values):
    return {k: {"value": str(v)} for k, v in values.items()}


def section(req, sec):
    its = [it for it in items() if sec.get("kind") in (None, it["kind"]) and sec.get("genre") in (None, it["genre"])]
    return {"sectionInfo": {"code": sec["code"], "name": sec["name"], "dataType": "content", "id": sec["code"]},
            "sectionControls": {"showViewAll": True, "viewAllTargetPath": "section/" + sec["code"], "infiniteScroll": False},
            "sectionData": {"section": sec["code"], "data": [card(req, it) for it in its], "lastIndex": -1, "hasMoreData": False}}


def page_view(req, path):
    path = (path or "home").strip("/")
    pg = D["catalog"]["pages"].get(path)
    it = item_by_path(path)
    if pg is None and it is None:
        return None
    if pg is None:
        pg = {"pageType": "details", "sections": [{"code": "more-" + it["kind"], "name": "More like this", "kind": it["kind"]}]}
    return {"info": {"pageType": pg["pageType"], "code": path, "path": path,
                     "attributes": {"contentType": it["kind"] if it else "page", "isSubscribed": str(subscribed(req, it)).lower() if it else "true",
                                    "payType": ("paid" if it["paid"] else "free") if it else "free"}},
            "banners": [dict(b, imageUrl=img(req, b["code"])) for b in D["catalog"]["banners"]] if pg.get("banners") else [],
            "data": [{"paneType": "section", "section": section(req, s)} for s in pg["sections"]] +
                    ([{"paneType": "content", "content": {"title": it["title"], "description": it.get("description", "")}}] if it else []),
            "filters": [{"code": "genre", "title": "Genres", "items": [{"code": "all", "title": "All Channels"}] +
                         [{"code": g.lower(), "title": g} for g in sorted({c["genre"] for c in channels()})]}] if path == "tvguide" else []}


@route("service/api/v1/page/content")
def page_content(req):
    pg = page_view(req, field(req, "path"))
    return ok(pg) if pg else err(404, "Page not found")


@route("service/api/v1/section/data")
def section_data(req):
    codes = (field(req, "code") or "").split(",")
    secs = [s for pg in D["catalog"]["pages"].values() for s in pg["sections"] if s["code"] in codes]
    return ok([section(req, s)["sectionData"] for s in secs])


@route("service/api/v1/bottom/templates", "service/api/v1/bottom/template", "service/api/v1/bottom/template/info")
def bottom_templates(req):
    code = field(req, "code")
    got = [t for t in D["catalog"]["templates"] if code in (None, t["code"])]
    return ok(got if "templates" in req.path else (got[0] if got else {}))


def search_hits(req):
    q = (field(req, "query") or "").strip().lower()
    return [it for it in items() if q and (q in it["title"].lower() or q in it["genre"].lower())]


@route("service/api/v1/search/suggestions", "service/api/v3/search/suggestions")
def suggestions(req):
    return ok([{"title": it["title"], "path": it["path"]} for it in search_hits(req)[:10]])


@route("service/api/v1/search", "service/api/v1/search/category", "service/api/v1/search/sorting")
def search(req):
    hits = search_hits(req)
    return ok({"data": [{"sectionInfo": {"code": k, "name": k.title() + "s", "dataType": "content"},
                         "sectionData": {"section": k, "data": [card(req, it) for it in hits if it["kind"] == k], "lastIndex": -1, "hasMoreData": False}}
                        for k in sorted({it["kind"] for it in hits})], "searchTerm": field(req, "query")})


@route("service/api/v1/deeplink/info")
def deeplink(req):
    it = item_by_path((field(req, "path") or "").strip("/"))
    return ok({"contentCode": it["code"], "contentType": it["kind"], "targetPath": it["path"]}) if it else err(404, "Content not found")


# ---- streams (a tiny HLS playlist here), packages and orders (never paid) ----
def subscribed(req, it):
    return not it["paid"] or bool(req.user and req.user["packages"])


def stream(req, path):
    path = (path or "").strip("/")
    c = channel(path.split("/")[1] if path.startswith("tvguide/") else path)
    it = dict(c, kind="channel") if c else item_by_path(path)
    if it is None:
        return err(404, "Content not found")
    if not subscribed(req, it):
        return err(-14, "Sign in to watch") if req.user is None else err(402, "Subscribe to a package to watch")
    url = "%s/ott/media/%s.m3u8" % (req.base, path.replace("/", "_"))
    return ok({"streams": [{"streamType": "hls", "url": url, "isDefault": True, "isTrailer": False,
                            "params": {"duration": "0"}, "attributes": {"mimeType": "application/x-mpegURL"}}],
               "streamStatus": {"hasAccess": True, "totalDurationInMillis": 0, "seekPositionInMillis": 0},
               "pageAttributes": {"contentType": it["kind"], "startTime": str(int(time.time() * 1000))},
               "sessionInfo": {"streamPollKey": uuid.uuid4().hex, "pollIntervalInMillis": 60000}, "count": 1})


@route("service/api/v1/page/stream")
def page_stream(req):
    return stream(req, field(req, "path"))


def media(req):
    if req.path.endswith(".m3u8"):
        return 200, ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n"
                     "#EXTINF:4.0,\nsegment-0.ts\n#EXT-X-ENDLIST\n"), "application/vnd.apple.mpegurl"
    return 200, (b"\x47\x1f\xff\x10" + b"\xff" * 184) * 4, "video/mp2t"


def image(req):
    return 200, bytes.fromhex("89504e470d0a1a0a0000000d49484452000000010000000108060000001f15c4890000000b49444154789c63600002"
                              "00000500017a5eab3f0000000049454e44ae426082"), "image/png"


@route("service/api/v1/packages")
def packages(req):
    return ok([dict(p, packageInfo={"packages": p["packages"]}) for p in D["catalog"]["packages"]])


@route("service/api/v1/user/packages")
def active_packages(req):
    return ok(req.user["packages"] if req.user else [])


@route("service/api/v1/order/create", "service/api/v1/order/status", "service/api/v1/package/upgrade", "service/api/v1/package/change")
def order(req):
    """Payment is not available here: every order stays unpaid."""
    if req.user is None:
        return err(-6, "User not signed in")
    return err(-20, "Payment not completed: the order is unpaid", referenceId=field(req, "order_id") or uuid.uuid4().hex[:10])


OPEN = {get_token, validate_session, location, configuration, system_features, current_time}
