"""Handlers for the ott part's SDK (com.evberen.ottsdk): its tenant init JSON (app/tenant-NN.json), then the api
and guide hosts that JSON names. Both point back here (/ott/api/, /ott/guide/) and answer the same routes.

Data: data/ott/*.json, loaded at start. State that requests write (sessions, users, OTPs, passcodes, favourites,
preferences, active profile) lives in memory only. Envelope, as rest/DataHelper parses it:
{"status":true,"response":...} or {"status":false,"error":{"code":..,"message":..,"details":{..}}}.
Requests name their session in the session-id header. The SDK builds its client (and its headers) before the
session exists, so a request without one uses the latest session of its box-id header, else the latest session.
"""
import base64
import copy
import datetime
import json
import os
import random
import sys
import threading
import time
import uuid

D = {}
S = {"sessions": {}, "otps": {}, "passcodes": {}, "signups": {}, "favs": {}, "prefs": {}, "orders": {}, "streams": {}}
LOCK = threading.Lock()
ASKED = threading.Condition()
ROUTES = {}
DAY = 86400000
JSON = "application/json"
HOSTS = ("ott/api/", "ott/guide/")


def route(*paths):
    def deco(fn):
        for p in paths:
            ROUTES["service/api/" + p] = fn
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


def msg(text):
    return ok({"message": text})


def err(code, message, **details):
    return 200, {"status": False, "error": {"code": code, "message": message, "details": details}}, JSON


def handle(req):
    p = req.path.strip("/")
    if p.startswith("app/tenant-") and p.endswith(".json"):
        return tenant(req)
    if p == "ott/activate":
        return activate(req)
    host = next((h for h in HOSTS if p.startswith(h)), None)
    if host is None:
        return None
    fn = ROUTES.get(p[len(host):])
    if fn is None:
        print("404 ott: no handler for %s %s" % (req.method, req.path), flush=True)
        return 404, {"status": False, "error": {"code": 404, "message": "not found: " + req.path, "details": {}}}, JSON
    sid, box = req.header("session-id"), req.header("box-id")
    latest = [s for s in reversed(list(S["sessions"].values())) if box in s["boxes"]] or list(S["sessions"].values())[-1:]
    req.session = S["sessions"].get(sid) if sid else next(iter(latest), None)
    if req.session is None and fn not in OPEN:
        return err(401, "Session expired")
    req.user = user_by_id(req.session["user"]) if req.session else None
    return fn(req)


def field(req, *names):
    for n in names:
        for src in (req.form, req.query, req.json if isinstance(req.json, dict) else {}):
            if src.get(n) not in (None, ""):
                return str(src[n])
    return None


def img(req, name):
    """Images and streams are served by the yupp module's /images/ and /media/ handlers."""
    return "%s/images/ott-%s.png" % (req.base, name)


# ---- tenant init JSON, session, location, configuration, features ----
def tenant(req):
    t = dict(D["app"]["tenant"])
    for k in ("api", "guideURL"):
        t[k] = req.base + t[k]
    return 200, t, JSON


def session_view(s):
    return {"sessionId": s["sessionId"], "tenantCode": D["app"]["tenant"]["tenantCode"], "countryCode": D["app"]["location"]["countryCode"]}


def new_session(req, sid=None):
    s = {"sessionId": sid or uuid.uuid4().hex, "boxes": {field(req, "box_id"), req.header("box-id")} - {None, ""}, "user": None, "profile": None}
    with LOCK:
        S["sessions"][s["sessionId"]] = s
    return ok(session_view(s))


@route("v1/get/token")
def get_token(req):
    return new_session(req)


@route("v1/validate/session")
def validate_session(req):
    """The app hands over its own session id: it is kept (opened here when new), signed in as the user the app signed in
    on it (the yupp module's session; the ott user of that email, added when new)."""
    s = S["sessions"].get(field(req, "session_id") or "")
    if s is None:
        s = S["sessions"][new_session(req, field(req, "session_id"))[1]["response"]["sessionId"]]
    s["boxes"] |= {field(req, "box_id"), req.header("box-id")} - {None, ""}
    app = sys.modules.get("yupp")
    au = app.user_by_id(app.S["sessions"].get(s["sessionId"], {}).get("user")) if app else None
    if au and s["user"] is None:
        u = find_user(au["email"]) or add_user(au["email"], au["password"], au["name"])
        u["phoneNumber"] = u["phoneNumber"] or au.get("mobile", "")
        s.update(user=u["userId"], profile=u["profiles"][0]["profileId"])
    return ok(session_view(s))


@route("v1/location/info")
def location(req):
    loc = D["app"]["location"]
    return ok({"ipInfo": dict(loc, trueIP=req.header("True-Client-IP") or "127.0.0.1"), "productInfo": {}, "analyticsInfo": {},
               "clientInfo": {"versionNumber": "115", "updateType": 0, "description": ""}})


@route("v1/get/config")
def configuration(req):
    return ok(D["app"]["configuration"])


@route("v1/system/features")
def system_features(req):
    return ok({"systemFeatures": D["app"]["features"]})


