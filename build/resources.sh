#!/usr/bin/env bash
# Packages the app's resources with Debian's aapt, as Gradle's resource step would, and writes
# BuildConfig and Robolectric's test_config.properties. Run by Maven (pom.xml, generate-sources)
# after the AAR dependencies are copied into target/aar-files.
# Arguments: backend base URL, backend API key, Snippe base URL, Snippe API key, version code, version name.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${PELNEREX_TARGET:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

# The AARs that Maven copied into target/aar-files, unpacked into target/aar/<artifactId>.
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
done

# Library classes: Maven puts no AAR on a class path, so their classes.jar go into target/classes.
mkdir -p $T/classes
for jar in $T/aar/*/classes.jar; do unzip -qo "$jar" -d $T/classes; done

# Library resources, with the edits Debian's aapt needs.
rm -rf $T/libres && mkdir -p $T/libres
libres=() packages=()
for aar in $T/aar/*/; do
  name=$(basename "$aar")
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  cp -r "$aar/res" "$T/libres/$name"
  find "$T/libres/$name" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  find "$T/libres/$name" -path '*/values*/*.xml' -exec sed -i -E -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
  find "$T/libres/$name" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  libres+=(-S "$T/libres/$name")
  packages+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done

rm -rf $T/generated-sources/aapt && mkdir -p $T/generated-sources/aapt
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --min-sdk-version 24 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml -S src/main/res "${libres[@]}" -I "$FRAMEWORK" \
  -F $T/resources.ap_ -J $T/generated-sources/aapt --extra-packages "$extra"
# The R classes checked in under src/main/java are the ones compiled.
rm -f $T/generated-sources/aapt/com/pelnerex/app/R.java \
      $T/generated-sources/aapt/androidx/recyclerview/R.java \
      $T/generated-sources/aapt/androidx/coordinatorlayout/R.java

mkdir -p $T/generated-sources/buildconfig/com/pelnerex/app
cat > $T/generated-sources/buildconfig/com/pelnerex/app/BuildConfig.java <<JAVA
/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.pelnerex.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.pelnerex.app";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = $5;
  public static final String VERSION_NAME = "$6";
  // Field from build properties.
  public static final String BACKEND_BASE_URL = "$1";
  // Field from build properties.
  public static final String BACKEND_API_KEY = "$2";
  // Field from build properties.
  public static final String SNIPPE_BASE_URL = "$3";
  // Field from build properties.
  public static final String SNIPPE_API_KEY = "$4";
}
JAVA

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.pelnerex.app
PROPS
