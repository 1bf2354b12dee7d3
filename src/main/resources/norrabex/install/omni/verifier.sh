#!/bin/sh
# Runs the host verification. Family A (norrabex.install) runs it in `INSTALL_DIRECTORY`:
#   verifier.sh <host type> <host> <properties file> <password>
# family B (norrabex.install.kernel) in the directory of this script (<install>/temp):
#   verifier.sh <properties file> local <product> (empty when the installer has none)
if [ "$2" != local ]; then
cd `INSTALL_DIRECTORY` || exit 1
exec `JAVA_PATH`java -cp installer.jar`VERIFY_CLASSPATH` norrabex.install.RemoteVerifier "$@"
fi
cd "$(dirname "$0")" || exit 1
exec `JAVA_PATH`java -cp `VERIFY_CLASSPATH` norrabex.install.kernel.VerificationProcessor "$1" "$2" "$3"