@route("v1/get/country/list")
def countries(req):
    return ok(D["app"]["countries"])


@route("v1/current/time")
def current_time(req):
    return 200, json.dumps(str(int(time.time() * 1000))), JSON


# ---- users: password, OTP and passcode sign-in, sign-up, profiles, preferences, favourites ----
def user_by_id(uid):
    return next((u for u in S["users"] if u["userId"] == uid), None)


def find_user(ident):
    ident = (ident or "").strip().lower()
    digits = "".join(c for c in ident if c.isdigit())
    for u in S["users"]:
        if ident and ident == u["email"].lower():
            return u
        if "@" not in ident and len(digits) >= 6 and u["phoneNumber"] and u["phoneNumber"].endswith(digits[-10:]):
            return u
    return None


def user_view(req, u):
    v = {k: u[k] for k in ("userId", "name", "email", "phoneNumber")}
    v.update(externalUserId=str(u["userId"]), userCategory=1, status=1, message="Signed in",
             languages=S["prefs"].get(u["userId"], {}).get("langs", ""), profileId=req.session["profile"],
             packages=[{"id": p["id"], "name": p["name"], "expiryDate": p["expiryDate"], "recurrenceStatus": "A"} for p in u["packages"]],
             profileParentalDetails=[{"profileId": p["profileId"], "name": p["name"], "langs": "", "imageUrl": "",
                                      "masterProfile": p["isMasterProfile"]} for p in u["profiles"]])
    return v


def sign_in(req, u):
    req.session.update(user=u["userId"], profile=u["profiles"][0]["profileId"])
    return ok(user_view(req, u))


def new_otp(ident, context):
    code, ref = "%06d" % random.randint(0, 999999), random.randint(100000, 999999)
    with LOCK:
        S["otps"][ref] = {"ident": ident.lower(), "code": code, "context": context}
    print("OTP for %s: %s" % (ident, code), flush=True)
    return ref


def take_otp(req, keep=False):
    """The identifier whose latest OTP (or the one of the reference given) matches, else None; used up unless kept."""
    ident = (field(req, "login_id", "mobile", "email") or "").lower()
    ref, given = field(req, "reference_id"), field(req, "otp")
    for r, o in sorted(S["otps"].items(), key=lambda x: -x[0]):
        if (ref and str(r) == ref) or (not ref and o["ident"] == ident):
            if given and given.isdigit() and int(given) == int(o["code"]):
                if not keep:
                    del S["otps"][r]
                return o["ident"]
            return None
    return None


@route("auth/signin")
def signin(req):
    ident, pwd = field(req, "login_id"), field(req, "password")
    u = find_user(ident)
    if u is None:
        return err(-1, "User not registered")
    if not pwd:
        ref = new_otp(ident, "login")
        return err(-40, "Enter the OTP sent to " + ident, referenceId=str(ref), identifier=ident)
    return sign_in(req, u) if pwd == u["password"] else err(-2, "Incorrect password")


@route("auth/get/otp")
def get_otp(req):
    ident = field(req, "login_id")
    if not ident:
        return err(-1, "Mobile number or email is required")
    if ident.isdigit() and len(ident) < 10:  # no mobile number with its country code is shorter
        return err(-7, "Invalid mobile number")
    return ok({"referenceId": new_otp(ident, field(req, "context") or "login"), "message": "OTP sent to " + ident})


@route("auth/resend/otp")
def resend_otp(req):
    o = S["otps"].get(int(field(req, "reference_id") or 0))
    if o is None:
        return err(-3, "Invalid reference")
    print("OTP for %s: %s" % (o["ident"], o["code"]), flush=True)
    return msg("OTP sent")


@route("auth/verify/otp", "auth/verify/email")
def verify_otp(req):
    """Kept for the step that follows (forgot password verifies, then sets the password with the same OTP)."""
    return msg("OTP verified") if take_otp(req, keep=True) else err(-4, "Invalid OTP")


@route("auth/signin/otp", "auth/register/otp")
def signin_otp(req):
    ident = take_otp(req)
    if ident is None:
        return err(-4, "Invalid OTP")
    u = find_user(ident) or (add_user(ident, "") if req.path.endswith("register/otp") else None)
    return sign_in(req, u) if u else err(-1000, "User not registered")


@route("auth/update/password")
def update_password(req):
    u = find_user(take_otp(req))
    if u is None:
        return err(-4, "Invalid OTP")
    u["password"] = field(req, "password")
    return msg("Password updated")


def add_user(ident, pwd, name=None):
    email, phone = (ident, "") if "@" in ident else ("", ident)
    u = {"userId": 3000 + len(S["users"]) + 1, "name": name or ident.split("@")[0], "email": email, "phoneNumber": phone,
         "password": pwd, "packages": [], "profiles": [{"profileId": 100 + len(S["users"]), "name": name or "Me", "isMasterProfile": True,
                                                        "isChildren": False, "pin": ""}]}
    with LOCK:
        S["users"].append(u)
    return u


def body(req):
    """A JSON body, or an encoded one ({"data": Base64 JSON}, CipherUtils)."""
    b = req.json if isinstance(req.json, dict) else {}
    if "data" in b and "metadata" in b:
        b = json.loads(base64.b64decode(b["data"]).decode("utf-8"))
    return b


