#!/usr/bin/env bash
# Starts the stand-in management server (stubs/) with its sample data, then the app under
# Robolectric against it (src/run/java/com/ixlaro/tv/RunApp.java). Options go on to Maven:
#   bash run.sh -Drun.tv=true | -Drun.programId=3 | -Drun.link=http://127.0.0.1:8080/programs/3
set -eu
cd "$(dirname "$0")"
port=${PORT:-8080}
java stubs/ManagementServer.java "$port" stubs/data &
trap "kill $! 2>/dev/null" EXIT
until (echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null; do sleep 0.2; done
mvn -q -B test -Dtest=RunApp -Dixlaro.baseUrl="http://127.0.0.1:$port/" "$@"
