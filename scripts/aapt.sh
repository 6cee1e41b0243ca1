#!/bin/sh
# Makes R.java and the resource package (target/bms.ap_) with Debian's aapt from src/main/res and
# the res/ of every AAR that Maven copied, and puts each AAR's classes on the class path.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r
RES="-S src/main/res"
PKGS=""
for a in $T/aar-main/*.aar $T/aar-test/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$a" -d "$d"
    case "$a" in
        $T/aar-main/*)
            [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
            if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
                RES="$RES -S $d/res"
                p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
                PKGS="${PKGS:+$PKGS:}$p"
            fi ;;
    esac
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml $RES \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/bms.ap_ \
    ${PKGS:+--extra-packages $PKGS}
