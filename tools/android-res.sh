#!/bin/bash
# Android build step for plain Maven; exec-maven-plugin runs it in generate-sources:
#   android-res.sh <basedir> <build dir> <extra app packages a:b|""> <AAR paths a:b> <test AAR paths a:b>
# The AAR path lists come from dependency:build-classpath (includeTypes=aar), in Maven's
# dependency order; for res, earlier wins (app res first, then AARs in that order).
# Output: <build>/aars/NN-<name>/   each AAR unpacked (res/, R.txt, AndroidManifest.xml, ...)
#         <build>/classes/          classes of each AAR's classes.jar and libs/*.jar
#         <build>/test-classes/     classes of the test-scope AARs (androidx.test:monitor, ...)
#         <build>/generated-sources/r/**/R.java  final int ids: app package, extra app packages,
#                                   and the package of every AAR whose R.txt is non-empty
#         <build>/resources.ap_     aapt output: binary manifest, resources.arsc, res/, assets/
# Needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail
BASE=$1 OUT=$2 EXTRA_APP_PACKAGES=${3:-} AARS=${4:-} TEST_AARS=${5:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in "$AAPT" unzip; do
    command -v "$tool" >/dev/null 2>&1 || { echo "$tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# unpack each AAR of a ':' list into <dir>/NN-name, its jars into <class dir>; dirs -> UNPACKED
unpack() {   # <':' list of .aar paths> <unpack dir> <class dir>
    local f d jar n=0 files
    UNPACKED=()
    IFS=: read -r -a files <<< "$1"
    for f in "${files[@]}"; do
        [[ $f == *.aar && -f $f ]] || continue   # also skips an unset ${property}
        d=$2/$(printf %02d $n)-$(basename "$f" .aar); n=$((n + 1))
        unzip -q -o "$f" -d "$d"
        for jar in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$3"
        done
        UNPACKED+=("$d")
    done
    return 0
}

rm -rf "$OUT/aars" "$OUT/test-aars" "$OUT/generated-sources/r"
mkdir -p "$OUT/aars" "$OUT/test-aars" "$OUT/classes" "$OUT/test-classes" "$OUT/generated-sources/r"
unpack "$TEST_AARS" "$OUT/test-aars" "$OUT/test-classes"
unpack "$AARS" "$OUT/aars" "$OUT/classes"

res_args=(-S "$BASE/src/main/res")
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args+=(-A "$BASE/src/main/assets")
packages=()
[ -n "$EXTRA_APP_PACKAGES" ] && packages+=(${EXTRA_APP_PACKAGES//:/ })
for d in "${UNPACKED[@]}"; do
    [ -d "$d/res" ] && res_args+=(-S "$d/res")
    [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
    if [ -s "$d/R.txt" ]; then   # a library's code uses its R class only if R.txt lists symbols
        pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs; R packages: $extra"
"$AAPT" package -f -m --auto-add-overlay \
    -M "$BASE/src/main/AndroidManifest.xml" \
    -I "$FRAMEWORK_RES" \
    "${res_args[@]}" "${asset_args[@]}" \
    -J "$OUT/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$OUT/resources.ap_"
