#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml): installs the tools the build needs when they
# are missing, explodes the AARs onto the class path, copies the sources that are not on the README's
# out-of-build list, and makes R and the resources apk with Debian's aapt.
# Usage: build/prepare.sh <build dir> <all sources: true|false> [file holding the out-of-build list]
set -euo pipefail
B=$1
ALL=${2:-false}
LIST=${3:-README.md}
ROOT=$(pwd)

missing=()
command -v aapt >/dev/null || missing+=(aapt)
command -v unzip >/dev/null || missing+=(unzip)
[ -f /usr/share/android-framework-res/framework-res.apk ] || missing+=(android-framework-res)
if [ ${#missing[@]} -gt 0 ]; then
  echo "prepare: installing ${missing[*]}"
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${missing[@]}" >/dev/null
fi

# 0. AARs that Maven can't resolve as dependencies (see the list's header): fetched on their own.
while read -r coords; do
  case "$coords" in ''|'#'*) continue;; esac
  IFS=: read -r g a v <<<"$coords"
  file="$HOME/.m2/repository/${g//.//}/$a/$v/$a-$v.aar"
  [ -f "$file" ] || (cd "$B" && mvn -B -q org.apache.maven.plugins:maven-dependency-plugin:2.8:copy -Dartifact="$g:$a:$v:aar" -DoutputDirectory=aars/main >/dev/null)
  cp -p "$file" "$B/aars/main/" && cp -p "$file" "$B/aars/all/"
done < "$ROOT/build/aars-without-dependencies.txt"

# 1. AARs: each one's classes.jar and libs/*.jar go into classes (test-only ones into test-classes).
mkdir -p "$B/exploded" "$B/classes" "$B/test-classes"
for aar in "$B"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$B/exploded/$name"
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$B/aars/main/$name.aar" ]; then out="$B/classes"; else out="$B/test-classes"; touch "$dir/.test"; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/versions/*' 'module-info.class' 2>/dev/null || [ $? -le 11 ]
  done
  touch "$dir/.done"
done

# kapt's goal leaves the output folder, where the AARs' classes are, off its class path: hand it the whole path.
# Room 2.6.1's processor reads Kotlin metadata up to 2.0, so the 2.0 standard library goes first on kapt's path.
std="$HOME/.m2/repository/org/jetbrains/kotlin/kotlin-stdlib/2.0.21/kotlin-stdlib-2.0.21.jar"
[ -f "$std" ] || mvn -B -q dependency:get -Dartifact=org.jetbrains.kotlin:kotlin-stdlib:2.0.21 -Dtransitive=false >/dev/null
echo "-classpath $std:$B/classes:$(cat "$B/compile.classpath")" > "$B/kapt.args"

# 2. Sources: src/main/java less the out-of-build list (README.md, between the out-of-build markers;
#    -Dout.of.build=FILE reads it from another file).
python3 "$ROOT/build/sources.py" "$ROOT" "$B/app-src" "$ALL" "$LIST"

# 3. Resources: R for the app and for each library that reads its own R, and the resources apk.
python3 "$ROOT/build/resources.py" "$ROOT" "$B"
