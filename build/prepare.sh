#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml, exec-maven-plugin), from the project root:
# 1. unpacks each aar that maven-dependency-plugin copied to target/aar: classes into target/classes, res/ and the
#    manifest beside it (aapt1 can't read <id name="x"/>, so that is rewritten to <item type="id" .../>);
#    SmartRefreshLayout's classes are pointed from the support library at AndroidX (build/jetify.py);
# 2. links src/main/res with the aars' res into R (app package, every library package, and each package the code
#    imports R from) and target/resources.ap_;
# 3. writes Robolectric's test_config.properties;
# 4. stages the compiled set: src/main/java less the paths listed in build/excluded.txt.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# packages of the first commit's code that import an R class of their own
CODE_R_PACKAGES="com.dorraria.comm:com.dorraria.share:com.dorraria.library:com.valdenix.exercise:app.res:app.exercise.res:app.exercise.module:app.exercise.ui:app.feed.module"

mkdir -p "$T/classes" "$T/aar-x" "$T/test-classes/com/android/tools"
pkgs=""
resdirs=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  if [ ! -f "$T/classes/.aar-$name" ] || [ "$aar" -nt "$T/classes/.aar-$name" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -qq -o "$aar" -d "$dir" 'classes.jar' 'AndroidManifest.xml' 'res/*' 2>/dev/null || [ -f "$dir/AndroidManifest.xml" ]
    if [ -f "$dir/classes.jar" ]; then
      unzip -qq -o "$dir/classes.jar" -d "$T/classes"
    fi
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"[ ]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$T/classes/.aar-$name"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  pkgs="$pkgs:$pkg"
  if [ -d "$dir/res" ]; then resdirs+=(-S "$dir/res"); fi
done

# SmartRefreshLayout 2 is built against the support library: point its classes at AndroidX (as Jetifier does)
if [ -d "$T/classes/com/scwang" ]; then python3 build/jetify.py "$T/classes/com/scwang"; fi

rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${resdirs[@]}" "${assets[@]}" --extra-packages "${CODE_R_PACKAGES}${pkgs}" \
  -I "$FRAMEWORK" -F "$T/resources.ap_"
python3 build/swap_types.py "$T/resources.ap_" "$T/generated-sources/r"

root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$T/resources.ap_
android_custom_package=com.dorraria.tiku
EOF

rm -rf "$T/staged-src"
mkdir -p "$T/staged-src"
cp -rs "$root/src/main/java/." "$T/staged-src/"
# a line "!path" puts back a path inside an excluded folder
sed -e 's/#.*//' -e 's/[[:space:]]*$//' build/excluded.txt | while read -r path; do
  case "$path" in
    "") ;;
    !*) keep="${path#!}"; keep="${keep%/}"
        mkdir -p "$(dirname "$T/staged-src/$keep")"; cp -rs "$root/src/main/java/$keep" "$T/staged-src/$keep" ;;
    *) rm -rf "$T/staged-src/$path" ;;
  esac
done
