#!/bin/sh
# Starts the monitor console of %%cinclude `INSTALL_DIRECTORY`.
connect_cdc_install_path=%%cinclude `INSTALL_DIRECTORY`
cd `KERNEL_DIRECTORY` || exit 1
HOST_NAME=%%cinclude `HOST_NAME`
SSLE_OPTIONS="-DSSL_ENCRYPTION=%%cinclude `SSL_ENCRYPTION`"
TLS_CONFIG_OPTION=
if [ -n "%%cinclude `TLS_CONFIG_FILE`" ]; then TLS_CONFIG_OPTION="-Dconnect.tls.config=%%cinclude `TLS_CONFIG_FILE`"; fi
CONFIGURATION_FILE_OPTION="%%cinclude `CONFIGURATION_FILE_OPTION`"
INITIAL_MEMORY=%%cinclude `INITIAL_MEMORY`
MAXIMUM_MEMORY=%%cinclude `MAXIMUM_MEMORY`
exec `JAVA_PATH`java `CLIENT_ARGS` ${INITIAL_MEMORY:+-Xms${INITIAL_MEMORY}M} ${MAXIMUM_MEMORY:+-Xmx${MAXIMUM_MEMORY}M} -cp `MONCON_CLASSPATH` norrabex.client.moncon.MonConApp "$@"
