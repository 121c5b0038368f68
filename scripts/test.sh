#!/usr/bin/env bash
# Build and test: the Debian packages the build needs, then all tests.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/setup-android-tools.sh
# not -q: CI reads Surefire's "Tests run:" lines; no Kotlin daemon left behind
mvn -B -ntp -Dkotlin.compiler.daemon=false test
