#!/bin/bash
# Starts the stand-in games and store server from stubs/server, then runs MainActivity under Robolectric.
cd "$(dirname "$0")"
python3 -m http.server 8931 --bind 127.0.0.1 --directory stubs/server >/dev/null 2>&1 &
trap 'kill $!' EXIT
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
