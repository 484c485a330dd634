#!/usr/bin/env bash
# Runs in generate-sources. Usage: aapt.sh BASEDIR TARGETDIR FRAMEWORK_RES
# 1. copies the sources of src/main/java and stubs/*/ that build/excluded.txt does not name into TARGETDIR/src
#    (not the .kt files of com/obvitro: pom.xml compiles them first as their own module);
# 2. unpacks the AARs (classes into target/classes, res into the aapt overlay list);
# 3. runs Debian's aapt once: R for com.kw13.app and, with the same ids, for the other packages the code names;
#    com.kw13.lib.R2 (ButterKnife) is a copy of com.kw13.lib.R; the APK target/resources.ap_ carries the assets.
set -euo pipefail
base=$1; target=$2; framework=$3
aars=$target/aar; gen=$target/generated-sources/r; src=$target/src
rm -rf "$gen" "$src"; mkdir -p "$gen" "$src" "$target/classes" "$target/test-classes"

# --- 1. sources
excluded=$target/excluded.sorted
grep -vE '^\s*(#|$)' "$base/build/excluded.txt" | sed 's/[[:space:]]*$//' | sort -u > "$excluded" || true
copy_root() {  # copy_root DIR: the .java/.kt files under DIR that the list does not name, to $src
  (cd "$base" && find "$1" -type f \( -name '*.java' -o -name '*.kt' \) -not -path 'stubs/backend/data/*') | sort \
    | { grep -vE '^src/main/java/com/obvitro/.*\.kt$' || true; } \
    | comm -23 - "$excluded" | sed "s#^$1/##" | (cd "$base/$1" && xargs -r cp --parents -t "$src")
}
copy_root src/main/java
for d in "$base"/stubs/*/; do [ -d "$d" ] && copy_root "stubs/$(basename "$d")"; done

# --- 2. AARs
sanitize_res() {
  local res=$1; [ -d "$res" ] || return 0
  find "$res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
    -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
    -e 's/<dimen name="([^"]*)">([0-9.]+%p?)<\/dimen>/<item name="\1" type="dimen" format="fraction">\2<\/item>/g'
  find "$res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's/"@id\//"@+id\//g'
}
jetify() {  # jetify GID AID AAR: rewrites a support-library AAR named in build/jetify.txt to AndroidX, once
  grep -qx "$1:$2" <(grep -vE '^\s*(#|$)' "$base/build/jetify.txt") || return 0
  local done=$3.jetified
  [ -e "$done" ] && [ "$done" -nt "$3" ] && return 0
  local out=$target/jetifier/out/$(basename "$3"); mkdir -p "$(dirname "$out")"; rm -f "$out"
  java -cp "$target/jetifier/*" "$base/build/Jetify.java" "$3" "$out" && mv -f "$out" "$3" && touch "$done"
}
res_args=(-S "$base/src/main/res"); pkgs=(com.kw13.lib com.zenlenix com.kw13.proxylib butterknife com.umeng)
while read -r gid aid ver scope; do
  aar=$target/aar-files/$gid.$aid-$ver.aar; dir=$aars/$gid.$aid-$ver
  [ -f "$aar" ] || { echo "aapt.sh: $aar missing" >&2; exit 1; }
  jetify "$gid" "$aid" "$aar"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && jar xf "$aar"); sanitize_res "$dir/res"
  fi
  out=$target/classes; [ "$scope" = test ] && out=$target/test-classes
  marker=$out/META-INF/aar/$gid-$aid-$ver
  if [ ! -e "$marker" ]; then
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do if [ -f "$j" ]; then (cd "$out" && jar xf "$j"); fi; done
    rm -f "$out/META-INF/MANIFEST.MF"
    [ "$scope" = test ] && rm -f "$out"/META-INF/*.kotlin_module
    mkdir -p "$(dirname "$marker")"; touch "$marker"
  fi
  [ "$scope" = test ] && continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < <(grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:aar:[^: ]+:[a-z]+' "$aars/tree.txt" \
         | awk -F: '!seen[$1":"$2]++ {print $1, $2, $4, $5}')

# --- 3. aapt
assets=$target/assets; rm -rf "$assets"; mkdir -p "$assets"
for d in "$aars"/*/assets; do if [ -d "$d" ]; then cp -r "$d/." "$assets/"; fi; done  # the AARs' assets (e.g. the rich editor's page)
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$assets/"
[ -x "$base/build/assets.sh" ] && "$base/build/assets.sh" "$base" "$target" "$assets"
extra=$(printf '%s\n' "${pkgs[@]}" | awk '!seen[$0]++' | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" -A "$assets" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
sed -e 's/public final class R {/public final class R2 {/' "$gen/com/kw13/lib/R.java" > "$gen/com/kw13/lib/R2.java"
rm -f "$gen/com/kw13/app/Manifest.java"   # the tree holds its own com.kw13.app.Manifest
