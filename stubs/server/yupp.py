"""Handlers for the app's SDK (com.evberen.yupptvsdk rest APIs) and the analytics collector.

Data: data/yupp/*.json, loaded at start. State that requests write (users, sessions, OTPs, favourites,
preferences, activation tokens, collected events) lives in memory only. Envelope: {"status":1,"response":...}
or {"status":0,"error":{"code":..,"message":..}}, as rest/DataHelper parses it.
"""
import base64
import datetime
import hashlib
import json
import os
import random
import threading
import time
import uuid

D = {}
S = {"sessions": {}, "otps": {}, "tokens": {}, "events": [], "favs": {}, "prefs": {}}
LOCK = threading.Lock()
ROUTES, POLL = {}, {}
DAY = 86400000
JSON = "application/json"


def route(*paths, table=ROUTES):
    def deco(fn):
        for p in paths:
            table[p] = fn
        return fn
    return deco


def init(data_dir):
    folder = os.path.join(data_dir, "yupp")
    for f in os.listdir(folder):
        if f.endswith(".json"):
            with open(os.path.join(folder, f), encoding="utf-8") as h:
                D[f[:-5]] = json.load(h)
    S["users"] = [dict(u) for u in D["users"]]


def ok(resp):
    return 200, {"status": 1, "response": resp}, JSON


def err(code, message, status=0):
    return 200, {"status": status, "error": {"code": code, "message": message}}, JSON


def msg(text):
    return ok({"message": text})


def handle(req):
    p = req.path.strip("/")
    fn = ROUTES.get(p)
    if fn is None:
        for prefix in ("media/", "images/", "v1/freedocast/"):
            if p.startswith(prefix):
                fn = ROUTES[prefix]
    if fn is None:
        return None
    sid = req.header("session-id")
    req.session = S["sessions"].get(sid) if sid else latest_session(req.header("box-id"))
    if sid and req.session is None and fn not in OPEN:
        return 401, {"status": 0, "error": {"code": 401, "message": "Session expired"}}, JSON
    req.user = user_by_id(req.session.get("user")) if req.session else None
    return fn(req)


def latest_session(box):
    found = [s for s in S["sessions"].values() if box and s["box_id"] == box]
    return found[-1] if found else None


def user_by_id(uid):
    return next((u for u in S["users"] if u["userId"] == uid), None)


def find_user(ident):
    ident = (ident or "").strip().lower()
    digits = "".join(c for c in ident if c.isdigit())
    for u in S["users"]:
        if ident and ident == u.get("email", "").lower():
            return u
        if digits and len(digits) >= 6 and "@" not in ident and (u.get("mobile", "").endswith(digits) or digits.endswith(u.get("mobile") or "-")):
            return u
    return None


def field(req, *names):
    for n in names:
        for src in (req.form, req.query, req.json if isinstance(req.json, dict) else {}):
            if src.get(n) not in (None, ""):
                return str(src[n])
    return None


# ---- cipher of the token and poll endpoints (as yupptvsdk utils/ValidatorUtils): the UTF-8 text XORed with
# SHA-256(key + ":" + deviceId + ":" + block) blocks, Base64. key: client info "server" ("" before client info is known)
DEVICES = (43, 40, 57, 11, 37, 47, 69, 73, 74, 76, 77, 78, 79)


