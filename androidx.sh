#!/bin/bash
# Run by the build (generate-sources): puts the AndroidX libraries' classes into target/classes and
# makes their R classes and the resource apk that Robolectric loads with Debian's aapt.
set -e
cd "$(dirname "$0")"
[ -f target/resources.ap_ ] && exit 0
L=target/androidx
mkdir -p $L target/classes target/generated-sources/r target/test-classes/com/android/tools
{
    echo '<project><modelVersion>4.0.0</modelVersion><groupId>l</groupId><artifactId>l</artifactId><version>1</version><dependencies>'
    while IFS=: read -r g a v t; do
        echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-aar}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done < androidx.txt
    echo '</dependencies></project>'
} > $L/pom.xml
(cd $L && mvn -q -B -f pom.xml dependency:copy-dependencies -DoutputDirectory=.)
for f in $L/*.aar; do unzip -qo "$f" -d "${f%.aar}" && unzip -qo "${f%.aar}/classes.jar" -d target/classes; done
for f in $L/*.jar; do unzip -qo "$f" -d target/classes; done
sed -i -E -e 's/<id name="([^"]*)" ?\/>/<item type="id" name="\1"\/>/g' \
    -e 's/<attr name="android:lStar" ?\/>/<attr name="android_lStar" format="float"\/>/' \
    -e 's/ android:lStar="[^"]*"//g' $L/*/res/values*/*.xml
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $(printf -- '-S %s ' $L/*/res) \
    --extra-packages "$(grep -ho 'package="[^"]*"' $L/*/AndroidManifest.xml | cut -d'"' -f2 | paste -sd:)" \
    -J target/generated-sources/r -F target/resources.ap_
javac -nowarn -d target/classes $(find target/generated-sources/r -name "*.java")
echo "android_resource_apk=$PWD/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
