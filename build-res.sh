#!/bin/bash
# Unpacks each AAR's classes into target/classes, the pull-to-refresh apklib's sources into
# target/generated-sources/ptr, and makes R.java and the resource apk with Debian's aapt.
set -e
cd "$(dirname "$0")"
t=target; mkdir -p $t/classes $t/generated-sources/r $t/generated-sources/ptr
res=(-S src/main/res); pk=()
for f in $t/aars/*.aar $t/aars/*.apklib; do
  [ -f "$f" ] || continue
  a=$t/aars/$(basename $f | sed 's/\.[a-z]*$//'); rm -rf $a; unzip -qo $f -d $a
  [ -f $a/classes.jar ] && unzip -qo $a/classes.jar -d $t/classes -x 'META-INF/*' || true
  if [ -d $a/src ]; then
    cp -r $a/src/. $t/generated-sources/ptr/
    rm -rf $t/generated-sources/ptr/com/handmark/pulltorefresh/library/extras $t/generated-sources/ptr/com/handmark/pulltorefresh/library/PullToRefreshWebView.java
  fi
  [ -d $a/res ] && res+=(-S $a/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $a/AndroidManifest.xml | head -1); [ -n "$p" ] && pk+=($p)
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  "${res[@]}" -A src/main/assets --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.example.administrator.igy
P
