#!/usr/bin/env bash
# Puts back on build/excluded.txt every source file that does not compile with the rest, round after round, until the
# build compiles (each round from clean, so no class file of an earlier build hides an error). Run it after taking
# lines off the list (or after a merge), then look at what it put back.
set -u
cd "$(dirname "$0")/.."; repo=$PWD; log=$(mktemp)
for i in $(seq 1 40); do
  mvn -o -q -B clean compile > "$log" 2>&1 && { echo "round $i: compiles"; exit 0; }
  failing=$(grep -oE "^\[ERROR\] $repo/target/src/[^:]+\.(kt|java)" "$log" | sed "s#.*/target/src/##" | sort -u |
    while read -r rel; do
      if [ -f "src/main/java/$rel" ]; then echo "src/main/java/$rel"; else ls stubs/*/"$rel" 2>/dev/null; fi
    done)
  [ -n "$failing" ] || { grep ERROR "$log" | head -20; exit 1; }
  echo "round $i: $(echo "$failing" | wc -l) failing files"
  { grep '^#' build/excluded.txt; { grep -v '^#' build/excluded.txt; echo "$failing"; } | grep . | sort -u; } > "$log.list"
  mv "$log.list" build/excluded.txt
done
