#!/bin/sh
# Starts the listener on port `LISTENER_PORT` (written by the installer for host %%cinclude `HOST_NAME`).
connect_cdc_install_path=%%cinclude `INSTALL_DIRECTORY`
cd `KERNEL_DIRECTORY` || exit 1
`SET_ENV_VARS`
PATH=`EXTRA_PATH`:$PATH; export PATH
LD_LIBRARY_PATH=`EXTRA_LD_LIBRARY_PATH`:$LD_LIBRARY_PATH; export LD_LIBRARY_PATH
HOST_NAME=%%cinclude `HOST_NAME`
SSLE_OPTIONS="-DSSL_ENCRYPTION=%%cinclude `SSL_ENCRYPTION`"
TLS_CONFIG_OPTION=
if [ -n "%%cinclude `TLS_CONFIG_FILE`" ]; then TLS_CONFIG_OPTION="-Dconnect.tls.config=%%cinclude `TLS_CONFIG_FILE`"; fi
CONFIGURATION_FILE_OPTION="%%cinclude `CONFIGURATION_FILE_OPTION`"
exec `JAVA_PATH`java `KERNEL_ARGS` -cp `LISTENER_CLASSPATH` norrabex.oe.OmniListener `LISTENER_PORT` "$@"
