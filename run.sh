#!/usr/bin/env bash
# Starts the program against the stand-in data server (stubs/DataServer.java) on a free loopback
# port, builds first if needed, and stops the stand-in when the program exits.
# Usage: ./run.sh   (PORT=<port> ./run.sh to choose the stand-in's port)
set -euo pipefail
cd "$(dirname "$0")"

cp=target/classpath.txt
if [ ! -f "$cp" ] || [ -n "$(find src stubs/java pom.xml -newer "$cp" -print -quit)" ]; then
	mvn -q -B compile dependency:build-classpath -Dmdep.outputFile="$cp"
fi

port=${PORT:-}
while [ -z "$port" ]; do
	port=$((20000 + RANDOM % 40000))
	if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then port=; fi
done

java stubs/DataServer.java "$port" &
server=$!
trap 'kill "$server" 2>/dev/null || true' EXIT

for _ in $(seq 100); do
	if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then break; fi
	kill -0 "$server" 2>/dev/null || { echo "stand-in data server did not start" >&2; exit 1; }
	sleep 0.3
done

java -cp "target/classes:$(cat "$cp")" -Ddata.server="127.0.0.1:$port" Main "$@"
