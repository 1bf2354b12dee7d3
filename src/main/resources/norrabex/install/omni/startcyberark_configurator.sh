#!/bin/sh
# Starts the CyberArk configurator of `INSTALL_DIRECTORY` (writes cp.ini).
cd `KERNEL_DIRECTORY` || exit 1
exec `JAVA_PATH`java -cp `CONSOLE_CLASSPATH` norrabex.install.gui.Installer --configureserver=cyberark "$@"
