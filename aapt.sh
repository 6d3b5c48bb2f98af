# Packages src/main/res with Debian's aapt into target/app.ap_ for Robolectric,
# keeping R.java's ids through a public.xml made from it. $1: the local Maven repository, $2: the android-all version.
set -e
mkdir -p target/ids/values target/monitor
{
  echo '<resources>'
  awk '$4 == "class" { t = $5 } $3 == "int" { n = $4; if (t == "style") gsub(/_/, ".", n)
    printf "<public type=\"%s\" name=\"%s\" id=\"0x%x\"/>\n", t, n, $6 }' src/main/java/com/ixretix/app/R.java
  echo '</resources>'
} > target/ids/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S target/ids -S src/main/res \
  -I "$1/org/robolectric/android-all/$2/android-all-$2.jar" -F target/app.ap_
# androidx.test:monitor comes as an AAR: its classes go on the test class path
cd target/monitor && jar xf "$1/androidx/test/monitor/1.8.0/monitor-1.8.0.aar" classes.jar
