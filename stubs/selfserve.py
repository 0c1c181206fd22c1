#!/usr/bin/env python3
"""Stand-in for the self-serve API server, which can't be had here.

Usage: python3 stubs/selfserve.py PORT FLOW ...  where each FLOW is a flow uuid and its step names,
e.g. 1111=Welcome,Details. It keeps each session's flow in progress and current step, answers
execute and goback as FetchApi expects, and prints each request and its answer.
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

FLOWS = {}  # flow uuid -> step names
SESSIONS = {}  # session id -> [flow uuid, index of the current step]


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        self.body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or "{}")
        session = self.body.get("sessionId")
        flow = SESSIONS.get(session)
        if self.path == "/api/v1/self-serve/execute":
            uuid = self.body.get("flowUuid")
            if uuid not in FLOWS:
                return self.answer(404, {"message": f"unknown flow {uuid}"})
            if flow is None:
                flow = SESSIONS[session] = [uuid, 0]
            else:
                flow[1] += 1
        elif self.path == "/api/v1/self-serve/goback":
            if flow is None:
                return self.answer(409, {"message": "no flow in progress"})
            flow[1] -= 1
        else:
            return self.answer(404, {"message": f"no such path {self.path}"})
        steps = FLOWS[flow[0]]
        if not 0 <= flow[1] < len(steps):
            del SESSIONS[session]
            return self.answer(200, True)
        self.answer(200, {"flowUuid": flow[0], "step": flow[1] + 1, "stepCount": len(steps),
                          "name": steps[flow[1]], "email": self.body.get("extraParams", {}).get("email")})

    def answer(self, status, value):
        data = json.dumps(value)
        print(self.path, json.dumps(self.body), "->", status, data, flush=True)
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data.encode())

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    for flow in sys.argv[2:]:
        uuid, steps = flow.split("=", 1)
        FLOWS[uuid] = steps.split(",")
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
