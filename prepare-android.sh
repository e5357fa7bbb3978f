#!/usr/bin/env bash
# Android step of the plain-Maven build; exec-maven-plugin runs it in the generate-sources phase,
# in the project directory, after maven-dependency-plugin has written the paths of all AAR
# dependencies to target/aars.txt and copied Jetifier to target/jetifier/.
#  1. Jetifies the support-library AARs (com.android.support, material-dialogs,
#     materialprogressbar) into androidx ones, as an Android build does.
#  2. Unzips each AAR into target/aars/<artifact>-<version>/ and its classes.jar and libs/*.jar
#     into target/classes, which is on the compile and the test class path.
#  3. Runs aapt over src/main/res, src/main/assets and every AAR's res/ and assets/, linked against
#     API 29's framework-res.apk: target/resources.ap_ (what Robolectric loads) and R.java for the
#     app's package, the project's helper packages and every AAR package with resources.
set -euo pipefail
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
t=target
rm -rf "$t/aars" "$t/generated-sources/r"
mkdir -p "$t/aars" "$t/classes" "$t/generated-sources/r" "$t/jetified"

args=(-S src/main/res)
if [ -d src/main/assets ]; then args+=(-A src/main/assets); fi
packages=(com.callaren.androidarsenal com.callaren.socialapi com.andreabaccega)
IFS=: read -r -a aars < "$t/aars.txt" || true   # one line, no final newline
for aar in "${aars[@]}"; do
  name=$(basename "$aar" .aar)
  case "$aar" in
    */com/android/support/*|*/com/afollestad/*|*/me/zhanghai/*)
      out=$t/jetified/$name.aar
      [ -f "$out" ] || java -cp "$t/jetifier/*" tools/Jetify.java "$aar" "$out"
      aar=$out ;;
  esac
  d=$t/aars/$name
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$t/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # <id name="x"/> is aapt2 shorthand: aapt wants <item type="id" .../>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    args+=(-S "$d/res")
  fi
  if [ -d "$d/assets" ]; then args+=(-A "$d/assets"); fi
  if [ -s "$d/R.txt" ]; then   # the library's code uses its own R class
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
# some jars (recyclerview 1.1.0's) store mode 000 entries; only root could read them
chmod -R u+rwX,go+rX "$t/aars" "$t/classes"

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${args[@]}" \
  -I "$framework" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  -J "$t/generated-sources/r" \
  -F "$t/resources.ap_"
