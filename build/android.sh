#!/usr/bin/env bash
# Build step for the Android parts Maven has no plug-in for: unpacks each AAR (copied by
# dependency:copy-dependencies into target/aar-files), puts its classes on the main class path
# (test-only AARs on the test class path) and generates R with Debian's aapt, plus the resource
# package (target/resources.ap_) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
res=()
pkgs=cn.com.teltator.livesdk:library:com.github.jjobes.slidedatetimepicker
for f in $t/aar-files/*.aar; do
    n=$(basename "$f" .aar)
    d=$t/aar/$n
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        python3 -m zipfile -e "$f" "$d"
    fi
    case $n in
        *.monitor|*.tracing) out=$t/test-classes ;;
        *) out=$t/classes ;;
    esac
    [ -f "$d/classes.jar" ] && python3 -m zipfile -e "$d/classes.jar" "$out"
    if [ "$out" = "$t/classes" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs=$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
    fi
done
mkdir -p $t/generated-sources/r
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${assets[@]}" "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$pkgs" -F $t/resources.ap_
