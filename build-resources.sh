#!/bin/bash
# Run by Maven (pom.xml, generate-sources): puts the AARs' classes on the class path, compiles the
# app's and the libraries' resources with Debian's aapt2, links them into the resource package that
# Robolectric reads, and writes the libraries' R classes. The app's own R and navigation-common's R
# are kept in src/main/java: --stable-ids gives every resource the id those files hold.
set -e
T=target
rm -rf $T/res $T/generated-sources/r
mkdir -p $T/res/flat $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
for aar in $T/aar/*.aar; do
  d=$T/res/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -n "$(ls "$d/res" 2>/dev/null)" ] && aapt2 compile --dir "$d/res" -o "$T/res/flat/$(basename "$d").zip"
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" >> $T/res/packages
done
aapt2 compile --dir src/main/res -o $T/res/app.zip
awk '/static final class/ { type = $5 }
     type != "styleable" && $3 == "int" && $5 == "=" {
       id = $6; sub(";", "", id); if (id !~ /^0x/) id = sprintf("0x%08x", id)
       name = $4; if (type == "style") gsub("_", ".", name)
       print "com.dralaro.nfclogger:" type "/" name " = " id }' \
  src/main/java/com/dralaro/nfclogger/R.java src/main/java/androidx/navigation/common/R.java > $T/res/ids.txt
extra=$(grep -v -x -e com.dralaro.nfclogger -e androidx.navigation.common $T/res/packages | sort -u | paste -sd:)
aapt2 link -o $T/res/resources.ap_ -I $T/android-all.jar --manifest src/main/AndroidManifest.xml \
  --stable-ids $T/res/ids.txt --auto-add-overlay $T/res/flat/*.zip -R $T/res/app.zip \
  --java $T/res/r --custom-package com.dralaro.nfclogger --extra-packages "$extra"
rm $T/res/r/com/dralaro/nfclogger/R.java
cp -r $T/res/r/. $T/generated-sources/r/
printf 'android_merged_manifest=src/main/AndroidManifest.xml\nandroid_resource_apk=%s\nandroid_custom_package=com.dralaro.nfclogger\n' \
  $T/res/resources.ap_ > $T/test-classes/com/android/tools/test_config.properties
