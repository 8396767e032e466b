#!/bin/sh
# Builds the Android resources with Debian's aapt2: unpacks the AARs that target/aar holds,
# compiles their res/ and src/main/res, and links them into target/resources.ap_, keeping
# the ids that the committed R.java names. Writes the libraries' R classes only.
# Usage: sh build-res.sh FRAMEWORK_RES_APK
set -e
fw="$1"
cd "$(dirname "$0")"
out=target
mkdir -p $out/res-flat $out/generated-sources/r
libs=""
for a in $out/aar/*.aar; do
  d="${a%.aar}"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "../$(basename "$a")")
  fi
  if [ -d "$d/res" ]; then
    z="$out/res-flat/$(basename "$d").zip"
    [ -f "$z" ] || aapt2 compile --dir "$d/res" -o "$z"
    libs="$libs $z"
  fi
done
rm -f $out/res-flat/app.zip
aapt2 compile --dir src/main/res -o $out/res-flat/app.zip
awk '/class [a-z]+ \{/{t=$5} /int [A-Za-z0-9_]+ = 0x/{sub(";","",$6); print "com.kd.kalyanboss:" t "/" $4 " = " $6}' \
  src/main/java/com/kd/kalyanboss/R.java > $out/stable-ids.txt
aapt2 link -I "$fw" --manifest src/main/AndroidManifest.xml -o $out/resources.ap_ -A src/main/assets \
  --auto-add-overlay --stable-ids $out/stable-ids.txt --java $out/generated-sources/r \
  --custom-package androidx.appcompat \
  --extra-packages androidx.activity:androidx.appcompat.resources:androidx.cardview:androidx.core:androidx.customview:androidx.drawerlayout:androidx.fragment:androidx.loader:androidx.recyclerview:androidx.swiperefreshlayout:androidx.vectordrawable:androidx.vectordrawable.animated:androidx.viewpager \
  $libs -R $out/res-flat/app.zip
