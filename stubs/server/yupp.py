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
    box = req.header("box-id")
    if sid and fn not in OPEN and (req.session is None or box and req.session["box_id"] and box != req.session["box_id"]):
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
def location(req):
    # geolocated by the client's address as the SDK passes it (True-Client-IP); the default location otherwise
    return D["config"].get("locations", {}).get(req.header("True-Client-IP") or "", D["config"]["location"])


def new_session(req, box, device_type):
    sid = uuid.uuid4().hex
    loc = location(req)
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
    loc = dict(location(req), server_time=str(int(time.time() * 1000)))
    loc["collector_api"] = req.base + loc["collector_api"]
    return 200, loc, JSON


@route("evberen/api/v2/misc/utility/client/configurations/list")
def app_config(req):
    # a region's operator may run the app's own fast TV (India player and guide) in place of the SDK's
    regional = D["config"].get("regionConfigs", {}).get(location(req)["region"], {})
    return ok(dict(D["config"]["appConfig"], clientConfigs=dict(D["config"]["appConfig"]["clientConfigs"], **regional)))


@route("evberen/yuppflix/api/v1/static/content/countries/info")
def countries(req):
    return 200, D["config"]["countries"], JSON


@route("evberen/api/v2/language/list")
def languages(req):
    langs = [{"code": l["code"], "name": l["name"]} for l in D["config"]["languages"]]
    return ok({"defaultLanguage": "ENG", "languages": langs} if field(req, "version") == "3" else langs)


@route("evberen/api/v2/user/consent/status")
def consent(req):
    return ok(D["config"]["consent"])


@route("evberen/api/v2/user/consent/update", "auth/api/v2/submit/feedback", "evberen/yuppflix/api/v1/premium/movie/stream/status",
       "evberen/yuppflix/api/v1/premium/movie/terms/accept", "evberen/api/v2/migrate/boxid", "evberen/api/v2/devid/migrate",
       "auth/api/v2/activate/device", "evberen/api/v2/box/signin")
def acknowledged(req):
    return msg("Success")


# the policy pages that sign-up's links name (strings privacy_url, cookie_url, term_condition_url: this path on the API host)
POLICIES = {"privacy-policy": "Privacy Policy", "cookie-policy": "Cookie Policy", "terms-and-conditions": "Terms and Conditions"}


@route(*POLICIES)
def policy_page(req):
    title = POLICIES[req.path.strip("/")]
    return 200, "<html><head><title>%s</title></head><body><h1>%s</h1><p>The %s of the EvbeRen TV service.</p></body></html>" % (
        title, title, title), "text/html"


@route("yuppslateservice.svc/updatebuild")
def update_build(req):
    return 200, {"ID": "1", "Description": "Updated"}, JSON


@route("evberen/api/v2/lebara/migration/status", "evberen/api/v2/lyca/migration/status", "evberen/retail/auth/v1/migration/status")
def migration(req):
    return err(1, "No migration for this device")


@route("user/migrate/request", table=POLL)
def migrate_user(req):
    # the legacy app's api key (cookie) names no account here: nothing to migrate, the start goes on as a new install
    return err(404, "No account to migrate for this device")


# ---- users ----
def mobile_verified(u):
    return bool(u["mobile"]) and u.get("mobileVerified", True)


def user_view(req, u):
    packs = u.get("packages", [])
    # a new user's mobile stays unverified (nextPage: mobile verification) until its OTP is verified
    return {"userId": u["userId"], "name": u["name"], "email": u["email"], "mobile": u["mobile"], "mobileStatus": 1 if mobile_verified(u) else 0,
            "nextPage": {"name": "mobileverification" if u["mobile"] and not mobile_verified(u) else "home"},
            "cardStatus": 0, "isPasswordSet": True, "allActivePacksCount": len(packs), "registrationDate": "", "promotionalStatus": "0", "isAdsEnabled": not packs,
            "preferences": S["prefs"].get(u["userId"], {"lang": "ENG"}), "subscription": {"subscribedStatus": "Active" if packs else "Inactive"},
            "activeDevices": device_list(u)}


def device_list(u):
    # the user's devices linked elsewhere (data) and the sessions signed in here
    return [dict(d, iconUrl="") for d in u.get("devices", [])] + \
        [{"boxId": s["box_id"], "deviceType": int(s["deviceType"] or 43), "deviceName": "Android TV", "iconUrl": ""}
         for s in S["sessions"].values() if s["user"] == u["userId"]]


