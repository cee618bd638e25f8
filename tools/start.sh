#!/usr/bin/env bash
# Starts the app in Robolectric as a user does (launcher activity, then the main screen) and
# prints what the screens show, with the server stand-in running on this machine.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile
java -cp target/classes com.pellenia.ztools.server.CleanerServer 18080 stubs/com/pellenia/ztools/server/config.json &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -B -q surefire:test -Dtest=AppRun -DtrimStackTrace=true 2>&1 | grep -vE '^(WARNING|\[)'
