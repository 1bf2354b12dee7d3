#!/bin/sh
# Starts the server configurator (Oracle driver servers) of `INSTALL_DIRECTORY`.
cd `KERNEL_DIRECTORY` || exit 1
exec `JAVA_PATH`java -cp `CONSOLE_CLASSPATH` norrabex.install.gui.Installer --configureserver=oradriver "$@"
