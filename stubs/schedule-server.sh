#!/bin/sh
# Stand-in for the schedule server that LoadSchedule downloads from: serves stubs/schedule/schedule.txt
# at http://127.0.0.1:PORT/schedule/schedule.txt (PORT is the first argument, 8000 if none is given),
# handing the serving on to python3's http.server.
exec python3 -m http.server --bind 127.0.0.1 --directory "$(dirname "$0")" "${1:-8000}"
