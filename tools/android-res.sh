# bash tools/android-res.sh TARGET APP_PKG [EXTRA:PKGS]  (Maven runs it, cwd = basedir)
# Debian's aapt over src/main/res, the manifest and the AARs' res: writes R.java for the app, the extra
# packages and each AAR package, the resource package target/app.ap_ and Robolectric's test_config.properties.
set -euo pipefail
T=$1; APP=$2; EXTRA=${3:-}; FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "apt-get install aapt android-framework-res unzip" >&2; exit 1; }
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
echo "$APP $EXTRA" | cmp -s - $T/aapt.args || echo "$APP $EXTRA" > $T/aapt.args   # args change => rerun aapt
RES=(); PKGS=(${EXTRA//:/ })
for aar in $(tr ':' '\n' < $T/aar-test.txt | grep '\.aar$'); do
  d=$T/aar/$(basename $aar .aar)
  if [ ! -f $d/.unpacked ]; then
    rm -rf $d; unzip -qq -o $aar -d $d
    # aapt 1 lacks the short form <id name="x"/>
    [ -d $d/res ] && find $d/res -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    touch $d/.unpacked
  fi
  out=$T/test-classes                                   # test-only AARs
  if tr ':' '\n' < $T/aar-main.txt | grep -qxF $aar; then  # compile/runtime AARs
    out=$T/classes
    [ -d $d/res ] && RES+=(-S $d/res)
    [ -s $d/R.txt ] && PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qq -o $j -d $out; done
done
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  $T/app.ap_ $PWD/src/main/AndroidManifest.xml $APP > $T/test-classes/com/android/tools/test_config.properties
# inputs unchanged: leave R.java alone (no recompile)
[ -f $T/app.ap_ ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml src/main/assets $T/aar-main.txt $T/aapt.args $0 \
  -newer $T/app.ap_ 2>/dev/null | head -1)" ] && exit 0
XP=$(printf '%s\n' "${PKGS[@]}" | grep -vxF $APP | sort -u | paste -sd: -) || true
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${A[@]}" \
  -I $FW -J $T/generated-sources/r -F $T/app.ap_.tmp ${XP:+--extra-packages $XP}
mv $T/app.ap_.tmp $T/app.ap_