def xor(key, device, data):
    pad = b"".join(hashlib.sha256(("%s:%s:%d" % (key, device, i)).encode()).digest() for i in range(len(data) // 32 + 1))
    return bytes(x ^ y for x, y in zip(data, pad))


def sealed(cipher, status, body, ctype):
    return ok({"data": base64.b64encode(xor(*cipher, json.dumps(body).encode())).decode()})


def decrypt_request(req):
    body = req.json or {}
    devices = [d for d in (body.get("deviceType"), req.session and req.session["deviceType"]) if d] + list(DEVICES)
    for key in ("", D["config"]["clientInfo"]["server"]):
        for dev in devices:
            try:
                meta, data = (json.loads(xor(key, dev, base64.b64decode(body[k])).decode()) for k in ("metadata", "data"))
                if isinstance(meta, dict) and isinstance(data, dict):
                    return (key, dev), meta, data
            except (KeyError, TypeError, ValueError):
                continue
    return None, None, None


@route("evberen/api/v2/request", "evberen/api/v2/poll")
def encrypted(req):
    cipher, meta, data = decrypt_request(req)
    if meta is None:
        return err(400, "Bad encrypted request")
    fn = POLL.get(meta.get("request"))
    if fn is None:
        print("404 no handler for encrypted request %r" % meta.get("request"), flush=True)
        return err(404, "Unknown request")
    req.form = {k: str(v) for k, v in data.items()}
    return sealed(cipher, *fn(req))


# ---- sessions, configuration, client info ----
def new_session(req, box, device_type):
    sid = uuid.uuid4().hex
    loc = D["config"]["location"]
    s = {"sessionId": sid, "box_id": box or req.header("box-id") or "", "deviceType": device_type, "user": None,
         "countryCode": loc["country_code"], "country": loc["country_name"], "city": loc["city"], "ip": "127.0.0.1"}
    with LOCK:
        S["sessions"][sid] = s
    return {k: v for k, v in s.items() if k not in ("user", "box_id")}


@route("get/token", table=POLL)
def token_api(req):
    return ok(new_session(req, req.form.get("box_id"), req.form.get("device_type")))


@route("auth/api/v1/get/token")
def plain_token(req):
    return 200, new_session(req, field(req, "box_id"), field(req, "device_type")), JSON


@route("auth/v1/clientinfo")
def client_info(req):
    return 200, {field(req, "client") or "AndroidTV": D["config"]["clientInfo"]}, JSON


@route("auth/v1/serviceinfo")
def service_info(req):
    loc = dict(D["config"]["location"], server_time=str(int(time.time() * 1000)))
    loc["collector_api"] = req.base + loc["collector_api"]
    return 200, loc, JSON


@route("evberen/api/v2/misc/utility/client/configurations/list")
def app_config(req):
    return ok(D["config"]["appConfig"])


@route("evberen/yuppflix/api/v1/static/content/countries/info")
def countries(req):
    return 200, D["config"]["countries"], JSON


@route("evberen/api/v2/language/list", "evberen/retail/auth/v1/languages")
def languages(req):
    langs = D["config"]["languages"]
    return ok({"defaultLanguage": "en", "languages": langs} if field(req, "version") == "3" else langs)


@route("evberen/api/v2/user/consent/status")
def consent(req):
    return ok(D["config"]["consent"])


@route("evberen/api/v2/user/consent/update", "auth/api/v2/submit/feedback", "evberen/yuppflix/api/v1/premium/movie/stream/status",
       "evberen/yuppflix/api/v1/premium/movie/terms/accept", "evberen/api/v2/migrate/boxid", "evberen/api/v2/devid/migrate",
       "auth/api/v2/activate/device", "evberen/api/v2/box/signin")
def acknowledged(req):
    return msg("Success")


@route("yuppslateservice.svc/updatebuild")
def update_build(req):
    return 200, {"ID": "1", "Description": "Updated"}, JSON


@route("evberen/api/v2/lebara/migration/status", "evberen/api/v2/lyca/migration/status", "evberen/retail/auth/v1/migration/status")
def migration(req):
    return err(1, "No migration for this device")


# ---- users ----
def user_view(u):
    if u is None:
        return None
    v = {k: val for k, val in u.items() if k != "password"}
    v.update(isEmailVerified=bool(u.get("email")), isMobileVerified=bool(u.get("mobile")),
             allActivePacksCount=len(u.get("packages", [])), activeDevices=[])
    return v


def sign_in(req, u):
    req.session["user"] = u["userId"]
    return ok(user_view(u))


@route("auth/api/v2/signin", "evberen/retail/auth/v1/signin")
def signin(req):
    if req.session is None:
        return 401, {"status": 0, "error": {"code": 401, "message": "Session expired"}}, JSON
    ident = field(req, "email", "mobile")
    if ident is None:
        return err(400, "Sign in with email or mobile and password")
    u = find_user(ident)
    if u is None:
        return err(404, "User not registered")
    if u["password"] != field(req, "password"):
        return err(403, "Incorrect password")
    return sign_in(req, u)


@route("signup", table=POLL)
@route("auth/api/v2/signup", "evberen/retail/auth/v1/signup")
def signup(req):
    if req.session is None:
        return err(401, "Session expired")
    email, mobile, pwd = field(req, "email"), field(req, "mobile"), field(req, "password")
    if not (email or mobile) or not pwd:
        return err(400, "Email or mobile and password are required")
    if find_user(email) or find_user(mobile):
        return err(409, "User already exists")
    with LOCK:
        u = {"userId": 1000 + len(S["users"]) + 1, "name": field(req, "name") or (email or mobile).split("@")[0],
             "email": email or "", "mobile": mobile or "", "countryCode": req.session["countryCode"], "password": pwd, "packages": []}
        S["users"].append(u)
    return sign_in(req, u)



@route("get/otp", table=POLL)
@route("auth/api/v2/get/otp", "auth/api/v2/get/otp/voice", "evberen/api/v2/lebara/get/otp", "evberen/api/v2/lyca/get/otp")
def generate_otp(req):
    ident = field(req, "mobile", "email")
    if not ident:
        return err(400, "Mobile or email is required")
    code = "%06d" % random.randint(0, 999999)
    S["otps"][ident.lower()] = code
    print("OTP for %s: %s" % (ident, code), flush=True)
    return msg("OTP sent to " + ident)


def take_otp(req):
    ident = field(req, "mobile", "email") or ""
    code, given = S["otps"].get(ident.lower()), field(req, "otp")
    if code is None or given is None or int(given) != int(code):
        return ident, False
    del S["otps"][ident.lower()]
    return ident, True


@route("auth/api/v2/verify/mobile", "auth/api/v2/verify/email")
def verify_otp(req):
    ident, good = take_otp(req)
    if not good:
        return err(-202, "Invalid OTP")
    return ok({"status": 1, "message": "Verified", "isVerified": True})


@route("auth/api/v2/signin/otp", "evberen/api/v2/lebara/activate/box", "evberen/api/v2/lyca/activate/box")
def signin_otp(req):
    ident, good = take_otp(req)
    if not good:
        return err(-202, "Invalid OTP")
    u = find_user(ident)
    return sign_in(req, u) if u else err(404, "User not registered")


@route("auth/api/v2/forgot/password")
def forgot_password(req):
    ident, good = take_otp(req)
    u = find_user(ident)
    if not good or u is None:
        return err(-202, "Invalid OTP")
    u["password"] = field(req, "password")
    return msg("Password updated")


@route("auth/api/v1/password/update", "auth/api/v2/set/password")
def update_password(req):
    if req.user is None:
        return err(401, "Please sign in")
    if req.path.endswith("update") and req.user["password"] != field(req, "current_password"):
        return err(403, "Current password is incorrect")
    req.user["password"] = field(req, "new_password", "password")
    return msg("Password updated")


@route("auth/api/v2/mobile/update")
def update_mobile(req):
    if req.user is None:
        return err(401, "Please sign in")
    req.user["mobile"] = field(req, "new_mobile")
    return msg("Mobile number updated")


@route("auth/api/v3/user/info", "evberen/api/v2/lyca/auto/login")
def user_info(req):
    return ok(user_view(req.user)) if req.user else err(401, "User not logged in")


@route("evberen/api/v2/linked/user/details")
def linked_user(req):
    u = req.user
    return ok({"userId": u["userId"], "name": u["name"], "email": u["email"], "mobile": u["mobile"]}) if u else err(404, "No user linked to this device")


@route("evberen/api/v2/user/account/details")
def account_details(req):
    if req.user is None:
        return err(401, "Please sign in")
    return ok({"userDetails": user_view(req.user), "packages": req.user.get("packages", []), "devices": devices(req)[1]["response"]})


@route("evberen/api/v2/user/devices")
def devices(req):
    mine = [s for s in S["sessions"].values() if req.user and s["user"] == req.user["userId"]]
    return ok([{"boxId": s["box_id"], "deviceType": int(s["deviceType"] or 43), "deviceName": "Android TV", "iconUrl": ""} for s in mine])


@route("auth/api/v2/delink/device")
def delink(req):
    for s in S["sessions"].values():
        if s["box_id"] == field(req, "box_id") and req.user and s["user"] == req.user["userId"]:
            s["user"] = None
    return msg("Device removed")


@route("auth/api/v2/logout")
def logout(req):
    if req.session:
        req.session["user"] = None
    return msg("Logged out")


@route("evberen/api/v2/get/activation/token")
def activation_token(req):
    tok = "".join(random.choice("ABCDEFGHJKLMNPQRSTUVWXYZ23456789") for _ in range(6))
    S["tokens"][tok] = {"box": req.header("box-id"), "user": None}
    print("Activation token for box %s: %s (link: POST /yupp/activate token=&email=)" % (req.header("box-id"), tok), flush=True)
    return ok({"token": tok, "message": tok})


@route("yupp/activate")
def link_token(req):
    t, u = S["tokens"].get((field(req, "token") or "").upper()), find_user(field(req, "email", "mobile"))
    if t is None or u is None:
        return err(404, "Unknown token or user")
    t["user"] = u["userId"]
    return msg("Device linked")


@route("evberen/api/v2/token/login")
def token_login(req):
    t = next((t for t in S["tokens"].values() if t["box"] == req.header("box-id") and t["user"]), None)
    return sign_in(req, user_by_id(t["user"])) if t and req.session else err(404, "Device is not activated yet")


@route("evberen/api/v2/user/update/favourites")
def favourites(req):
    if req.user is None:
        return err(401, "Please sign in")
    favs = S["favs"].setdefault(req.user["userId"], [])
    item = (field(req, "content_type"), int(field(req, "content_id") or 0))
    if field(req, "action") == "remove":
        favs[:] = [f for f in favs if f != item]
    elif item not in favs:
        favs.append(item)
    return msg("Favourites updated")


@route("evberen/api/v2/user/preferences", "auth/api/v1/viewer/preferences/update", "evberen/api/v2/sync/preferences")
def preferences(req):
    key = req.user["userId"] if req.user else req.header("box-id")
    prefs = S["prefs"].setdefault(key, {"lang": "en"})
    if req.method == "POST":
        prefs.update(req.json or req.form)
        return msg("Preferences updated")
    return ok(prefs)


@route("evberen/api/v2/user/purchase/history")
def transactions(req):
    return ok({"transactions": [], "count": 0, "lastIndex": -1})


@route("evberen/api/v2/remote/channels")
def remote_channels(req):
    return ok([{"channelId": c["id"], "remoteChannelId": i + 1, "channelCode": c["code"], "channelName": c["name"]}
               for i, c in enumerate(D["channels"]["channels"])])


# ---- channels and EPG (tiled over the day from templates, in this machine's local time) ----
def channels():
    return D["channels"]["channels"]


def channel(ident):
    ident = str(ident or "")
    return next((c for c in channels() if ident in (str(c["id"]), c["code"])), None)


def midnight(day):
    d = datetime.date.today() + datetime.timedelta(days=day)
    return int(time.mktime(d.timetuple()) * 1000)


def img(req, name):
    return "%s/images/%s.png" % (req.base, name)


def epg_day(req, c, day):
    tpl, start, out = D["channels"]["templates"][c["template"]], midnight(day), []
    t, i, now = start, 0, time.time() * 1000
    while t < start + DAY:
        name, mins = tpl[i % len(tpl)]
        end = min(t + mins * 60000, start + DAY)
        pid = (c["id"] * 100 + day + 50) * 1000 + i
        out.append({"id": pid, "programId": pid, "name": name, "programName": name, "title": name,
                    "programCode": "%s-%d" % (c["code"], pid), "description": "%s on %s" % (name, c["name"]),
                    "startTime": t, "endTime": end, "programStartTime": t, "programEndTime": end,
                    "channelId": c["id"], "channelCode": c["code"], "channelName": c["name"], "genre": c["genre"],
                    "programGenre": c["genre"], "lang": c["lang"], "langCode": c["lang"], "isPremium": c["premium"],
                    "imageUrl": img(req, c["code"]), "programImageUrl": img(req, c["code"]), "dayOffset": day,
                    "playable": end <= now, "streamType": "epg" if end <= now else "live", "channelTimeZone": tz()})
        t, i = end, i + 1
    return out


def tz():
    return time.strftime("%z")


def now_on(req, c):
    now = time.time() * 1000
    return next(p for p in epg_day(req, c, 0) if p["startTime"] <= now < p["endTime"])


def channel_view(req, c):
    p = now_on(req, c)
    v = {k: p[k] for k in ("programId", "programName", "programCode", "programStartTime", "programEndTime", "programGenre",
                           "programImageUrl", "description", "channelTimeZone")}
    v.update(id=c["id"], channelId=c["id"], code=c["code"], channelCode=c["code"], name=c["name"], channelName=c["name"],
             lang=c["lang"], langCode=c["lang"], genre=c["genre"], isPremium=c["premium"], isSubscribed=subscribed(req, c),
             iconUrl=img(req, c["code"]), whiteIconUrl=img(req, c["code"]), blackIconUrl=img(req, c["code"]),
             streamType="live", vodDays=7, channelDescription=c["name"], action="play", title=c["name"])
    return v


def subscribed(req, item):
    return not item["premium"] or bool(req.user and req.user.get("packages"))


@route("evberen/api/v2/channel/guide")
def channel_guide(req):
    c = channel(field(req, "channel_code"))
    if c is None:
        return err(404, "Channel not found")
    first, days = int(field(req, "start_day") or 0), int(field(req, "days") or 1)
    return ok([{"day": d, "title": day_title(d), "data": epg_day(req, c, d), "chanelInfo": channel_view(req, c)}
               for d in range(first, first + days)])


def day_title(d):
    return {0: "Today", -1: "Yesterday", 1: "Tomorrow"}.get(d, (datetime.date.today() + datetime.timedelta(days=d)).strftime("%a, %d %b"))


@route("evberen/api/v2/channels/compact/epgs", "evberen/api/v2/static/tvguide")
def guide(req):
    ids = (field(req, "channel_ids") or "").split(",")
    start = int(field(req, "start_time") or midnight(0))
    end = int(field(req, "end_time") or start + DAY * (1 + int(field(req, "day_offset") or 0)))
    day = (start - midnight(0)) // DAY
    out = []
    for c in filter(None, (channel(i) for i in ids) if ids != [""] else channels()):
        progs = [p for d in range(day, (end - midnight(0)) // DAY + 1) for p in epg_day(req, c, d) if p["endTime"] > start and p["startTime"] < end]
        out.append({"channelId": c["id"], "channelName": c["name"], "iconUrl": img(req, c["code"]), "languageCode": c["lang"],
                    "isPremium": c["premium"], "genreCode": c["genre"].lower(), "vodDays": 7, "epgs": progs})
    return ok({"data": out}) if "static" in req.path else ok(out)


@route("evberen/api/v2/tvguide/channels", "evberen/api/v2/catchup/channels")
def guide_channels(req):
    lang = field(req, "languages", "lang")
    cs = [c for c in channels() if not lang or lang in ("all", "") or c["lang"] in lang.split(",")]
    genres = sorted({c["genre"] for c in channels()})
    chans = [{"id": c["id"], "code": c["code"], "name": c["name"], "iconUrl": img(req, c["code"]), "whiteIconUrl": img(req, c["code"]),
              "utcOffset": tz(), "timezone": tz(), "vodDays": 7} for c in cs]
    return ok({"tabs": days_list(7), "genres": [{"id": i, "code": g.lower(), "name": g, "priority": i} for i, g in enumerate(genres)],
               "channels": chans, "count": len(chans), "lastIndex": -1})


def days_list(n):
    return [{"day": -d, "title": day_title(-d), "displayDate": day_title(-d), "startTime": midnight(-d), "epoch": midnight(-d)} for d in range(n)]


@route("evberen/api/v2/voddays/epoch", "evberen/api/v2/catchup/days")
def epg_days(req):
    return ok(days_list(7))


@route("evberen/api/v2/channel/details")
def channel_details(req):
    c = channel(field(req, "channel_code"))
    if c is None:
        return err(404, "Channel not found")
    days = int(field(req, "days") or 1)
    return ok({"channel": channel_view(req, c), "isFavourite": is_fav(req, "channel", c["id"]),
               "epgs": [{"day": -d, "title": day_title(-d), "programs": [p for p in epg_day(req, c, -d) if p["playable"]]} for d in range(days)]})


def is_fav(req, kind, ident):
    return bool(req.user) and (kind, ident) in S["favs"].get(req.user["userId"], [])


@route("evberen/api/v2/default/channel", "evberen/api/v2/channels/navigation")
def default_channel(req):
    cs = channels()
    c = channel(field(req, "channel_id")) or cs[0]
    step = {"next": 1, "previous": -1, "prev": -1}.get((field(req, "action") or "").lower(), 0)
    return ok(channel_view(req, cs[(cs.index(c) + step) % len(cs)]))


@route("evberen/api/v2/suggested/channels", "evberen/api/v2/channel/programs", "evberen/api/v2/channel/oneoffs",
       "evberen/api/v2/channel/movies", "evberen/api/v2/channel/shows")
def catchup(req):
    c = channel(field(req, "channel_id"))
    items = [channel_view(req, x) for x in channels() if x is not c] if c is None or "suggested" in req.path else \
        [p for d in range(0, 7) for p in epg_day(req, c, -d) if p["playable"]]
    return ok(page(items, req))


def page(items, req):
    count = int(field(req, "count") or 20)
    first = max(int(field(req, "last_index") or -1), -1) + 1
    chunk = items[first:first + count]
    return {"data": chunk, "count": len(chunk), "lastIndex": first + len(chunk) - 1 if first + count < len(items) else -1}


# ---- streams (handed out as URLs back to this server) ----
def stream(req, ident, item, kind):
    if not subscribed(req, item):
        return err(401, "Please sign in to watch") if req.user is None else err(402, "Subscribe to a package to watch")
    url = "%s/media/%s-%s.m3u8" % (req.base, kind, ident)
    return ok({"streams": [{"sType": "hls", "streamUrl": url, "title": str(ident), "isDrm": False, "isChromecast": False}],
               "isUserLoggedIn": req.user is not None, "isMultiPartStream": False, "initPlayer": True, "seek": 0, "playSpan": 0,
               "mediaDetails": {"isSubscribed": True, "isPreview": False, "previewDuration": 0, "langCode": item.get("lang", "en")},
               "partnerCode": "evberen", "channelProvider": "", "isMobileVerified": True})


@route("live/stream/request", table=POLL)
@route("evberen/api/v2/live/stream")
def live_stream(req):
    c = channel(field(req, "channel_id"))
    return stream(req, c["id"], c, "live") if c else err(404, "Channel not found")


@route("epg/stream/request", table=POLL)
@route("evberen/api/v2/epg/stream")
def epg_stream(req):
    pid = int(field(req, "epg_id") or 0)
    c = channel(pid // 100000)
    return stream(req, pid, c, "epg") if c else err(404, "Programme not found")


@route("yuppflix/movie/stream/request", "tvshow/stream/request", "network/video/stream/request", table=POLL)
@route("evberen/yuppflix/api/v1/movies/movie/stream", "evberen/yuppflix/api/v2/tvshows/episode/stream",
       "evberen/api/v1/network/stream/video", "evberen/yuppflix/api/v1/premium/movie/stream/request")
def vod_stream(req):
    ident = field(req, "episode_id", "id", "video_code", "stream_key")
    item = content(ident)
    return stream(req, ident, item, "vod") if item else err(404, "Content not found")


@route("media/")
def media(req):
    if req.path.endswith(".m3u8"):
        seg = req.path.rsplit("/", 1)[1][:-5]
        return 200, ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n"
                     "#EXTINF:4.0,\n%s-0.ts\n#EXT-X-ENDLIST\n" % seg), "application/vnd.apple.mpegurl"
    return 200, (b"\x47\x1f\xff\x10" + b"\xff" * 184) * 4, "video/mp2t"


@route("images/")
def image(req):
    return 200, bytes.fromhex("89504e470d0a1a0a0000000d49484452000000010000000108060000001f15c4890000000b49444154789c63600002"
                              "00000500017a5eab3f0000000049454e44ae426082"), "image/png"


# ---- movies, TV shows, episodes ----
def movies():
    return D["content"]["movies"]


def shows():
    return D["content"]["tvshows"]


def episodes(show):
    return [{"id": se["id"] * 10 + n + 1, "title": t, "name": t, "episodeNumber": n + 1, "seasonId": se["id"], "seasonName": se["name"],
             "tvShowId": show["id"], "tvShowName": show["name"], "tvshowCode": show["code"], "duration": 1500, "premium": show["premium"],
             "lang": show["lang"], "description": "%s: %s" % (show["name"], t)}
            for se in show["seasons"] for n, t in enumerate(se["episodes"])]


def content(ident):
    ident = str(ident or "")
    for item in movies() + shows() + [e for sh in shows() for e in episodes(sh)]:
        if ident in (str(item["id"]), item.get("code")):
            return item
    return None


def movie_view(req, m):
    return dict(m, title=m["name"], imageUrl=img(req, m["code"]), thumbnailUrl=img(req, m["code"]), posterUrl=img(req, m["code"]),
                language=m["lang"], genres=[m["genre"]], isPremium=m["premium"], isSubscribed=subscribed(req, m),
                isFavourite=is_fav(req, "movie", m["id"]), releaseYear=m["year"])


def show_view(req, sh):
    v = {k: sh[k] for k in ("id", "code", "name", "lang", "genre", "description")}
    v.update(title=sh["name"], imageUrl=img(req, sh["code"]), posterUrl=img(req, sh["code"]), language=sh["lang"], isPremium=sh["premium"],
             isSubscribed=subscribed(req, sh), seasonsCount=len(sh["seasons"]), episodesCount=len(episodes(sh)))
    return v


def ep_view(req, e):
    return dict(e, imageUrl=img(req, "ep%d" % e["id"]), thumbnailUrl=img(req, "ep%d" % e["id"]), isPremium=e["premium"],
                isSubscribed=subscribed(req, e))


def matches(item, req):
    lang, genre = field(req, "lang"), field(req, "genres")
    return (not lang or lang == "all" or item["lang"] in lang.split(",")) and (not genre or item["genre"].lower() in genre.lower())


@route("evberen/yuppflix/api/v1/movies/list", "evberen/yuppflix/api/v1/premium/movies/list", "evberen/yuppflix/api/v1/movies/movie/recommendations")
def movie_list(req):
    code = field(req, "code")
    items = [movie_view(req, m) for m in movies() if matches(m, req) and m["code"] != code and ("premium" not in req.path or m["premium"])]
    got = page(items, req)
    return ok({"movies": got["data"], "count": got["count"], "lastIndex": got["lastIndex"]})


@route("evberen/yuppflix/api/v1/sections/list/movies")
def movie_sections(req):
    return ok({"sections": [{"code": g.lower(), "name": g, "movies": [movie_view(req, m) for m in movies() if m["genre"] == g]}
                            for g in sorted({m["genre"] for m in movies()})]})


@route("evberen/yuppflix/api/v1/movies/movie/details", "evberen/yuppflix/api/v1/premium/movie/details")
def movie_details(req):
    m = content(field(req, "code"))
    if m is None or m not in movies():
        return err(404, "Movie not found")
    play = {"text": "Play" if subscribed(req, m) else "Subscribe", "status": 1 if subscribed(req, m) else 0}
    return ok({"movieDetails": movie_view(req, m), "isFavourite": is_fav(req, "movie", m["id"]), "playButtonInfo": play, "terms": []})


@route("evberen/yuppflix/api/v1/movies/filters/list", "evberen/yuppflix/api/v1/tvshows/filters/list")
def filters(req):
    items = movies() if "movies" in req.path else shows()
    return ok({"filters": [{"code": "genres", "title": "Genres", "values": [{"code": g.lower(), "title": g} for g in sorted({x["genre"] for x in items})]},
                           {"code": "lang", "title": "Languages", "values": [{"code": l["code"], "title": l["name"]} for l in D["config"]["languages"]]}]})


@route("evberen/yuppflix/api/v2/tvshows/tvshow/details")
def show_details(req):
    sh = content(field(req, "code"))
    if sh is None or sh not in shows():
        return err(404, "TV show not found")
    first = sh["seasons"][0]
    eps = [ep_view(req, e) for e in episodes(sh) if e["seasonId"] == first["id"]]
    return ok({"info": show_view(req, sh), "isFavourite": is_fav(req, "tvshow", sh["id"]), "selectedSeasonId": first["id"],
               "seasonsInfo": [{"seasonDetails": {"id": se["id"], "name": se["name"], "title": se["name"]},
                                "playButtonInfo": {"text": "Play", "status": 1}} for se in sh["seasons"]],
               "selectedSeasonEpisodes": {"count": len(eps), "lastIndex": -1, "episodes": eps}})


@route("evberen/yuppflix/api/v2/tvshows/tvshow/episodes", "evberen/yuppflix/api/v2/tvshows/next/episodes")
def show_episodes(req):
    sid, eid = field(req, "season_id"), int(field(req, "episode_id") or 0)
    sh = content(field(req, "tvshow_id")) or next((x for x in shows() if any(e["id"] == eid for e in episodes(x))), None)
    if sh is None:
        return err(404, "TV show not found")
    eps = [ep_view(req, e) for e in episodes(sh) if (not sid or str(e["seasonId"]) == sid) and e["id"] > eid]
    got = page(eps, req)
    return ok({"episodes": got["data"], "count": got["count"], "lastIndex": got["lastIndex"]})


@route("evberen/yuppflix/api/v2/tvshows/episode/details")
def episode_details(req):
    e = content(field(req, "episode_id"))
    return ok(ep_view(req, e)) if e and "tvShowId" in e else err(404, "Episode not found")


@route("evberen/api/v2/entity/details")
def entity_details(req):
    ident, kind = field(req, "identifier"), (field(req, "type") or "").lower()
    c = channel(ident)
    if kind in ("channel", "epg") or (c and kind not in ("movie", "tvshow", "episode")):
        return ok({"entityType": "channel", "isFavourite": is_fav(req, "channel", c["id"]), "details": channel_view(req, c)}) if c else err(404, "Not found")
    item = content(ident)
    if item is None:
        return err(404, "Not found")
    kind = "movie" if item in movies() else "tvshow" if item in shows() else "episode"
    view = {"movie": movie_view, "tvshow": show_view, "episode": ep_view}[kind](req, item)
    return ok({"entityType": kind, "isFavourite": is_fav(req, kind, item["id"]), "details": view})


# ---- menus, banners, sections, search, recommendations ----
@route("evberen/api/v2/menus")
def menus(req):
    ms = [dict(m, iconUrl=img(req, m["code"])) for m in D["catalog"]["menus"]]
    return ok({"headerMenus": ms, "bodyMenus": ms, "searchMenus": [m for m in ms if m["code"] in ("movies", "tvshows", "tvguide")]})


@route("evberen/api/v3/banner/list", "evberen/yuppflix/api/v1/banners/list")
def banners(req):
    out = [{"id": b["id"], "title": b["title"], "subTitle": b["subTitle"], "imageUrlWeb": img(req, b["code"]), "imageUrlMobile": img(req, b["code"]),
            "targetType": b["targetType"], "targetParams": {"code": b["code"], "id": b["id"], "hasStream": False},
            "sourceType": field(req, "source_type") or "home", "buttonText": "Watch", "aspectWidth": 16, "aspectHeight": 9} for b in D["catalog"]["banners"]]
    return ok({"banners": out[:int(field(req, "count") or 10)]})


def section_meta(sec):
    return {"code": sec["code"], "name": sec["name"], "dataType": sec["dataType"], "sectionType": "rows", "targetPage": sec["page"],
            "lang": "all", "sectionInfo": {"code": sec["code"], "name": sec["name"], "dataType": sec["dataType"]}}


@route("evberen/api/v3/page/section/metadata/list")
def section_list(req):
    target = field(req, "target_page") or "home"
    return ok([section_meta(s) for s in D["catalog"]["sections"] if s["page"] == target])


@route("evberen/api/v2/section/details")
def section_details(req):
    sec = next((s for s in D["catalog"]["sections"] if s["code"] == field(req, "section_code")), None)
    return ok(section_meta(sec)) if sec else err(404, "Section not found")


def section_items(req, sec):
    kind = sec["dataType"]
    if kind == "channel":
        return [channel_view(req, c) for c in channels() if matches(c, req)]
    if kind == "epg":
        return [p for c in channels() for p in epg_day(req, c, 0) if p["playable"]]
    if kind == "movie":
        return [movie_view(req, m) for m in movies() if matches(m, req)]
    if kind == "tvshow":
        return [show_view(req, x) for x in shows() if matches(x, req)]
    favs = S["favs"].get(req.user["userId"], []) if req.user else []
    return [{"title": (channel(i) or content(i) or {}).get("name", str(i)), "imageUrl": img(req, str(i)),
             "targetInfo": {"contentType": t, "contentId": i, "contentCode": str(i)}} for t, i in favs]


@route("evberen/api/v3/page/section/data", "evberen/api/v2/section/data")
def section_data(req):
    codes = (field(req, "sections") or "").split(",")
    out = []
    for sec in (s for s in D["catalog"]["sections"] if s["code"] in codes):
        got = page(section_items(req, sec), req)
        out.append({"code": sec["code"], "name": sec["name"], "dataType": sec["dataType"], "lang": "all",
                    "count": got["count"], "lastIndex": got["lastIndex"], "data": got["data"]})
    return ok(out)


@route("search/api/v3/get/results", "search/api/v3/get/suggestions")
def search(req):
    q = (field(req, "query") or "").lower()
    hits = [("channel", channel_view(req, c)) for c in channels() if q in c["name"].lower()] + \
           [("movie", movie_view(req, m)) for m in movies() if q in m["name"].lower() or q in m["genre"].lower()] + \
           [("tvshow", show_view(req, x)) for x in shows() if q in x["name"].lower() or q in x["genre"].lower()]
    if "suggestions" in req.path:
        return ok({"suggestions": [{"title": h["name"], "type": t} for t, h in hits]})
    wanted = field(req, "content_type")
    hits = [(t, h) for t, h in hits if not wanted or wanted in ("all", t)]
    items = [{"cardType": t, "display": {"title": h["name"], "imageUrl": h["imageUrl"] if "imageUrl" in h else h["iconUrl"],
              "subtitle1": h["genre"]}, "target": {"sourceType": t, "data": h}} for t, h in hits]
    return ok({"searchResults": [{"contentType": "all", "title": "Results", "data": items, "count": len(items)}], "count": len(items), "query": q})


@route("evberen/api/v2/misc/recommendations", "evberen/api/v2/misc/personalized/recommendations")
def recommendations(req):
    return 200, {"status": 1, "response": [{"title": "Live TV", "data": [channel_view(req, c) for c in channels()]},
                                          {"title": "Movies", "data": [movie_view(req, m) for m in movies()]}]}, JSON


@route("evberen/api/v2/get/roadblock")
def roadblock(req):
    return ok({"roadBlocks": [], "isEnabled": False})


# ---- packages and payments: packages are listed, payments always answer unpaid ----
@route("evberen/api/v1/package/addons/list", "evberen/api/v1/operator/packages/list")
def packages(req):
    return 200, {"status": 1, "response": {"packages": D["catalog"]["packages"]}}, JSON


@route("evberen/yuppflix/api/v1/payment/package/details")
def package_details(req):
    p = D["catalog"]["packages"][0]
    return ok(dict(p, entityId=int(field(req, "entity_id") or 0)))


@route("evberen/retail/auth/v1/packages", "evberen/api/v2/package/expiry/details")
def current_packages(req):
    pk = req.user.get("packages", []) if req.user else []
    return ok({"packages": pk, "isExpired": not pk, "message": "" if pk else "No active package"})


@route("evberen/retail/auth/v1/package/details", "evberen/api/v1/package/upgrade/package/details", "evberen/yuppflix/api/v1/static/content/package/content")
def package_content(req):
    return ok({"packages": D["catalog"]["packages"]})


@route("evberen/freetrial/v1/list")
def free_trials(req):
    return ok([])


@route("evberen/freetrial/v1/activate", "evberen/api/v2/voucher/apply", "voucher/apply", "evberen/api/v1/operator/package/unsubscribe",
       "evberen/retail/auth/v1/activate/packages", "auth/api/v1/card/update")
def not_available(req):
    return err(103, "This offer is not available for your account")


POLL["voucher/apply"] = not_available


@route("evberen/api/v2/payment/buy", "evberen/api/v1/payment/wrapper/submit", "evberen/api/v1/premium/payment/buy",
       "evberen/yuppflix/api/v1/payment/package/upgrade", "evberen/yuppflix/api/v1/payment/submit", "evberen/api/v2/payment/device/activation",
       "evberen/api/v3/payment/buy/upgrade/package", "yupptv/api/v1/premium/payment/validate/amazon/receiptId", "evberen/partner/api/v1/tm/order")
def payment(req):
    return err(402, "Payment was not completed")


@route("evberen/api/v1/premium/payment/transaction/status", "evberen/api/v3/payment/transaction/status")
def transaction_status(req):
    return ok({"status": "failed", "statusCode": "0", "statusMessage": "Payment not received", "orderNumber": field(req, "transaction_id") or "", "packages": []})


@route("evberen/yuppflix/api/v1/payment/get", "evberen/api/v1/package/transaction/details", "samsungservice.svc/getallrokupackages",
       "SamsungService.svc/getrokupackagedetails", "evberen/partner/api/v1/tm/package")
def no_payment_options(req):
    return ok([])


@route("v1/freedocast/")
def freedocast(req):
    return 200, {"summary": {"id": 1, "description": "OK"}, "data": {} if req.path.endswith("/url") else []}, JSON


# ---- analytics collector ----
@route("analytics/v1/aggregation/aggregate")
def collect(req):
    data = field(req, "data")
    if data:
        with LOCK:
            S["events"].append(json.loads(data) if data.strip()[:1] == "{" else data)
    return 200, {"status": "ok"}, JSON


@route("collector/events")
def collected(req):
    return 200, S["events"], JSON


OPEN = {encrypted, plain_token, client_info, service_info, countries, collect, collected}
