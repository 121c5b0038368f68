#!/usr/bin/env bash
# android-res.sh AAR_LIST APP_PACKAGE ANDROID_ALL_JAR EXTRA_PACKAGES CLASSPATH
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project dir.
#   AAR_LIST        ':'-separated AAR paths, from dependency:build-classpath -DincludeTypes=aar
#   APP_PACKAGE     the package of src/main/AndroidManifest.xml
#   ANDROID_ALL_JAR org.robolectric:android-all (for the ids of attrs newer than framework-res.apk)
#   EXTRA_PACKAGES  ':'-separated packages of the project's own libraries that get a full R class
#   CLASSPATH       the plugin's class path, which holds the Jetifier (scripts/Jetify.java)
# Does for `mvn test` what the Android Gradle plugin does for unit tests with resources:
#   1. unpacks every AAR; classes.jar and libs/*.jar go into target/classes, which kotlinc,
#      kapt, javac and surefire all have on their class path (Maven puts no AAR on one);
#   2. makes the AARs' res/ acceptable to Debian's aapt (v1, Android 10);
#   3. runs aapt once over the app's res/ and all AAR res/: the app's R.java, R.txt and
#      target/android/resources.ap_, the binary resources Robolectric loads (same ids as R);
#   4. writes an R class for each library package from its R.txt, compiles all R classes
#      into target/classes;
#   5. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
aar_list=$1 app_pkg=$2 android_all=$3 own_pkgs=$4 classpath=$5
# AARs built on the old support library: Gradle's Jetifier rewrites them to AndroidX first
JETIFY='/(vlayout|refresh-layout-kernel|refresh-header-material)-[^/]*\.aar$'
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # API 29, Debian android-framework-res
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] && command -v unzip >/dev/null ||
  bash scripts/setup-android-tools.sh   # apt-get install (root here); scripts/test.sh calls it too

out=$PWD/target/android
props=target/test-classes/com/android/tools/test_config.properties
# skip when nothing changed since the last run (mvn clean resets)
if [ -f "$out/stamp" ] && [ -f "$props" ] && [ -f "target/classes/${app_pkg//.//}/R.class" ] &&
   cmp -s "$aar_list" "$out/aar.list" &&
   [ -z "$(find src/main/res src/main/AndroidManifest.xml src/main/assets scripts -newer "$out/stamp" 2>/dev/null | head -1)" ]; then
  echo "android-res: up to date"; exit 0
fi
rm -rf "$out"
mkdir -p "$out/aars" "$out/r" target/classes "$(dirname "$props")"

# 1. unpack
res_args=(-S src/main/res)   # the first -S wins a clash: app, then AARs in Maven's order
lib_rtxt=()                  # "package<TAB>R.txt" of each AAR that has resources
full_r=()                    # packages of AARs with res/ but no R.txt: they get a full R
aars=() jetify_args=()
for aar in $(tr ':' ' ' < "$aar_list"); do
  if [[ $aar =~ $JETIFY ]]; then
    mkdir -p "$out/jetified"
    jetify_args+=("$aar" "$out/jetified/$(basename "$aar")")
    aar=$out/jetified/$(basename "$aar")
  fi
  aars+=("$aar")
done
if ((${#jetify_args[@]})); then java -cp "$classpath" scripts/Jetify.java "${jetify_args[@]}"; fi
i=0
for aar in "${aars[@]}"; do
  i=$((i + 1))
  d=$out/aars/$(printf %03d $i)-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then lib_rtxt+=("$pkg	$d/R.txt")
  elif [ ! -f "$d/R.txt" ] && [ -d "$d/res" ]; then full_r+=("$pkg"); fi
done
# a module-info.class in target/classes would make javac treat the app as a Java module
find target/classes -name module-info.class -delete

# 2. aapt2-only constructs -> aapt v1; drop resource dirs for API levels above 29, whose
#    values name framework resources aapt can't see (@android:color/system_accent1_100, ...)
for d in "$out"/aars/*/res/*-v*; do
  v=${d##*-v}
  if [[ $v =~ ^[0-9]+$ ]] && ((v > 29)); then rm -rf "$d"; fi
done
find "$out/aars" -path '*/res/*.xml' | perl scripts/aapt1-compat.pl

# framework attrs newer than API 29 that stay named (android:lStar in androidx.core's
# ColorStateListItem, ...): aapt gets them from a tiny extra "android" package that holds just
# those attrs, at their real ids (from android-all's android.R$attr); aapt merges the two
includes=(-I "$FRAMEWORK")
grep -rhoE 'android:(attr/)?[A-Za-z_][A-Za-z0-9_]*' "$out"/aars/*/res | sed -E 's/android:(attr\/)?//' | sort -u > "$out/used-attrs"
aapt dump resources "$FRAMEWORK" | grep -oE 'android:attr/[A-Za-z_][A-Za-z0-9_]*' | cut -d/ -f2 | sort -u > "$out/fw-attrs"
javap -constants -cp "$android_all" 'android.R$attr' |
  sed -nE 's/.* int ([A-Za-z_][A-Za-z0-9_]*) = ([0-9]+);/\1 \2/p' | sort > "$out/all-attrs"
comm -23 "$out/used-attrs" "$out/fw-attrs" | join - "$out/all-attrs" > "$out/missing-attrs"
if [ -s "$out/missing-attrs" ]; then
  mkdir -p "$out/fw-extra/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$out/fw-extra/AndroidManifest.xml"
  { echo '<resources>'
    while read -r name id; do
      printf '<attr name="%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>\n' "$name"
      printf '<public type="attr" name="%s" id="0x%08x"/>\n' "$name" "$id"
    done < "$out/missing-attrs"
    echo '</resources>'; } > "$out/fw-extra/res/values/attrs.xml"
  aapt package -f -x -M "$out/fw-extra/AndroidManifest.xml" -S "$out/fw-extra/res" -F "$out/fw-extra.apk" 2>/dev/null
  includes+=(-I "$out/fw-extra.apk")
  echo "android-res: framework attrs above API 29 given to aapt: $(cut -d' ' -f1 "$out/missing-attrs" | paste -sd' ')"
fi

# 3. one aapt run: app R.java + R.txt + resources.ap_
extra=$(printf '%s\n' "${full_r[@]}" $(tr ':' ' ' <<< "$own_pkgs") | grep -v "^$app_pkg\$" | sort -u | paste -sd: || true)
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" "${includes[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$out/r" --output-text-symbols "$out" -F "$out/resources.ap_" 2> "$out/aapt.log" ||
  { grep -v 'ResourceType W' "$out/aapt.log" >&2; exit 1; }

# 4. library R classes (only their own symbols, as the Android Gradle plugin does), compile all
printf '%s\n' "${lib_rtxt[@]}" | perl scripts/r-classes.pl "$out/R.txt" "$out/r"
find "$out/r" -name R.java > "$out/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d target/classes @"$out/r-sources.txt"

# 5. Robolectric's build-system properties (binary resources)
cat > "$props" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
EOF
cp "$aar_list" "$out/aar.list"
touch "$out/stamp"
echo "android-res: $i AARs, $(wc -l < "$out/r-sources.txt") R classes"
