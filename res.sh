#!/usr/bin/env bash
# Links src/main/res with Debian's aapt2 into target/app.apk and writes R into
# target/generated-sources/r, keeping the ids of the first commit's R.java .. R.8.java.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
src=src/main/java/com/seldafen/mobileapp
mkdir -p target/generated-sources/r
# "static final class TYPE" opens a type; "static final int NAME = VALUE" is an id (R.7.java's styles are decimal)
cat $src/R.java $src/R.[0-9].java | awk '
  /static final class / { for (i = 1; i <= NF; i++) if ($i == "class") { type = $(i + 1); sub(/\{.*/, "", type) } next }
  /static final int / && type != "styleable" {
    line = $0; sub(/.*static final int /, "", line); sub(/;.*/, "", line); gsub(/[ \t]/, "", line)
    split(line, kv, "="); v = kv[2]
    if (v !~ /^0x/) v = sprintf("0x%08x", v)
    print "com.seldafen.mobileapp:" type "/" kv[1] " = " v
  }' > target/stable-ids.txt
rm -rf target/res-compiled && mkdir -p target/res-compiled
aapt2 compile --dir src/main/res -o target/res-compiled/res.zip
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link target/res-compiled/res.zip -I "$framework" --manifest src/main/AndroidManifest.xml \
  --java target/generated-sources/r --stable-ids target/stable-ids.txt --auto-add-overlay \
  "${assets[@]}" -o target/app.apk
