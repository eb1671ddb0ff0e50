#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied to target/aar, puts their classes on the class path
# and links the app's and the libraries' resources with Debian's aapt into an APK and R classes.
set -euo pipefail
target="$1"; name="$2"
base="$(cd "$(dirname "$0")" && pwd)"
work="$target/aar-unpacked"; gen="$target/generated-sources/aapt"
rm -rf "$work" "$gen"; mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes"

unpack_jar() { # jar, destination: classes, with META-INF/services appended rather than overwritten
    local tmp; tmp=$(mktemp -d)
    unzip -qo "$1" -d "$tmp"
    if [ -d "$tmp/META-INF/services" ]; then
        mkdir -p "$2/META-INF/services"
        for s in "$tmp"/META-INF/services/*; do cat "$s" >> "$2/META-INF/services/$(basename "$s")"; done
        rm -rf "$tmp/META-INF/services"
    fi
    cp -r "$tmp"/. "$2"/; rm -rf "$tmp"
}

res_args=(); packages=()
for scope in main test; do
    out="$target/classes"; [ "$scope" = test ] && out="$target/test-classes"
    for aar in "$target/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        lib="$work/$(basename "$aar" .aar)"
        [ -d "$lib" ] && continue
        mkdir -p "$lib"; unzip -qo "$aar" -d "$lib"
        [ -f "$lib/classes.jar" ] && unpack_jar "$lib/classes.jar" "$out"
        for j in "$lib"/libs/*.jar; do [ -e "$j" ] && unpack_jar "$j" "$out"; done
        [ "$scope" = test ] && continue
        if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
            res_args+=(-S "$lib/res")
            if [ -s "$lib/R.txt" ]; then
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)")
            fi
        fi
    done
done

# aapt1 rejects three aapt2 forms in the libraries' values and layouts.
ids=()
for r in "${res_args[@]}"; do
    [ "$r" = -S ] && continue
    find "$r" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -pi -e \
        's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr)\s+format="[^"]*"(\s+name="android:[^"]+")/$1$2/g; s/(<attr\s+name="android:[^"]+")\s+format="[^"]*"/$1/g'
done
# Ids used as @id/x, maybe before the @+id/x that defines them: declare those no values file declares.
all_res=("$base/src/main/res"); for r in "${res_args[@]}"; do [ "$r" = -S ] || all_res+=("$r"); done
used=$(grep -rhoE '@id/[A-Za-z0-9_]+' "${all_res[@]}" 2>/dev/null | sed 's/@id\///' | sort -u)
declared=$(grep -rhoE 'type="id" name="[A-Za-z0-9_]+"' "${all_res[@]}" 2>/dev/null | sed 's/.*name="//; s/"//' | sort -u)
extra="$work/extra-ids/values"; mkdir -p "$extra"
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  comm -23 <(echo "$used") <(echo "$declared") | while read -r i; do [ -n "$i" ] && echo "<item type=\"id\" name=\"$i\"/>"; done
  echo '</resources>'; } > "$extra/ids.xml"

pkgs=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.vu.nguyen.fakechatmessageprank$' | paste -sd: -)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-crunch \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_args[@]}" -S "$work/extra-ids" \
    "${assets[@]}" -J "$gen" --extra-packages "$pkgs" -F "$target/$name.apk"