def sealed(req, answer):
    status, env, ctype = answer
    return (status, {"data": base64.b64encode(json.dumps(env).encode()).decode()}, ctype) if "metadata" in (req.json or {}) else answer


@route("auth/signup/validate")
def signup_validate(req):
    b = body(req)
    ident = b.get("mobile") or b.get("email")
    if not ident or not b.get("password"):
        return sealed(req, err(-5, "Mobile number or email and password are required"))
    if find_user(ident):
        return sealed(req, err(-6, "User already registered"))
    key = uuid.uuid4().hex[:12]
    S["signups"][key] = {"ident": ident, "password": b["password"], "name": b.get("name")}
    return sealed(req, ok({"actionCode": 1, "details": {"referenceKey": key, "otpReferenceId": str(new_otp(ident, "signup"))}}))


@route("auth/signup/complete")
def signup_complete(req):
    b = body(req)
    su = S["signups"].get(str(b.get("reference_key")))
    otp = next((r for r, o in S["otps"].items() if su and o["ident"] == su["ident"].lower() and int(o["code"]) == int(b.get("otp") or -1)), None)
    if otp is None:
        return sealed(req, err(-4, "Invalid OTP"))
    del S["otps"][otp], S["signups"][str(b["reference_key"])]
    u = add_user(su["ident"], su["password"], su["name"])
    return sealed(req, ok({"actionCode": 1, "userDetails": sign_in(req, u)[1]["response"]}))


@route("auth/get/passcode")
def passcode(req):
    code = "%06d" % random.randint(0, 999999)
    with LOCK:
        S["passcodes"][code] = {"user": None, "expiry": time.time() + 600}
    print("Passcode %s: link it with POST %s/ott/activate passcode=%s&login_id=<email or mobile>&password=<password>" % (code, req.base, code), flush=True)
    return ok({"passcode": code, "expiry": 600000, "pullInterval": 10000})


@route("auth/passcode/details")
def passcode_details(req):
    return ok(D["app"]["passcodeDetails"])


def activate(req):
    """The activation page: the user signs in there with a password and links the passcode the TV shows."""
    p, u = S["passcodes"].get(field(req, "passcode") or ""), find_user(field(req, "login_id"))
    if p is None or u is None:
        return err(-1, "Unknown passcode or user")
    if field(req, "password") != u["password"]:
        return err(-2, "Incorrect password")
    p["user"] = u["userId"]
    return msg("Device linked")


@route("auth/signin/passcode")
def signin_passcode(req):
    code = field(req, "passcode") or ""
    p = S["passcodes"].get(code)
    if p is None or p["expiry"] < time.time():
        return err(-7, "Passcode expired")
    if p["user"] is None:
        return err(-105, "Passcode not yet activated")
    del S["passcodes"][code]
    return sign_in(req, user_by_id(p["user"]))


@route("auth/signout", "auth/logout/session")
def signout(req):
    req.session.update(user=None, profile=None)
    return msg("Signed out")


def signed_in(fn):
    def wrapped(req):
        return fn(req) if req.user else err(-9, "Please sign in")
    return wrapped


@route("auth/user/info")
@signed_in
def user_info(req):
    return ok(user_view(req, req.user))


@route("auth/update/preference")
def update_preference(req):
    key = req.user["userId"] if req.user else req.session["sessionId"]
    S["prefs"].setdefault(key, {})[field(req, "key") or "langs"] = field(req, "value") or ""
    return msg("Preferences updated")


@route("auth/user/profiles")
@signed_in
def profiles(req):
    return ok([dict({k: v for k, v in p.items() if k != "pin"}, isPinAvailable=bool(p["pin"]), isProfileLockActive=bool(p["pin"]),
                    isParentalControlEnabled=p["isChildren"], langs="", imageUrl="") for p in req.user["profiles"]])


def check_pin(req):
    p = next((p for p in req.user["profiles"] if str(p["profileId"]) == field(req, "profile_id")), None)
    if p is None:
        return None, err(-10, "Profile not found")
    return p, None if not p["pin"] or p["pin"] == field(req, "pin") else err(-11, "Incorrect PIN")


@route("auth/user/profile/pin/validate")
@signed_in
def validate_pin(req):
    return check_pin(req)[1] or msg("PIN verified")


@route("auth/user/profile/activate")
@signed_in
def activate_profile(req):
    p, bad = check_pin(req)
    if bad:
        return bad
    req.session["profile"] = p["profileId"]
    return msg("Profile activated")


@route("auth/user/favourite/add", "auth/user/favourite/remove")
@signed_in
def favourite(req):
    # a guide programme's favourite is its channel's
    favs, it = S["favs"].setdefault(req.user["userId"], []), item_of((field(req, "code") or "").strip("/"))
    if it is None:
        return err(404, "Content not found")
    code = it["path"]
    if req.path.endswith("remove"):
        favs[:] = [f for f in favs if f != code]
    elif code not in favs:
        favs.append(code)
    return msg("Favourites updated")


