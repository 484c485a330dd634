#!/usr/bin/env bash
# Writes the generated assets before aapt packs them (build/aapt.sh calls it). Usage: assets.sh BASE TARGET ASSETS_DIR
# router.yaml.kryo: the route table src/main/router/router.yaml, checked and written with Kryo by
# build/router/RouterTableWriter.java (settings: build/router/router.properties, held by the tree's
# com.obvitro.routervalidator.RouterPluginExtension). The jars come from target/router-lib (pom: copy-router-lib).
set -euo pipefail
base=$1; target=$2; assets=$3
lib=$target/router-lib; out=$target/router-gen
cp=$(find "$lib" -name '*.jar' | sort | paste -sd:)
rm -rf "$out"; mkdir -p "$out"
javac -nowarn -encoding UTF-8 -d "$out" -cp "$cp" "$base/build/router/RouterTableWriter.java" \
  "$base/src/main/java/com/obvitro/routervalidator/RouterPluginExtension.java" 2> >(grep -v '^Note:' >&2)
java -cp "$out:$cp" RouterTableWriter "$base" "$base/build/router/router.properties" "$assets/router.yaml.kryo"
