#!/usr/bin/env bash
# Maven's generate-sources step (see pom.xml): unpacks the AARs that maven-dependency-plugin copied
# to target/aar, links the app's and the libraries' resources with Debian's aapt into
# target/app.apk, and compiles the libraries' R classes. The app's own R classes are committed.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/lib $T/r $T/app.apk
mkdir -p $T/lib $T/r $T/classes $T/test-classes
res=() pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/lib/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  # androidx.test's AARs serve Robolectric alone.
  case $d in */monitor-*|*/espresso-*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $out; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(grep -om1 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"); fi
done

# aapt 1:10 reads none of these newer forms of the libraries' resources: rewrite them into ones
# it reads.
python3 - $T/lib <<'PY'
import re, sys, pathlib
files = list(pathlib.Path(sys.argv[1]).glob('*/res/*/*.xml'))
macros = {}
for f in files:
    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read_text()))
for f in files:
    t = s = f.read_text()
    t = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', t)
    t = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], t)
    t = t.replace('<id name=', '<item type="id" name=').replace('"@id/', '"@+id/')
    t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', t)
    t = re.sub(r'<attr (?:format="[^"]+" )?(name="android:[^"]+")(?: format="[^"]+")?', r'<attr \1', t)
    if t != s: f.write_text(t)
PY

# The attributes and colours newer than Debian's framework-res (API 29) that the manifest and the
# libraries name: a second package "android" holds them, at their ids in the android-all jar.
all=$1/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar
want=" lStar localeConfig $(grep -rhoE '@android:color/system_\w+' $T/lib/*/res | cut -d/ -f2 | sort -u | tr '\n' ' ')"
mkdir -p $T/android/res/values
echo '<manifest package="android" />' > $T/android/AndroidManifest.xml
{
  echo '<resources>'
  javap -constants -cp "$all" 'android.R$attr' 'android.R$color' | awk -v want="$want" '
    /class android.R/ { type = /attr/ ? "attr" : "color" }
    index(want, " " $5 " ") {
      printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\" />", type, $5, $7
      if (type == "attr") printf "<attr name=\"%s\" />\n", $5; else printf "<color name=\"%s\">#000</color>\n", $5
    }'
  echo '</resources>'
} > $T/android/res/values/public.xml
fw=/usr/share/android-framework-res/framework-res.apk
aapt package -f -x -M $T/android/AndroidManifest.xml -S $T/android/res -I $fw -F $T/android.apk 2>&1 | grep -v '^ResourceType W' || true

aapt package -f --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res \
  "${res[@]}" -A src/main/assets -I $fw -I $T/android.apk -F $T/app.apk -m -J $T/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" 2>&1 | grep -v '^ResourceType W\|#0101\|^$' || true
test -f $T/app.apk
# The app's two R classes are committed, with the ids that res/values/public.xml pins.
rm -rf $T/r/pl
javac -nowarn -d $T/classes $(find $T/r -name R.java)
