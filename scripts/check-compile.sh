#!/usr/bin/env bash
# Developer check: compiles every Java file of src/main/java and stubs/java at once (not only the
# pom's includes) and writes javac's errors to target/check-compile.log (or $CHECK_LOG).
# Run `mvn -q generate-sources` once before, so the libraries and R are in place.
# Usage: scripts/check-compile.sh [grep pattern for the error lines to print]
set -uo pipefail
cd "$(dirname "$0")/.."
if [ ! -f target/cp.txt ] || [ pom.xml -nt target/cp.txt ]; then
  mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=compile >/dev/null
fi
out=$(mktemp -d)
find src/main/java stubs/java target/generated-sources/r -name '*.java' > "$out/files"
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -d "$out/classes" \
  -cp "target/aar-classes:$(cat target/cp.txt)" -sourcepath "$out/none" @"$out/files" > "${CHECK_LOG:-target/check-compile.log}" 2>&1
rc=$?
grep -ac ': error:' "${CHECK_LOG:-target/check-compile.log}" | sed 's/$/ errors/'
[ $# -gt 0 ] && grep -a -A2 -E "$1" "${CHECK_LOG:-target/check-compile.log}"
rm -rf "$out"
exit $rc
