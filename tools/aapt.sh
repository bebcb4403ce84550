#!/bin/bash
# usage: aapt.sh APP_MAIN_DIR(src/main) AAR_DIR OUT_DIR JAVA_SRC_DIR
# Links app res + every AAR's res with Debian's aapt (v1) against API-29 framework-res.apk.
# Output: OUT/resources.ap_ (resource table for Robolectric), OUT/r/** R.java for library packages,
#         OUT/test-res/com/android/tools/test_config.properties
set -euo pipefail
main=$1; aars=$2; out=$3; javasrc=$4
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$out/res-fixed" "$out/r" "$out/public-res" "$out/test-manifest"; mkdir -p "$out/res-fixed" "$out/r" "$out/public-res/values" "$out/test-res/com/android/tools"
appPkg=$(grep -o 'package="[^"]*"' "$main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
# 1) public.xml from the committed R.java files, so aapt keeps their numeric ids
python3 "$(dirname "$0")/r2public.py" "$javasrc" "$main/res" "$javasrc/${appPkg//.//}/R.java" > "$out/public-res/values/public.xml"
# 2) manifest for aapt + Robolectric = app manifest + the <activity> entries of test-only AARs.
#    Robolectric (binary resources) reads components from the manifest inside resources.ap_
#    (ui-test-manifest declares androidx.activity.ComponentActivity for createComposeRule())
mkdir -p "$out/test-manifest"
python3 - "$main/AndroidManifest.xml" "$aars"/*ui-test-manifest*/AndroidManifest.xml > "$out/test-manifest/AndroidManifest.xml" <<'PY'
import re, sys
app = open(sys.argv[1]).read()
acts = ''.join(re.findall(r'<activity\b.*?(?:/>|</activity>)', open(f).read(), re.S)[0] + '\n' for f in sys.argv[2:])
print(app.replace('</application>', acts + '</application>'))
PY
args=(-S "$out/public-res" -S "$main/res"); pkgs=()
for d in "$aars"/*/; do
  n=$(basename "$d")
  [ -s "$d/R.txt" ] || continue                       # library without resources: needs no R
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs+=("$p")
  if [ -d "$d/res" ]; then
    cp -r "$d/res" "$out/res-fixed/$n"
    # framework-res here is API 29: drop references to newer framework attrs (android:lStar is API 31)
    # and rewrite aapt2-only syntax (<id name=".."/>) into aapt1 syntax
    grep -rlE 'android:lStar|<id name=' "$out/res-fixed/$n" | xargs -r sed -i -E \
      -e '/android:lStar/d' -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' || true
    args+=(-S "$out/res-fixed/$n")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$appPkg" | paste -sd: - || true)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$out/test-manifest/AndroidManifest.xml" "${args[@]}" -I "$FW" \
  -J "$out/r" -F "$out/resources.ap_" --output-text-symbols "$out" \
  --extra-packages "$extra" --min-sdk-version 24 --target-sdk-version 35
# lStar was stripped from res: keep androidx.core's compiled code linking (it reads this field on SDK >= 31)
grep -rl 'ColorStateListItem_lStar' "$out/r" | xargs -r sed -i -E \
  's/^([[:space:]]*)public static (final )?int ColorStateListItem_lStar[[:space:]]*=[[:space:]]*([0-9]+);/&\n\1public static \2int ColorStateListItem_android_lStar = \3;/'
# 3) the committed app R.java stays the R class: drop aapt's copy (ids were checked equal by public.xml)
rm -f "$out/r/${appPkg//.//}/R.java"
cat > "$out/test-res/com/android/tools/test_config.properties" <<P
android_merged_manifest=$(realpath "$out/test-manifest/AndroidManifest.xml")
android_resource_apk=$(realpath "$out/resources.ap_")
android_custom_package=$appPkg
P
echo "aapt: $(find "$out/r" -name R.java | wc -l) R classes, $(wc -c < "$out/resources.ap_") bytes table"
