#!/usr/bin/env bash
# Builds BUtils, its example mod and the stand-ins, then starts them in run/: the mod hub stand-in
# and the log stand-in on localhost, and the Paper stand-in server with the plugin in plugins/ and
# a plugins/BUtils/config.yml that points at the two stand-ins. Type console lines (see README.md);
# "stop" ends the server.
set -e
cd "$(dirname "$0")"
HUB_PORT=${HUB_PORT:-8750}
LOG_PORT=${LOG_PORT:-8751}
mvn -q -B -f stubs/pom.xml install
mvn -q -B package -DskipTests
STANDIN=$PWD/stubs/target/paper-standin-1.0.jar
mkdir -p run/plugins/BUtils
cp target/BUtils-5.0.1.jar run/plugins/
config=run/plugins/BUtils/config.yml
touch "$config"
grep -v -e '^api-url:' -e '^log-url:' "$config" > "$config.new" || true
echo "api-url: http://localhost:$HUB_PORT/request/" >> "$config.new"
echo "log-url: http://localhost:$LOG_PORT/1/log" >> "$config.new"
mv "$config.new" "$config"
java -cp "$STANDIN" standin.HubStandIn "$HUB_PORT" example/catalogue.json &
HUB=$!
java -cp "$STANDIN" standin.LogStandIn "$LOG_PORT" &
LOG=$!
trap 'kill $HUB $LOG 2>/dev/null' EXIT
sleep 1
cd run
java -jar "$STANDIN"
