# Run by Maven: unpacks the AARs into target/classes, makes R with Debian's aapt.
set -e
cd target
mkdir -p classes aar
S= P=
for f in dependency/*.aar; do
  d=aar/$(basename $f .aar)
  unzip -qo $f -d $d
  unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt p -fm --auto-add-overlay --extra-packages ${P#:} -M ../AndroidManifest.xml -S ../res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J classes -F r.apk
javac -d classes $(find classes -name '*.java')
