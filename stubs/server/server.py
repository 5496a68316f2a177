#!/usr/bin/env python3
"""Server replacement for the app's backend (standard library only).

    python3 stubs/server/server.py --port N [--data DIR]

Serves every endpoint on 127.0.0.1:N and prints "listening on N" when ready. The app's base URLs keep
their paths; only scheme+host+port are pointed here (Java system property evberen.server).

Handler modules (in this folder; `yupp` always, `ott` when present) follow one contract:
  init(data_dir)   optional, called once at start; data_dir is the --data folder (default ./data),
                   each module keeps its files in its own subfolder (data/yupp, data/ott).
  handle(req)      returns None when req.path is not its own, else a tuple
                   (status:int, body, content_type:str); body is a dict/list (sent as JSON), str or bytes.
  req has: method, path (no query), query (dict: name -> first value), headers (dict; case-insensitive
  lookups through req.header(name)), body (raw bytes), json (parsed JSON body or None), form (dict from
  x-www-form-urlencoded or multipart text fields), data_dir, and base ("http://" + Host header, to build
  URLs that point back here).
Modules are asked in order; the first answer wins. A path nobody answers gets 404 JSON and a console line; every request is logged as "METHOD path -> status".
"""
import argparse
import importlib
import json
import os
import sys
import traceback
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
MODULES = []


class Req:
    def __init__(self, h, data_dir):
        url = urllib.parse.urlsplit(h.path)
        self.method, self.path, self.data_dir = h.command, url.path, data_dir
        self.query = {k: v[0] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        self.headers = {k: v for k, v in h.headers.items()}
        self._lower = {k.lower(): v for k, v in self.headers.items()}
        n = int(self.header("Content-Length") or 0)
        self.body = h.rfile.read(n) if n else b""
        self.base = "http://" + (self.header("Host") or h.server.server_address[0] + ":%d" % h.server.server_address[1])
        self.json, self.form = None, {}
        ctype = (self.header("Content-Type") or "").lower()
        text = self.body.decode("utf-8", "replace")
        if "x-www-form-urlencoded" in ctype:
            self.form = {k: v[0] for k, v in urllib.parse.parse_qs(text, keep_blank_values=True).items()}
        elif "multipart/form-data" in ctype and "boundary=" in ctype:
            self.form = multipart(text, ctype.split("boundary=")[1].split(";")[0].strip('"'))
        elif text.strip()[:1] in ("{", "["):
            try:
                self.json = json.loads(text)
            except ValueError:
                pass

    def header(self, name):
        return self._lower.get(name.lower())


def multipart(text, boundary):
    fields = {}
    for part in text.split("--" + boundary)[1:]:
        head, _, value = part.partition("\r\n\r\n")
        if 'name="' in head and "filename=" not in head:
            fields[head.split('name="')[1].split('"')[0]] = value.rsplit("\r\n", 1)[0]
    return fields


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        pass

    def serve(self):
        req = Req(self, self.server.data_dir)
        answer = None
        try:
            for m in MODULES:
                answer = m.handle(req)
                if answer is not None:
                    break
        except Exception:
            traceback.print_exc()
            answer = (500, {"status": 0, "error": {"code": 500, "message": "server error"}}, "application/json")
        if answer is None:
            print("404 no handler: %s %s" % (req.method, self.path), flush=True)
            answer = (404, {"status": 0, "error": {"code": 404, "message": "not found: " + req.path}}, "application/json")
        status, body, ctype = answer
        print("%s %s -> %d" % (req.method, req.path, status), flush=True)
        if isinstance(body, (dict, list)):
            body = json.dumps(body)
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    do_GET = do_POST = do_PUT = do_DELETE = do_HEAD = serve


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, required=True)
    ap.add_argument("--data", default=os.path.join(HERE, "data"))
    args = ap.parse_args()
    sys.path.insert(0, HERE)
    for name in ("yupp", "ott"):
        if os.path.exists(os.path.join(HERE, name + ".py")):
            m = importlib.import_module(name)
            if hasattr(m, "init"):
                m.init(args.data)
            MODULES.append(m)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.data_dir = args.data
    server.daemon_threads = True
    print("listening on %d" % args.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
