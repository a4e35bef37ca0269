#!/bin/sh
# Unpacks the library AARs (classes into target/classes, res for aapt) and the viewpagerindicator
# apklib (the two sources the app uses, and res), then runs aapt: the R classes and the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
rm -rf target/aar-res target/generated-sources/apklib
mkdir -p target/aar-res target/classes target/test-classes target/generated-sources/r target/generated-sources/apklib target/test-classes/com/android/tools
S="" P="com.adaffix.publisher.tr.android:app.callerid"
for a in target/aar/*.aar target/aar/*.apklib; do
  n=$(basename "$a")
  case "$a" in
    *.aar)
      # androidx.test comes with Robolectric and goes to the test classes only.
      case "$n" in androidx.test.*) out=target/test-classes ;; *) out=target/classes ;; esac
      unzip -q -o "$a" classes.jar -d "target/aar-res/$n"
      unzip -qq -o "target/aar-res/$n/classes.jar" -d $out -x 'META-INF/*' 2>/dev/null ;;
    *.apklib)
      unzip -q -o "$a" 'src/com/viewpagerindicator/CirclePageIndicator.java' 'src/com/viewpagerindicator/PageIndicator.java' -d "target/aar-res/$n"
      cp -r "target/aar-res/$n/src/." target/generated-sources/apklib/ ;;
  esac
  if unzip -l "$a" 'res/*' >/dev/null 2>&1; then
    unzip -q -o "$a" 'res/*' AndroidManifest.xml -d "target/aar-res/$n"
    S="$S -S target/aar-res/$n/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "target/aar-res/$n/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$P" -M src/main/AndroidManifest.xml -S src/main/res $S \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.bridebex.caller.id\n' \
  "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
