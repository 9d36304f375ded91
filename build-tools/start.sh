#!/bin/bash
# The start command: builds, starts the launcher activity under Robolectric (StartApp, with the server stand-in),
# prints the screen that shows with its visible texts and writes a screenshot to target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -ntp -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
cat target/screen.txt