def sign_in(req, u):
    req.session["user"] = u["userId"]
    return ok(user_view(req, u))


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
    return device_limit(req, u) or sign_in(req, u)


def device_limit(req, u):
    linked = device_list(u)
    if len(linked) >= u.get("deviceLimit", len(linked) + 1) and req.session["box_id"] not in [d["boxId"] for d in linked]:
        # at the device limit: status 2 with the linked devices; one is delinked (below), then the sign-in is repeated
        req.session["pending"] = u["userId"]
        return 200, {"status": 2, "response": dict(user_view(req, u), message="You are signed in on %d devices, the most this account allows. "
                                                                            "Remove one to sign in here." % len(linked))}, JSON
    return None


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
             "email": email or "", "mobile": mobile or "", "countryCode": req.session["countryCode"], "password": pwd, "packages": [],
             "mobileVerified": False}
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
    u = find_user(ident)
    if req.user is not None and req.user.get("newMobile") == ident:
        u, req.user["mobile"] = req.user, req.user.pop("newMobile")
    if u is not None and "@" not in ident:
        u["mobileVerified"] = True
    return ok({"status": 1, "message": "Verified", "isVerified": True})


@route("auth/api/v2/signin/otp", "evberen/api/v2/lebara/activate/box", "evberen/api/v2/lyca/activate/box")
def signin_otp(req):
    code = S["otps"].get((field(req, "mobile", "email") or "").lower())
    ident, good = take_otp(req)
    if not good:
        return err(-202, "Invalid OTP")
    u = find_user(ident)
    if u is None:
        return err(-1000, "User not registered")
    limit = device_limit(req, u)
    if limit:
        S["otps"][ident.lower()] = code  # kept: the sign-in is repeated with this OTP once a device is delinked
    return limit or sign_in(req, u)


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
    # the new number becomes the user's once its OTP is verified (verify_otp)
    req.user["newMobile"] = field(req, "new_mobile")
    req.form = dict(req.form, mobile=req.user["newMobile"])
    return generate_otp(req)


@route("auth/api/v3/user/info", "evberen/api/v2/lyca/auto/login")
def user_info(req):
    return ok(user_view(req, req.user)) if req.user else err(401, "User not logged in")


@route("evberen/api/v2/linked/user/details")
def linked_user(req):
    u = req.user
    return ok({"email": u["email"], "mobile": u["mobile"], "name": u["name"]}) if u else err(404, "No user linked to this device")


@route("evberen/api/v2/user/account/details")
def account_details(req):
    u = req.user
    if u is None:
        return err(401, "Please sign in")
    # upgradePackageDetails only when there is an upgrade to offer (the app reads its first entry whenever the key is there)
    upgrade = {"upgradePackageDetails": [{"title": "Upgrade", "partnerCode": "evberen"}]} if upgrade_offer(u) else {}
    return ok({**upgrade, "isEmailVerified": bool(u["email"]), "isMobileVerified": mobile_verified(u),
               "activePackages": [{"name": p["name"], "packageType": "subscription", "status": "active",
                                   "purchaseDate": time.strftime("%d %b %Y", time.localtime(p["purchaseDate"] / 1000)),
                                   "nextRenewDate": time.strftime("%d %b %Y", time.localtime(p["expiryDate"] / 1000)),
                                   "amount": next(c["price"] for c in D["catalog"]["packages"] if c["id"] == p["id"])}
                                  for p in u.get("packages", [])]})


@route("evberen/api/v2/user/devices")
def devices(req):
    return ok([{"devices": [{"boxId": d["boxId"], "deviceType": d["deviceType"], "title": d["deviceName"], "imageUrl": "",
                             "buttonInfo": {"text": "Remove"}} for d in (device_list(req.user) if req.user else [])]}])


@route("auth/api/v2/delink/device")
def delink(req):
    u = req.user or user_by_id(req.session and req.session.get("pending"))
    for s in S["sessions"].values():
        if s["box_id"] == field(req, "box_id") and u and s["user"] == u["userId"]:
            s["user"] = None
    if u and "devices" in u:
        u["devices"] = [d for d in u["devices"] if d["boxId"] != field(req, "box_id")]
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
    prefs = S["prefs"].setdefault(key, {"lang": "ENG"})
    if req.method == "POST":
        prefs.update(req.json or req.form)
        return msg("Preferences updated")
    return ok(prefs)


@route("evberen/api/v2/user/purchase/history")
def transactions(req):
    return ok({"orders": []})


