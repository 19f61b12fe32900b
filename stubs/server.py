#!/usr/bin/env python3
"""Stand-in for the program's server, which can't be had here.

python3 stubs/server.py [port] listens on 127.0.0.1 (port 9000 by default) and serves the friends
and teams of data.json beside it. On each connection it sends friendList,<json> and teamList,<json>;
then it prints every line it receives and does its work: editFriend,<json> and editTeam,<json>
replace the entry with that idStr, setPassword,<text> keeps the new password. All is kept in
memory only, so a new connection gets the moved positions until the stand-in stops.
"""
import json
import socketserver
import sys
from pathlib import Path

data = json.loads((Path(__file__).parent / "data.json").read_text(encoding="utf-8"))
password = None


class Connection(socketserver.StreamRequestHandler):
    def send(self, command, payload):
        self.wfile.write(f"{command},{json.dumps(payload, ensure_ascii=False)}\n".encode("utf-8"))

    def handle(self):
        global password
        self.send("friendList", data["friends"])
        self.send("teamList", data["teams"])
        for raw in self.rfile:
            line = raw.decode("utf-8").rstrip("\r\n")
            print(line, flush=True)
            command, _, payload = line.partition(",")
            if command in ("editFriend", "editTeam"):
                entry = json.loads(payload)
                entries = data["friends" if command == "editFriend" else "teams"]
                entries[:] = [entry if e["idStr"] == entry["idStr"] else e for e in entries]
            elif command == "setPassword":
                password = payload


if __name__ == "__main__":
    socketserver.ThreadingTCPServer.allow_reuse_address = True
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 9000
    with socketserver.ThreadingTCPServer(("127.0.0.1", port), Connection) as server:
        server.serve_forever()