@route("auth/user/favourites", "v1/user/watchlist")
@signed_in
def favourites(req):
    # a user who added nothing gets an empty list, not a section without cards
    favs = S["favs"].get(req.user["userId"], [])
    return ok([{"section": "favourites", "data": [card(req, item_by_path(f)) for f in favs],
                "lastIndex": -1, "hasMoreData": False}] if favs else [])


@route("auth/user/sessions")
@signed_in
def user_sessions(req):
    return ok([{"sessionId": s["sessionId"], "deviceSubtype": "Android TV", "currentDevice": s is req.session,
                "deviceTypeDetails": {"name": "Android TV"}} for s in S["sessions"].values() if s["user"] == req.user["userId"]])


@route("auth/stream/poll", "auth/stream/session/remove", "auth/click/data", "auth/content/rating", "v1/cp/stream/events")
def acknowledged(req):
    return msg("Done")


@route("auth/user/toactivate/packages")
def to_activate(req):
    return ok({"title1": "Nothing to activate", "userToActivatePackages": []})


# ---- channels and EPG: programs tiled from templates over the day asked for, in this machine's local time ----
def channels():
    return D["channels"]["channels"]


def channel(ident):
    ident = str(ident or "")
    return next((c for c in channels() if ident in (str(c["id"]), c["code"], "channel/" + c["code"])), None)


def midnight(ms):
    d = datetime.datetime.fromtimestamp(ms / 1000).date()
    return int(time.mktime(d.timetuple()) * 1000)


def next_midnight(day):
    return midnight(day + DAY + 3 * 3600000)  # days of 23 or 25 hours too


