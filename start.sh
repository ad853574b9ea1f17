#!/usr/bin/env bash
# Starts the applet in its host, IcedTea-Web's javaws, which reads web/ProofCheck.jnlp served
# over HTTP on 127.0.0.1 together with the jar and the rule and problem files.
# Extra arguments go to javaws (for instance -headless in a scripted run).
set -eu
cd "$(dirname "$0")"
PORT="${PORT:-8765}"
mvn -B -q package -DskipTests
site=$(mktemp -d)
cp web/* target/ProofCheck.jar "$site"
python3 -m http.server "$PORT" --bind 127.0.0.1 --directory "$site" >/dev/null 2>&1 &
server=$!
trap 'kill $server; rm -rf "$site"' EXIT
sleep 1
javaws -Xnofork "$@" "http://127.0.0.1:$PORT/ProofCheck.jnlp"
