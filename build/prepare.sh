#!/usr/bin/env bash
# Prepares what the compilers and Robolectric read, run by Maven in generate-sources:
#  - the classes of each AAR (target/aars) unpacked into target/classes, so they are on every class path;
#  - target/active-src: src/main/java less the files listed in held-back.txt;
#  - R classes and the resource APK, made by aapt from src/main/res, the manifest and each AAR's res/.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar" "$target/test-classes/com/android/tools"

# AARs: classes and res
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ] || [ "$base/build/Jetify.java" -nt "$dir" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # rxlifecycle-components' support classes extend the old support library's; the app's extend androidx's.
    case "$name" in rxlifecycle-components-*) a=android/support; f=androidx/fragment/app; c=androidx/appcompat/app
      java -cp "$target/asm/*" "$base/build/Jetify.java" "$dir/classes.jar" $a/v4/app/Fragment=$f/Fragment \
        $a/v4/app/DialogFragment=$f/DialogFragment $a/v4/app/FragmentActivity=$f/FragmentActivity \
        $a/v7/app/AppCompatActivity=$c/AppCompatActivity $a/v7/app/AppCompatDialogFragment=$c/AppCompatDialogFragment \
        $a/annotation/CallSuper=androidx/annotation/CallSuper $a/annotation/CheckResult=androidx/annotation/CheckResult \
        $a/annotation/NonNull=androidx/annotation/NonNull $a/annotation/Nullable=androidx/annotation/Nullable ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # unzip's 1 and 11 are warnings (an empty jar, nothing to leave out)
      [ -f "$jar" ] && { unzip -qq -o "$jar" -x 'META-INF/*' -d "$target/classes" || [ $? -eq 1 ] || [ $? -eq 11 ]; }
      # Kotlin top-level functions (core-ktx's isVisible ...) are found only through their .kotlin_module
      [ -f "$jar" ] && { unzip -qq -o "$jar" 'META-INF/*.kotlin_module' -d "$target/classes" || true; }
    done
    if [ -d "$dir/res" ]; then
      # Attributes newer than Debian's framework-res (API 29) can't be linked by its aapt: drop those lines.
      # aapt knows neither <id> tags nor a format given to an android: attribute: write them its way.
      find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e '/android:lStar/d' \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
      # and it wants an id declared before a layout names it.
      find "$dir/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
    fi
    touch "$dir"
  fi
  case "$name" in
    # The old support library repeats androidx's attributes; its classes are enough here.
    appcompat-v7-*|design-*|support-*|recyclerview-v7-*|cardview-v7-*|transition-2*|coordinatorlayout-2*|swiperefreshlayout-2*|viewpager-2*|customview-2*|drawerlayout-2*|slidingpanelayout-2*|animated-vector-drawable-*|asynclayoutinflater-2*|cursoradapter-2*|interpolator-2*|loader-2*|documentfile-2*|print-2*|localbroadcastmanager-2*|versionedparcelable-2*|runtime-1.1.1|viewmodel-1.1.1|livedata-core-1.1.1) continue ;;
  esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

# Sources in the build: all of src/main/java but the held-back files
rm -rf "$target/active-src"
cp -r "$base/src/main/java" "$target/active-src"
if [ -f "$base/held-back.txt" ]; then
  (cd "$target/active-src" && sed -n 's#^src/main/java/##p' "$base/held-back.txt" | xargs -r -d '\n' rm -f)
fi

# R classes and the resource APK. aapt writes com.solvilix.speak.R; every other package whose R the code or
# a library reads gets an R whose inner classes extend the app's, so all of them read the one table.
rdir="$target/generated-sources/r"
rm -rf "$rdir"
mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I "$framework" \
  -J "$rdir" \
  -F "$target/resources.ap_"
main_r="$rdir/com/solvilix/speak/R.java"
sed -i 's/public static final class /public static class /' "$main_r"
types=$(sed -n 's/^    public static class \([a-z_]*\) {.*/\1/p' "$main_r")
for p in $(cat "$base/build/r-packages.txt") "${packages[@]}"; do
  [ "$p" = com.solvilix.speak ] && continue
  out="$rdir/${p//.//}/R.java"
  mkdir -p "$(dirname "$out")"
  {
    echo "package $p;"
    echo "public final class R {"
    for t in $types; do echo "    public static final class $t extends com.solvilix.speak.R.$t {}"; done
    echo "}"
  } > "$out"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.solvilix.speak
EOF
