#!/bin/sh
# Packages the manifest and src/main/res into target/resources.ap_, each resource under
# the id that R.java gives it, and takes androidx.test:monitor's classes out of its AAR.
# Usage: sh package.sh LOCAL_MAVEN_REPOSITORY
set -e
gen=target/generated-res
mkdir -p "$gen/values" target/monitor
awk '/static final class/ { type = $5 }
  /public static int/ { name = $4; if (type == "style") gsub("_", ".", name)
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />\n", type, name, $6 }
  BEGIN { print "<resources>" } END { print "</resources>" }' \
  src/main/java/com/norrevia/dancestreamapp/yidimt/R.java > "$gen/values/public.xml"
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S "$gen" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
cd target/monitor && jar xf "$1/androidx/test/monitor/1.8.0/monitor-1.8.0.aar" classes.jar
