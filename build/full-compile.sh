#!/usr/bin/env bash
# Compiles every source file of the tree (src/main/java and stubs/src) and lists all errors in
# OUT/errors.txt (default target-full): Kotlin's first, then javac's. At most two run at a time.
set -eu
cd "$(dirname "$0")/.."
out=${1:-target-full}
for i in 1 2 3; do
  exec 9>/tmp/full-compile.$((i % 2)).lock
  if flock -n 9 || [ $i = 3 ]; then flock 9; break; fi
done
python3 build/compile_check.py all "$out"
