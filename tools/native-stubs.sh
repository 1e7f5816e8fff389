# bash tools/native-stubs.sh TARGET JAVA_HOME  (Maven runs it, cwd = basedir)
# Builds each native stand-in stubs/native/<lib>/*.c into TARGET/native/lib<lib>.so for this machine;
# the tests find them through java.library.path (surefire argLine).
set -euo pipefail
T=$1; JH=$2; OUT=$T/native
mkdir -p $OUT
for d in stubs/native/*/; do
  [ -d "$d" ] || continue
  lib=$OUT/lib$(basename $d).so
  [ -f $lib ] && [ -z "$(find $d -newer $lib | head -1)" ] && continue
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o $lib $d*.c
done