@route("evberen/api/v2/remote/channels")
def remote_channels(req):
    return ok([{"channelId": c["id"], "channelCode": c["code"], "channelName": c["name"], "keywords": [c["name"].lower(), c["genre"].lower()]}
               for c in channels()])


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
        pid, icon, past = (c["id"] * 100 + day + 50) * 1000 + i, img(req, c["code"]), end <= now
        out.append({"id": pid, "name": name, "description": "%s on %s" % (name, c["name"]), "imageUrl": icon, "startTime": t,
                    "endTime": end, "timeFormated": time.strftime("%H:%M", time.localtime(t / 1000)), "genre": c["genre"],
                    "isLive": t <= now < end, "isPlayable": past, "programId": pid, "programName": name, "programCode": "%s-%d" % (c["code"], pid),
                    "programStartTime": t, "programEndTime": end, "programGenre": c["genre"], "programImageUrl": icon, "dayOffset": day,
                    "playable": past, "streamType": "epg" if past else "live", "action": "play" if past or t <= now else "details",
                    **channel_fields(req, c)})
        t, i = end, i + 1
    return out


def channel_fields(req, c):
    icon = img(req, c["code"])
    return {"channelId": c["id"], "channelCode": c["code"], "channelName": c["name"], "channelIcon": icon, "iconUrl": icon,
            "whiteIconUrl": icon, "blackIconUrl": icon, "lang": lang_name(c["lang"]), "langCode": c["lang"], "isPremium": c["premium"],
            "isSubscribed": subscribed(req, c), "channelTimeZone": tz(), "displayZone": tz(), "partner": "evberen"}


def lang_name(code):
    return next((l["name"] for l in D["config"]["languages"] if l["code"] == code), code)


def tz():
    return time.strftime("%z")


