#!/bin/sh
# Runs the host verification in `INSTALL_DIRECTORY`: verifier.sh <host type> <host> <properties file> <password>
cd `INSTALL_DIRECTORY` || exit 1
`JAVA_PATH`java -cp installer.jar`VERIFY_CLASSPATH` norrabex.install.RemoteVerifier "$@"