def day_programs(req, c, day):
    tpl, out, t, i, now, last = D["channels"]["templates"][c["template"]], [], day, 0, time.time() * 1000, next_midnight(day)
    # a paid channel's programmes offer a guest sign-in and a user without its package the plans (bottom sheet's buttons)
    tpl_code = "epg_program" if subscribed(req, c) else "epg_program_subscribe" if req.user else "epg_program_signin"
    while t < last:
        name, mins = tpl[i % len(tpl)]
        end = min(t + mins * 60000, last)
        pid = (c["id"] * 1000 + day // DAY % 1000) * 100 + i
        path = "tvguide/%s/%d" % (c["code"], pid)
        out.append({"id": pid, "template": tpl_code,
                    "display": {"title": name, "subtitle1": c["title"], "subtitle5": path, "imageUrl": img(req, c["code"]),
                                "markers": {"startTime": {"value": str(t)}, "endTime": {"value": str(end)}}},
                    "target": {"path": path, "pageType": "player",
                               "pageAttributes": {"contentType": "epg", "startTime": str(t), "endTime": str(end), "channelId": str(c["id"]),
                                                  "isLive": str(t <= now < end).lower(), "catchupDays": "7"}},
                    "metadata": {"isChannelBanner": "false"}})
        t, i = end, i + 1
    return out


def programs(req, c, start, end):
    def inside(p):
        a = p["target"]["pageAttributes"]
        return int(a["endTime"]) > start and int(a["startTime"]) < end
    days, d = [], midnight(start)
    while d < end:
        days, d = days + [d], next_midnight(d)
    return [p for d in days for p in day_programs(req, c, d) if inside(p)]


def as_card(p):
    """A program as a Card (whose display markers are a list, not the guide's start/end pair)."""
    return dict(p, display={k: v for k, v in p["display"].items() if k != "markers"})


def window(req, *names):
    """Epoch millisecond bounds from the parameters given; one bound alone means its whole day."""
    nums = sorted(int(v) for v in (field(req, n) for n in names) if v and v.isdigit() and len(v) >= 12)
    if len(nums) < 2:
        start = midnight(nums[0] if nums else time.time() * 1000)
        return start, next_midnight(start)
    return nums[0], nums[-1]


def channel_card(req, c):
    return {"id": c["id"], "template": "epg_channel", "cardType": "live_poster",
            "display": {"title": c["title"], "imageUrl": img(req, c["code"]), "subtitle3": img(req, c["code"]),
                        "loadingImageUrl": img(req, c["code"]), "subtitle1": c["genre"], "partnerIcon": "", "markers": []},
            "target": {"path": "channel/" + c["code"], "pageType": "player",
                       "pageAttributes": {"contentType": "channel", "channelId": str(c["id"]), "remoteChannelId": str(c["id"] - 200),
                                          "isLive": "true", "payType": "paid" if c["paid"] else "free"}},
            "metadata": {"isChannelBanner": "false"}}


def tabs():
    today, names = midnight(time.time() * 1000), {-1: "Yesterday", 0: "Today", 1: "Tomorrow"}
    return [{"title": names.get(d) or datetime.date.fromtimestamp((today + d * DAY) / 1000).strftime("%a %d %b"),
             "startTime": today + d * DAY, "endTime": today + (d + 1) * DAY - 1} for d in range(-7, 4)]


def channel_list(codes, genre=None):
    if codes:
        return [c for c in map(channel, codes.split(",")) if c]
    genre = (genre or "all").lower()
    return [c for c in channels() if genre in ("all", "0") or c["genre"].lower() == genre]


@route("v1/epg/channels")
def epg_channels(req):
    """The filter travels in "date": a genre code, or the TV guide's "genreCode:news;langCode:ENG,HIN"; the partners are the
    ones the guide's page was last asked for."""
    f = field(req, "date") or ""
    parts = dict(p.split(":", 1) for p in f.split(";") if ":" in p)
    langs = [l.upper() for l in parts.get("langCode", "").split(",") if l]
    cs = channel_list(field(req, "channel_codes"), parts.get("genreCode", f) if parts else f)
    partners = [p for p in req.session.get("partners") or [] if p]
    return ok({"tabs": tabs(), "data": [channel_card(req, c) for c in cs if (not langs or c["lang"].upper() in langs)
                                        and (not partners or c["partner"] in partners)]})


@route("v1/epg/programs", "v1/epg/user/programs")
def epg_programs(req):
    start, end = window(req, "date", "from", "to")
    return ok({"data": [{"channelId": c["id"], "programs": programs(req, c, start, end),
                         "banners": [{"id": "android_Tv", "imagePath": img(req, c["code"] + "-banner")}]}
                        for c in channel_list(field(req, "path"))]})


@route("v1/epg")
def epg(req):
    start, end = window(req, "path", "date", "epoch_from", "epoch_to")
    cs = channel_list(field(req, "channel_codes", "stream_type"))
    return ok({"tabs": tabs(), "data": [{"channel": dict(channel_card(req, c), metadata={"id": {"value": str(c["id"])}}),
                                         "programs": [as_card(p) for p in programs(req, c, start, end)]} for c in cs]})


@route("v1/channel/target/path")
def channel_target(req):
    """channel_id is the number typed on the remote (a channel's remoteChannelId)."""
    c = next((c for c in channels() if str(c["id"] - 200) == field(req, "channel_id")), None)
    return ok({"path": "channel/" + c["code"]}) if c else err(404, "Channel not found")


@route("v1/remote/channels")
def remote_channels(req):
    return ok([{"remoteChannelId": c["id"] - 200, "channelName": c["title"], "targetPath": "channel/" + c["code"], "keywords": [c["title"]],
                "loadingImageUrl": img(req, c["code"])} for c in channels()])


# ---- pages, sections, bottom templates, search, deep links ----
def items():
    return [dict(c, kind="channel", path="channel/" + c["code"]) for c in channels()] + \
           [dict(v, kind=v.get("kind", "movie"), path="%s/%s" % (v.get("kind", "movie"), v["code"])) for v in D["catalog"]["content"]]


def item_by_path(path):
    path = (path or "").strip("/")
    return next((i for i in items() if path in (i["path"], i["code"])), None)


def item_of(path):
    """An item, or the channel of a guide path (tvguide/CHANNEL, tvguide/CHANNEL/ID)."""
    parts = path.split("/")
    return item_by_path("channel/" + parts[1]) if parts[0] == "tvguide" and len(parts) > 1 else item_by_path(path)


def program_by_path(req, path):
    """A programme of the guide (tvguide/CODE/ID) from the days the guide shows, or None."""
    parts = (path or "").strip("/").split("/")
    c = channel(parts[1]) if len(parts) == 3 and parts[0] == "tvguide" else None
    now = midnight(time.time() * 1000)
    return next((p for p in (programs(req, c, now - 8 * DAY, now + 4 * DAY) if c else []) if p["target"]["path"] == "/".join(parts)), None)


def on_now(req, c):
    now = int(time.time() * 1000)
    return next(p for p in programs(req, c, now, now + 1) if p["target"]["pageAttributes"]["isLive"] == "true")


def content_pane(title, subtitle, description, channel_id, code, path):
    """The page's content pane, with the rows of elements the player's overlay and the details page read."""
    els = [{"elementType": "text", "elementSubtype": "title", "data": title, "contentCode": code},
           {"elementType": "text", "elementSubtype": "subtitle", "data": subtitle, "contentCode": code},
           {"elementType": "description", "elementSubtype": "description", "data": description, "contentCode": code}]
    if channel_id:
        els.append({"elementType": "text", "elementSubtype": "channelId", "data": str(channel_id), "contentCode": code})
    watch = {"elementType": "button", "elementSubtype": "watchnow", "data": "Watch now", "target": path, "isClickable": True, "contentCode": code}
    return {"paneType": "content", "content": {"title": title, "description": description,
                                               "dataRows": [{"rowNumber": 1, "rowDataType": "content", "elements": els},
                                                            {"rowNumber": 2, "rowDataType": "button", "elements": [watch]}]}}


def card(req, it):
    if it["kind"] == "channel":
        return channel_card(req, it)
    pay = "paid" if it["paid"] else "free"
    return {"template": "poster", "cardType": "overlay_poster",
            "display": {"title": it["title"], "subtitle1": it["genre"], "subtitle2": str(it["year"]), "imageUrl": img(req, it["code"]), "payType": pay,
                        "partnerIcon": "",
                        "markers": [{"markerType": "badge", "value": "PAID", "bgColor": "cc0000", "textColor": "ffffff"}] if it["paid"] else []},
            "target": {"path": it["path"], "pageType": "details", "pageAttributes": {"contentType": it["kind"], "payType": pay}},
            "metadata": {k: {"value": v} for k, v in (("code", it["code"]), ("id", it["code"]), ("contentType", it["kind"]),
                                                       ("payType", pay), ("title", it["title"]))}}


def section(req, n, sec):
    its = [it for it in items() if sec["kind"] == it["kind"]]
    return {"sectionInfo": {"id": n, "code": sec["code"], "name": sec["name"], "dataType": "content"},
            "sectionControls": {"showViewAll": False, "infiniteScroll": False},
            "sectionData": {"section": sec["code"], "data": [card(req, it) for it in its], "lastIndex": -1, "hasMoreData": False}}


def banner(req, b):
    return {"title": b["title"], "subtitle": b["subtitle"], "imageUrl": img(req, b["code"]), "buttonText": "Watch now",
            "target": {"path": b["targetPath"], "pageType": "details"}}


def catchup_page(req, c):
    """A channel's catch-up (tvguide/CODE, the player's catch-up panel): a row of its past programmes a day, today first;
    a card plays at once (no bottom-sheet template): the panel closes its player as it is chosen."""
    now, today = int(time.time() * 1000), midnight(time.time() * 1000)
    rows = []
    for d in range(8):
        start = today - d * DAY
        past = [dict(as_card(p), cardType="sheet_poster", template="") for p in programs(req, c, start, min(now, start + DAY))
                if int(p["target"]["pageAttributes"]["endTime"]) <= now]
        name = tabs()[7 - d]["title"]
        rows.append({"paneType": "section", "section": {
            "sectionInfo": {"id": d + 1, "code": "catchup-%d" % d, "name": name, "dataType": "epg"},
            "sectionControls": {"showViewAll": False, "infiniteScroll": False},
            "sectionData": {"section": "catchup-%d" % d, "data": past[::-1], "lastIndex": -1, "hasMoreData": False}}})
    path = "tvguide/" + c["code"]
    return ok({"info": {"pageType": "details", "code": path, "path": path, "attributes": {"contentType": "channel", "channelId": str(c["id"])}},
               "banners": [], "data": [content_pane(c["title"], c["genre"], "", c["id"], c["code"], "channel/" + c["code"])] + rows, "filters": []})


@route("v1/page/content")
def page_content(req):
    path = (field(req, "path") or "home").strip("/")
    parts = path.split("/")
    if len(parts) == 2 and parts[0] == "tvguide" and channel(parts[1]):
        return catchup_page(req, channel(parts[1]))
    if path == "tvguide":
        # the guide asks for its page with the partner filter chosen ("partnerCode:a,b"); its channel list follows it
        req.session["partners"] = (field(req, "source_path") or "").partition("partnerCode:")[2].split(",")
    prog = program_by_path(req, path)
    pg, it = D["catalog"]["pages"].get(path), item_by_path("channel/" + path.split("/")[1]) if prog else item_by_path(path)
    if pg is None and it is None:
        return err(404, "Page not found")
    if pg is None:
        # A playable item's page comes as late as from a remote server: the player asks for it, then 50 ms later
        # for the stream, and sets its overlay up from the page only after the stream's artwork is shown. It is
        # answered once the stream is asked for (at most 0.15 s on), before the player can be ready: a fixed wait
        # outlasted the tiny local stream, and a player ready before its page counts a live channel as catch-up.
        asked = time.time()
        with ASKED:
            ASKED.wait_for(lambda: S["streams"].get(path, 0) >= asked - 0.1, 0.15)
    secs = pg["sections"] if pg else [{"code": "more-" + it["kind"], "name": "More like this", "kind": it["kind"]}]
    data = [{"paneType": "section", "section": section(req, n + 1, s)} for n, s in enumerate(secs)]
    attrs = {"contentType": "page"}
    if it:
        live = prog or (on_now(req, it) if it["kind"] == "channel" else None)
        pane = content_pane(live["display"]["title"] if live else it["title"], it["title"] if live else it["genre"],
                            it.get("description", ""), it["id"] if it["kind"] == "channel" else None, it["code"], it["path"])
        pane["content"].update(posterImage=img(req, it["code"]), backgroundImage=img(req, it["code"]))
        data.insert(0, pane)
        # a channel's page is its programme on air (the player takes an "epg" page that is live for live TV)
        attrs = {"contentType": "epg" if live else it["kind"], "isSubscribed": subscribed(req, it), "payType": "paid" if it["paid"] else "free",
                 "isLive": prog["target"]["pageAttributes"]["isLive"] == "true" if prog else it["kind"] == "channel"}
        if it["kind"] == "channel":
            attrs.update(channelId=str(it["id"]), remoteChannelId=str(it["id"] - 200), targetPath="tvguide/" + it["code"], catchupDays="7",
                         startTime=live["target"]["pageAttributes"]["startTime"], endTime=live["target"]["pageAttributes"]["endTime"])
    genres = [{"code": "all", "title": "All Channels"}] + [{"code": g.lower(), "title": g} for g in sorted({c["genre"] for c in channels()})]
    return ok({"info": {"pageType": pg["pageType"] if pg else ("player" if it["kind"] == "channel" else "details"), "code": path, "path": path,
                        "attributes": attrs},
               "pageButtons": {"showFavouriteButton": True, "isFavourite": bool(req.user) and it["path"] in S["favs"].get(req.user["userId"], [])} if it else None,
               "tabsInfo": {"showTabs": False, "tabs": []},
               "banners": [banner(req, b) for b in D["catalog"]["banners"]] if pg and pg.get("banners") else [], "data": data,
               "filters": [{"code": "genre", "title": "Genres", "items": genres}] if path == "tvguide" else []})


@route("v1/section/data")
def section_data(req):
    codes = (field(req, "code") or "").split(",")
    secs = {s["code"]: s for pg in D["catalog"]["pages"].values() for s in pg["sections"]}
    return ok([section(req, n + 1, secs[c])["sectionData"] for n, c in enumerate(codes) if c in secs])


@route("v1/bottom/templates", "v1/bottom/template")
def bottom_templates(req):
    got = [t for t in D["catalog"]["templates"] if field(req, "code") in (None, t["code"])]
    if req.path.endswith("templates"):
        return ok(got)
    return ok(got[0]) if got else err(404, "Template not found")


@route("v1/bottom/template/info")
def bottom_template_info(req):
    """Of an item, or of a guide programme (tvguide/CHANNEL/ID: its channel's, with the programme's name)."""
    path = (field(req, "path") or "").strip("/")
    prog, it = program_by_path(req, path), item_of(path)
    if it is None:
        return err(404, "Content not found")
    locked = not subscribed(req, it)
    return ok({"templateCode": field(req, "code"), "data": {"name": prog["display"]["title"] if prog else it["title"], "show_name": "true", "image": img(req, it["code"]),
                                                            "show_image": "true", "description": it.get("description", ""),
                                                            "payType": "paid" if it["paid"] else "free",
                                                            "show_signin": "true" if locked and not req.user else "false",
                                                            "show_subscribe": "true" if locked and req.user else "false"}})


def search_hits(req):
    q = (field(req, "query") or "").strip().lower()
    return [it for it in items() if q and (q in it["title"].lower() or q in it["genre"].lower())]


@route("v1/search/suggestions", "v3/search/suggestions")
def suggestions(req):
    return ok([it["title"] for it in search_hits(req)[:10]])


@route("v1/search")
def search(req):
    return ok([card(req, it) for it in search_hits(req)])


@route("v1/search/category")
def search_category(req):
    hits = search_hits(req)
    return ok([{"sourceType": k, "data": [card(req, it) for it in hits if it["kind"] == k]} for k in sorted({it["kind"] for it in hits})])


@route("v1/search/sorting")
def search_sorting(req):
    kind = field(req, "sub_category")
    hits = [it for it in search_hits(req) if kind in (None, "all", it["kind"])]
    if not hits:
        # the search page words a query that matches nothing from an error answer
        return err(404, "Your search ' %s ' did not match.\n\nTry different keywords." % (field(req, "query") or "").strip())
    return ok({"searchResults": {"sourceType": kind or "all", "data": [card(req, it) for it in hits]}, "lastDoc": "", "lastSearchOrder": ""})


@route("v1/deeplink/info")
def deeplink(req):
    it = item_by_path(field(req, "path"))
    return ok({"contentCode": it["code"], "contentType": it["kind"], "url": it["path"]}) if it else err(404, "Content not found")


def filter_values(values):
    return [{"code": c, "name": n, "isSelected": False, "isDefaultSelection": False, "isDisplay": True, "defaultSelection": False,
             "display": True, "imageUrl": ""} for c, n in values]


@route("v1/content/filters")
def content_filters(req):
    genres = sorted({c["genre"] for c in channels()})
    return ok([{"filterCode": "genre", "title": "Genres", "isMultiSelectionSupported": True, "data": filter_values((g.lower(), g) for g in genres)}])


@route("v1/content/filters/images")
def partner_filters(req):
    partners = filter_values((p["code"], p["name"]) for p in D["catalog"]["partners"])
    return ok([{"filterCode": "partner", "isMultiSelectionSupported": True, "data": partners, "subscribedPartners": [], "otherPartners": partners}])


def next_in(req, its, current):
    """The item after current in its row (the first one after the last), as SectionData."""
    n = next((i for i, it in enumerate(its) if current in (it["path"], it["code"])), -1)
    return ok({"section": "next", "data": [card(req, its[(n + 1) % len(its)])], "lastIndex": -1, "hasMoreData": False})


@route("v1/next/video")
def next_video(req):
    it = item_by_path(field(req, "code"))
    return next_in(req, [i for i in items() if it and i["kind"] == it["kind"]], it["path"]) if it else err(404, "Content not found")


@route("v1/epg/next/video")
def next_program(req):
    parts = (field(req, "path") or "").strip("/").split("/")
    c = channel(parts[1] if len(parts) > 1 else parts[0])
    if c is None:
        return err(404, "Channel not found")
    now = int(time.time() * 1000)
    later = [p for p in programs(req, c, now, now + DAY) if int(p["target"]["pageAttributes"]["startTime"]) > now]
    return ok({"section": "next", "data": [as_card(p) for p in later[:1]], "lastIndex": -1, "hasMoreData": False})


# ---- streams (a tiny HLS playlist, from the yupp module's /media/), packages and orders (never paid) ----
def subscribed(req, it):
    return not it["paid"] or bool(req.user and req.user["packages"])


def stream(req, path):
    path = (path or "").strip("/")
    with ASKED:
        S["streams"][path] = time.time()
        ASKED.notify_all()
    parts = path.split("/")
    it = item_of(path)
    if it is None:
        return err(404, "Content not found")
    if not subscribed(req, it):
        # The player knows a guest by this message (its string fl_you_are_not_login).
        return err(402, "Subscribe to a package to watch", channelName=it["title"], subscriptionMessage="%s is in a paid package" % it["title"]) \
            if req.user else err(-1000, "You are not login")
    prog = program_by_path(req, path) if len(parts) == 3 else (on_now(req, it) if it["kind"] == "channel" else None)
    custom = {"channelId": str(it["id"]), "channelName": it["title"], "genre": it["genre"], "language": it.get("lang", "en")} \
        if it["kind"] == "channel" else {"genre": it["genre"]}
    custom["programName"] = prog["display"]["title"] if prog else it["title"]
    return ok({"streams": [{"streamType": "hls", "url": "%s/media/ott-%s.m3u8" % (req.base, path.replace("/", "_")), "isDefault": True,
                            "isTrailer": False, "attributes": {"mimeType": "application/x-mpegURL"}}],
               "streamStatus": {"hasAccess": True, "totalDurationInMillis": 0, "seekPositionInMillis": 0},
               "pageAttributes": {"contentType": it["kind"]}, "count": 1, "adUrlResponse": {"adUrlTypes": []},
               "analyticsInfo": {"id": prog["id"] if prog else 0, "contentType": "live" if len(parts) == 2 and it["kind"] == "channel" else "vod",
                                 "dataType": "channel" if len(parts) == 2 else ("epg" if prog else it["kind"]), "dataKey": path,
                                 "customData": json.dumps(custom)},
               "sessionInfo": {"streamPollKey": uuid.uuid4().hex, "pollIntervalInMillis": 60000}})


@route("v1/page/stream")
def page_stream(req):
    return stream(req, field(req, "path"))


@route("v1/get/stream")
def encoded_stream(req):
    return sealed(req, stream(req, body(req).get("path")))


@route("v2/packages/content")
def packages(req):
    return ok([{"packageInfo": p} for p in D["catalog"]["packages"]])


@route("v1/partner/list")
def partner_list(req):
    return ok([{"id": p["id"], "name": p["name"]} for p in D["catalog"]["partners"]])


@route("v1/packages")
def package_page(req):
    """The plans page (catalog packagePage) with the masters holding a partner's content (every master without partner_id);
    a master the user holds shows as purchased."""
    pid = field(req, "partner_id")
    code = next((p["code"] for p in D["catalog"]["partners"] if str(p["id"]) == pid), None)
    mine = {p["id"] for p in req.user["packages"]} if req.user else set()
    page = dict(D["catalog"]["packagePage"])
    page["packageResponse"] = [{"packageInfo": {
        "master": {"name": m["name"], "attributes": {"headerText": m["description"], "iconPath": "", "showPaymentButton": True, "purchased": m["id"] in mine}},
        "packages": [dict(p, listPrice=p["salePrice"], attributes={"currencySymbol": {"value": p["currency"]}}) for p in m["packages"]]}}
        for m in D["catalog"]["packages"] if pid is None or code in m["partners"]]
    return ok(page)


@route("v1/user/active/packages")
@signed_in
def active_packages(req):
    return ok([{"code": str(p["id"]), "name": p["name"], "packageType": "subscription", "gateway": "none", "expiryDate": p["expiryDate"],
                "isRecurring": False, "isUnSubscribed": False} for p in req.user["packages"]])


@route("v1/get/orderid", "v1/upgrade/package", "v1/change/package")
@signed_in
def order_id(req):
    oid = uuid.uuid4().hex[:12]
    S["orders"][oid] = {"user": req.user["userId"], "details": body(req)}
    print("Order %s created for user %s: no payment service here, it stays unpaid" % (oid, req.user["userId"]), flush=True)
    return ok({"orderId": oid, "targetParams": {"msg1": "Order placed", "msg2": "Waiting for payment"}})


@route("v1/order/status")
def order_status(req):
    """No payment ever arrives here: a known order reports failed (never "S"), an unknown one is an error."""
    if field(req, "order_id") not in S["orders"]:
        return err(404, "Order not found")
    return ok({"status": "F", "message": "Payment not received",
               "targetParams": {"msg1": "Payment not completed", "msg2": "No payment was received for this order.",
                                "msg3": "The order stays unpaid: no payment service answers here."}})


OPEN = {get_token, validate_session, location, configuration, system_features, countries, current_time}