def channel_view(req, c):
    now = time.time() * 1000
    p = next(p for p in epg_day(req, c, 0) if p["startTime"] <= now < p["endTime"])
    v = {k: p[k] for k in ("programId", "programName", "programCode", "programStartTime", "programEndTime", "programGenre",
                           "programImageUrl", "description")}
    v.update(channel_fields(req, c), streamType="live", vodDays=7, channelDescription=c["name"], action="play", channelProvider="",
             programGenreCode=c["genre"].lower())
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
    ids = [i for i in (field(req, "channel_ids") or "").split(",") if i]
    start = int(field(req, "start_time") or midnight(0))
    end = int(field(req, "end_time") or midnight((start - midnight(0)) // DAY + 1 + int(field(req, "day_offset") or 0)))
    out = []
    for c in [channel(i) for i in ids if channel(i)] or channels():
        days = range((start - midnight(0)) // DAY, (end - 1 - midnight(0)) // DAY + 1)
        progs = [p for d in days for p in epg_day(req, c, d) if p["endTime"] > start and p["startTime"] < end]
        out.append({"channelId": c["id"], "channelName": c["name"], "iconUrl": img(req, c["code"]), "languageCode": c["lang"],
                    "isPremium": c["premium"], "genreCode": c["genre"].lower(), "vodDays": 7, "epgs": progs})
    return ok({"data": out}) if "static" in req.path else ok(out)


@route("evberen/api/v2/tvguide/channels", "evberen/api/v2/catchup/channels")
def guide_channels(req):
    lang, tab = field(req, "languages", "lang"), (field(req, "tab_code") or "all").lower()
    cs = [c for c in channels() if (not lang or lang == "all" or c["lang"] in lang.split(",")) and tab in ("all", c["genre"].lower())]
    chans = [{"id": c["id"], "code": c["code"], "name": c["name"], "iconUrl": img(req, c["code"]), "whiteIconUrl": img(req, c["code"]),
              "utcOffset": -time.timezone // 60, "timezone": tz(), "vodDays": 7} for c in cs]
    if "catchup" in req.path:
        return ok({"data": page(chans, req)["data"]})
    genres = ["All"] + sorted({c["genre"] for c in channels()})
    tabs = [{"name": d["title"], "startTime": d["startEpoch"], "endTime": d["endEpoch"], "dayOffset": d["day"]} for d in days_list(7)]
    return ok({"tabs": tabs, "genres": [{"id": i, "code": g.lower(), "name": g, "priority": i} for i, g in enumerate(genres)],
               "channels": chans})


def days_list(n):
    return [{"day": -d, "title": day_title(-d), "startEpoch": midnight(-d), "endEpoch": midnight(1 - d)} for d in range(n)]


@route("evberen/api/v2/voddays/epoch", "evberen/api/v2/catchup/days")
def epg_days(req):
    return ok(days_list(7))


@route("evberen/api/v2/channel/details")
def channel_details(req):
    c = channel(field(req, "channel_code"))
    if c is None:
        return err(404, "Channel not found")
    days = int(field(req, "days") or 0) or 7  # 0 (the app sends it when it has no count): the channel's 7 catch-up days
    return ok({"channel": channel_view(req, c), "menus": [{"title": "Catch Up", "code": "catchup"}],
               "programs": [{"day": -d, "title": day_title(-d), "epgs": [p for p in epg_day(req, c, -d) if p["startTime"] <= time.time() * 1000]} for d in range(days)]})


def is_fav(req, kind, ident):
    return bool(req.user) and (kind, ident) in S["favs"].get(req.user["userId"], [])


@route("evberen/api/v2/default/channel", "evberen/api/v2/channels/navigation")
def default_channel(req):
    cs, lang = channels(), field(req, "languages")
    # asked by languages (the language landing's choice): the first channel in one of them that this viewer may play
    c = channel(field(req, "channel_id")) or next((x for x in cs if lang and x["lang"] in lang.split(",") and subscribed(req, x)), cs[0])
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
        return err(101, "Please sign in to watch") if req.user is None else err(402, "Subscribe to a package to watch")
    url = "%s/media/%s-%s.m3u8" % (req.base, kind, ident)
    return ok({"streams": [{"sType": "hls", "streamUrl": url, "url": url, "title": str(ident), "isDrm": False, "isChromecast": False}],
               "isUserLoggedIn": req.user is not None, "isMultiPartStream": False, "initPlayer": True, "seek": 0, "playSpan": 0, "playSubType": "",
               "mediaDetails": {"isSubscribed": True, "isPreview": False, "previewDuration": 0, "langCode": item.get("lang", "ENG")},
               "partnerCode": "evberen", "channelProvider": "", "isMobileVerified": True, "hasYuppflixSubscription": subscribed(req, item),
               "continueWatchInfo": {"seekInfo": {"seekInSec": 0, "seekInMilliSec": 0, "progress": 0.0}}})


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


@route("hplayer/streams.json")
def background_streams(req):
    """The background player's stream list (DevicesHStreamJsonURL): a bare array of the free channels' streams."""
    return 200, [{"chid": str(c["id"]), "chsurl": "%s/media/live-%s.m3u8" % (req.base, c["id"])} for c in channels() if not c["premium"]], JSON


def mpeg_crc(data):
    crc = 0xFFFFFFFF
    for b in data:
        crc ^= b << 24
        for _ in range(8):
            crc = (crc << 1) ^ 0x04C11DB7 if crc & 0x80000000 else crc << 1
    return (crc & 0xFFFFFFFF).to_bytes(4, "big")


def ts_packets(pid, payload, cc=0):
    """payload cut into 188-byte TS packets (the first marks a unit start, the last is stuffed), and the next
    continuity counter."""
    out, first = b"", True
    while payload:
        chunk, payload = payload[:184], payload[184:]
        head = bytes([0x47, (0x40 if first else 0) | pid >> 8, pid & 0xFF])
        if len(chunk) == 184:
            out += head + bytes([0x10 | cc]) + chunk
        else:
            gap = 183 - len(chunk)
            out += head + bytes([0x30 | cc, gap]) + (bytes([0x00]) + b"\xff" * (gap - 1) if gap else b"") + chunk
        first, cc = False, (cc + 1) % 16
    return out, cc


def ts_segment():
    """A 4-second MPEG-TS segment: PAT, PMT and one ADTS (AAC) audio stream of silent-sized frames, so a
    player finds a track and prepares (the frames' payload is filler, not real audio)."""
    def section(table_id, body):
        sec = bytes([table_id, 0xB0 | (len(body) + 9) >> 8, (len(body) + 9) & 0xFF, 0, 1, 0xC1, 0, 0]) + body
        return b"\x00" + sec + mpeg_crc(sec)
    pat = section(0x00, b"\x00\x01\xf0\x00")
    pmt = section(0x02, b"\xe1\x00\xf0\x00" + b"\x0f\xe1\x00\xf0\x00")
    frame = bytes([0xFF, 0xF1, 0x50, 0x80, 0x02, 0x1F, 0xFC]) + b"\x00" * 9  # AAC LC 44.1 kHz stereo, 16 bytes
    out, cc = ts_packets(0, pat)[0] + ts_packets(0x1000, pmt)[0], 0
    for n in range(4):  # 4 PES of 1 s (43 frames of 1024 samples)
        pts = 90000 * (n + 1)
        es = frame * 43
        head = bytes([0x80, 0x80, 5, 0x21 | (pts >> 29) & 0x0E, (pts >> 22) & 0xFF, 0x01 | (pts >> 14) & 0xFE, (pts >> 7) & 0xFF, 0x01 | (pts << 1) & 0xFE])
        pes, cc = ts_packets(0x100, b"\x00\x00\x01\xc0" + (len(head) + len(es)).to_bytes(2, "big") + head + es, cc)
        out += pes
    return out


@route("media/")
def media(req):
    if req.path.endswith(".m3u8"):
        seg = req.path.rsplit("/", 1)[1][:-5]
        if seg.startswith("live-"):
            # a live channel's playlist slides on with the clock and never ends
            n = int(time.time() // 4)
            return 200, ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:%d\n" % n
                         + "".join("#EXTINF:4.0,\n%s-%d.ts\n" % (seg, k) for k in range(n, n + 3))), "application/vnd.apple.mpegurl"
        return 200, ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n"
                     "#EXTINF:4.0,\n%s-0.ts\n#EXT-X-ENDLIST\n" % seg), "application/vnd.apple.mpegurl"
    return 200, ts_segment(), "video/mp2t"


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
    return [{"id": se["id"] * 10 + n + 1, "name": t, "number": n + 1, "seasonId": se["id"], "seasonNumber": k + 1, "seasonName": se["name"],
             "tvShowId": show["id"], "tvShowName": show["name"], "premium": show["premium"], "lang": show["lang"], "genre": show["genre"]}
            for k, se in enumerate(show["seasons"]) for n, t in enumerate(se["episodes"])]


def content(ident):
    ident = str(ident or "")
    for item in movies() + shows() + [e for sh in shows() for e in episodes(sh)]:
        if ident in (str(item["id"]), item.get("code")):
            return item
    return None


def movie_view(req, m):
    return {"id": m["id"], "name": m["name"], "code": m["code"], "description": m["description"], "iconUrl": img(req, m["code"]),
            "backgroundImage": img(req, m["code"]), "action": "details", "ageRating": "U/A", "genre": m["genre"], "langCode": m["lang"],
            "language": lang_name(m["lang"]), "movieType": "P" if m["premium"] else "M", "partner": "evberen",
            "isSubscribed": subscribed(req, m), "duration": m["duration"] // 60, "hd": 1, "subtitles": 0, "rating": 4.0, "showRating": True,
            "releaseDate": int(time.mktime((m["year"], 1, 1, 0, 0, 0, 0, 0, -1)) * 1000), "showReleaseDate": True,
            "castCrew": {"director": "", "producer": "", "cast": []}, "newCastCrew": []}


def show_view(req, sh):
    return {"id": sh["id"], "name": sh["name"], "code": sh["code"], "description": sh["description"], "iconUrl": img(req, sh["code"]),
            "backgroundImage": img(req, sh["code"]), "action": "details", "ageRating": "U/A", "genre": sh["genre"],
            "language": lang_name(sh["lang"]), "hd": 1, "subtitles": 0, "partnerDetails": {"code": "evberen", "entityId": sh["id"]}}


def ep_view(req, e):
    return {"id": e["id"], "tvShowId": e["tvShowId"], "tvShowName": e["tvShowName"], "name": e["name"], "subtitle": e["seasonName"],
            "code": str(e["id"]), "action": "play", "iconUrl": img(req, "ep%d" % e["id"]), "ageRating": "U/A", "genre": e["genre"],
            "langCode": e["lang"], "language": lang_name(e["lang"]), "partner": "evberen", "payType": "premium" if e["premium"] else "F",
            "number": e["number"], "seasonId": e["seasonId"], "seasonNumber": e["seasonNumber"], "seasonCode": str(e["seasonId"])}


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
    genres = sorted({m["genre"] for m in movies()})
    return ok({"sectionCount": len(genres), "sections": [
        {"section": {"title": g, "code": g.lower(), "type": "movie", "sort": "latest", "imageUrl": img(req, g.lower()), "personalized": False},
         "data": {"movies": [movie_view(req, m) for m in movies() if m["genre"] == g], "genres": [], "customTags": []}} for g in genres]})


@route("evberen/yuppflix/api/v1/movies/movie/details", "evberen/yuppflix/api/v1/premium/movie/details")
def movie_details(req):
    m = content(field(req, "code"))
    if m is None or m not in movies():
        return err(404, "Movie not found")
    # the app plays on status 1, offers the packages on 2 and takes a guest to sign up on any other
    play = {"text": "Play" if subscribed(req, m) else "Subscribe", "status": 0 if req.user is None else 1 if subscribed(req, m) else 2}
    return ok({"movieDetails": movie_view(req, m), "isFavourite": is_fav(req, "movie", m["id"]), "playButtonInfo": play, "terms": [],
               "isZipCodeNeeded": False, "trailerInfo": {"showTrailer": 0, "trailers": []},
               "purchaseInfo": {"purchaseStatus": 0, "currency": "INR", "price": 0.0, "expiryText": "", "expiryTime": "",
                                "purchaseText": "", "purchaseShortText": ""}})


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
    eps = [ep_view(req, e) for e in episodes(sh) if e["seasonId"] == sh["seasons"][0]["id"]]
    info = dict(show_view(req, sh), telecastDate=midnight(-30))
    return ok({"info": info, "isFavourite": is_fav(req, "tvshow", sh["id"]), "selectedSeasonId": sh["seasons"][0]["id"],
               "seasonsInfo": [{"seasonDetails": {"id": se["id"], "title": se["name"], "description": "", "episodesCount": len(se["episodes"])},
                                "playButtonInfo": {"text": "Play", "status": 1, "episodeId": se["id"] * 10 + 1}} for se in sh["seasons"]],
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
    if kind == "epg" and c is None and (ident or "").isdigit():
        # a guide programme by its id (channel, day and slot, as epg_day numbers them); the one on air plays live
        pid = int(ident)
        on = channel(pid // 100000)
        p = next((p for p in epg_day(req, on, (pid // 1000) % 100 - 50) if p["id"] == pid), None) if on else None
        return ok({"entityType": "epg", "isFavourite": False, "details": dict(p, playable=p["playable"] or p["isLive"])}) if p else err(404, "Not found")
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
    # no iconUrl: a menu card's icon takes the place of its title (MenuPresenter), and the menus have no art but their titles
    ms = [dict(m, backgroundImageUrl="", description=m["title"]) for m in D["catalog"]["menus"]]
    # each menu in the list its data names: the home menu row joins the header's and the body's (SectionFragment)
    return ok({"headerMenus": [m for m in ms if m["list"] == "headerMenus"], "bodyMenus": [m for m in ms if m["list"] == "bodyMenus"],
               "searchMenus": [m for m in ms if m["code"] in ("movies", "tvshows", "tvguide")]})


@route("evberen/api/v3/banner/list", "evberen/yuppflix/api/v1/banners/list")
def banners(req):
    out = [{"id": b["id"], "title": b["title"], "subTitle": b["subTitle"], "imageUrlWeb": img(req, b["code"]), "imageUrlMobile": img(req, b["code"]),
            "targetType": b["targetType"], "targetParams": {"code": b["code"], "id": (channel(b["code"]) or content(b["code"]))["id"], "hasStream": False,
                                                            # the page the banner opens, as the app parses it (BannerNavigationHelper)
                                                            "url": "%s/%ss/%s" % (req.base, b["targetType"], b["code"])},
            "sourceType": field(req, "source_type") or ("yuppflixhome" if "yuppflix" in req.path else "home"), "buttonText": "Watch", "aspectWidth": 16, "aspectHeight": 9} for b in D["catalog"]["banners"]]
    return ok({"banners": out[:int(field(req, "count") or 10)]})


def section_meta(req, sec):
    return {"title": sec["name"], "code": sec["code"], "type": sec["dataType"], "sort": "latest", "imageUrl": img(req, sec["code"]),
            "personalized": sec["dataType"] == "favourites"}


@route("evberen/api/v3/page/section/metadata/list")
def section_list(req):
    target = field(req, "target_page") or "home"
    return ok([section_meta(req, s) for s in D["catalog"]["sections"] if s["page"] == target])


@route("evberen/api/v2/section/details")
def section_details(req):
    sec = next((s for s in D["catalog"]["sections"] if s["code"] == field(req, "section_code")), None)
    return ok(section_meta(req, sec)) if sec else err(404, "Section not found")


def section_items(req, sec):
    kind = sec["dataType"]
    if kind == "channel":
        return [dict(channel_view(req, c), **sec.get("view", {})) for c in channels() if matches(c, req)]
    if kind == "epg":
        return [p for c in channels() for p in epg_day(req, c, 0) if p["playable"]]
    if kind == "movie":
        return [movie_view(req, m) for m in movies() if matches(m, req)]
    if kind == "tvshow":
        return [show_view(req, x) for x in shows() if matches(x, req)]
    out = []
    for t, i in S["favs"].get(req.user["userId"], []) if req.user else []:
        item = channel(i) or content(i) or {"name": str(i), "code": str(i)}
        out.append({"title": item["name"], "imageUrl": img(req, item["code"]), "partner": "evberen",
                    "targetInfo": {"contentType": t, "contentId": i, "contentCode": item["code"]}, "targetMap": {"action": "details"}})
    return out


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
    found = [("channel", c) for c in channels()] + [("movie", m) for m in movies()] + [("tvshow", x) for x in shows()]
    hits = [(t, x) for t, x in found if q in x["name"].lower() or q in x["genre"].lower()]
    if "suggestions" in req.path:
        return ok({"suggestions": [{"title": x["name"]} for t, x in hits]})
    wanted = field(req, "content_type")
    # a card as the app's search model (model/search) reads it: its first marker is the badge, target.data names the item
    marker = {"channel": {"value": "LIVE", "bgColor": "E53935", "textColor": "FFFFFF"}, "movie": {"value": "U/A", "bgColor": "000000", "textColor": "FFFFFF"}}
    items = [{"cardType": t, "display": {"title": x["name"], "imageUrl": img(req, x["code"]), "subtitle1": x["genre"], "layout": t,
                                         "markers": [marker.get(t, marker["movie"])]},
              "target": {"sourceType": t, "data": {"id": str(x["id"]), "code": x["code"], "partner": "evberen",
                                                   "actionType": "play" if t == "channel" else "details"}}}
             for t, x in hits if not wanted or wanted in ("all", t)]
    got = page(items, dict2req(count=20, last_index=int(field(req, "page") or 0) * 20 - 1))
    return ok({"hasMoreResults": got["lastIndex"] != -1, "results": got["data"]})


def dict2req(**query):
    return type("Q", (), {"form": {}, "json": None, "query": {k: str(v) for k, v in query.items()}})()


@route("evberen/api/v2/misc/recommendations", "evberen/api/v2/misc/personalized/recommendations")
def recommendations(req):
    # content types as the app's RecommendationHelper names them; contentDuration in minutes, progress 0..1
    items = [("live-channel", c, c["name"]) for c in channels()] + [("movie", m, m["description"]) for m in movies()]
    return 200, {"status": 1, "recommendationList": [
        {"title": x["name"], "description": text, "imageUrl": img(req, x["code"]), "rating": "U/A",
         "releaseDate": int(datetime.datetime(x["year"], 1, 1).timestamp() * 1000) if "year" in x else 0, "contentDuration": x.get("duration", 0) // 60,
         "targetInfo": {"contentType": t, "contentId": x["id"], "contentCode": x["code"], "parentId": 0, "seekInfo": {"progress": 0.0}},
         "imageInfo": [{"ratio": "16:9", "imageUrl": img(req, x["code"])}]} for t, x, text in items]}, JSON


@route("evberen/api/v2/get/roadblock")
def roadblock(req):
    return ok(dict(D["catalog"]["roadblock"], imageUrl=img(req, "roadblock")))


# ---- packages and payments: packages are listed, payments always answer unpaid ----
def package_list(req):
    return [dict(p, imageUrl=img(req, "package%d" % p["id"]), priceMessage="%s %.0f / %s" % (p["currency"], p["price"], p["duration"]),
                 vatMessage="Inclusive of taxes", payload=json.dumps({"packageId": p["id"]}), orderEffectiveTo=0) for p in D["catalog"]["packages"]]


@route("evberen/api/v1/package/addons/list", "evberen/api/v1/operator/packages/list")
def packages(req):
    return 200, {"status": 1, "packageList": package_list(req), "response": {"packages": package_list(req)}}, JSON


@route("evberen/yuppflix/api/v1/payment/package/details")
def package_details(req):
    p = D["catalog"]["packages"][0]
    return ok({"name": p["title"], "currency": p["currency"], "proRatedPrice": p["price"], "priceInfo": "%s %.0f" % (p["currency"], p["price"]),
               "targetPage": "packages"})


@route("evberen/retail/auth/v1/packages")
def current_packages(req):
    packs = req.user.get("packages", []) if req.user else []
    return 200, {"status": 1, "response": [{"packageDetails": {"name": p["name"]}, "orderDetails": {"orderEffectiveTo": p["expiryDate"]}}
                                           for p in packs]}, JSON


@route("evberen/api/v2/package/expiry/details")
def package_expiry(req):
    packs = req.user.get("packages", []) if req.user else []
    if not packs:
        return err(404, "No active package")
    days = (min(p["expiryDate"] for p in packs) - time.time() * 1000) // DAY
    return ok({"expiresInDays": int(days), "message": "Your package expires in %d days" % days, "tollFreeNumbers": []})


@route("evberen/retail/auth/v1/languages")
def retail_languages(req):
    ids = [p["id"] for p in D["catalog"]["packages"]]
    return ok({"isMultiLanguage": 1, "retailPackageLanguages": [{"language": {"code": l["code"], "name": l["name"]}, "packageIds": ids}
                                                                for l in D["config"]["languages"]]})


def upgrade_offer(u):
    # from the user's package to the first dearer one of the catalog
    cur = next((p for p in D["catalog"]["packages"] if u.get("packages") and p["id"] == u["packages"][0]["id"]), None)
    new = next((p for p in D["catalog"]["packages"] if cur and p["price"] > cur["price"]), None)
    return (cur, new) if new else None


@route("evberen/api/v1/package/upgrade/package/details")
def upgrade_details(req):
    offer = upgrade_offer(req.user) if req.user else None
    if offer is None:
        return err(404, "No upgrade for this account")
    (cur, new), u = offer, req.user
    refund = cur["price"] / 2  # half of the current month is left
    return ok({"id": str(new["id"]), "title": "Upgrade to " + new["title"], "description": new["description"], "currency": new["currency"],
               "country": u["countryCode"], "cardId": "", "lastFour": "", "duration": new["duration"], "discount": "", "customerBalance": "",
               "refundAmount": "%.2f" % refund, "vat": "0.00", "transactionAmount": "%.2f" % (new["price"] - refund),
               "mobileConsentRequired": "false", "isMobileVerified": "true" if mobile_verified(u) else "false", "mobileNumber": u["mobile"],
               "packageIds": str(new["id"]),
               "newPackageDetails": {"newPackageId": str(new["id"]), "newPackageName": new["title"], "newPackagePrice": "%.2f" % new["price"]},
               "currentPackageDetails": {"currentPackageId": str(cur["id"]), "currentPackageName": cur["title"], "currentPackagePrice": "%.2f" % cur["price"]}})


@route("evberen/retail/auth/v1/package/details", "evberen/yuppflix/api/v1/static/content/package/content")
def package_content(req):
    return ok({"packageDetails": [{"id": p["id"], "packageName": p["title"], "isAddOnPack": False, "packageImageUrls": [img(req, "package%d" % p["id"])],
                                   "contentGroups": [{"name": "Channels", "contentList": [{"imageUrl": img(req, c["code"])} for c in channels() if c["premium"]]}]}
                                  for p in D["catalog"]["packages"]], "addOnPackageDetails": []})


@route("evberen/freetrial/v1/list")
def free_trials(req):
    return ok([])


@route("evberen/freetrial/v1/activate", "evberen/api/v2/voucher/apply", "evberen/api/v1/operator/package/unsubscribe",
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
    return ok({"status": 0, "message": "Payment not received", "statusCode": "0", "statusMessage": "Payment not received",
               "orderNumber": field(req, "transaction_id") or "", "packages": [], "startTime": 0})


@route("evberen/api/v1/package/transaction/details")
def package_transaction(req):
    # the price to confirm before buying; the buying itself answers unpaid (payment above)
    try:
        p = next(p for p in D["catalog"]["packages"] if p["id"] == json.loads(field(req, "payload") or "{}").get("packageId"))
    except (StopIteration, ValueError, AttributeError):
        return err(404, "Package not found")
    # the SDK reads this body whole, without the status envelope
    return 200, {"message": "%s: %s %.0f for %s" % (p["title"], p["currency"], p["price"], p["duration"]), "payLoad": field(req, "payload")}, JSON


@route("evberen/yuppflix/api/v1/payment/get", "samsungservice.svc/getallrokupackages",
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
