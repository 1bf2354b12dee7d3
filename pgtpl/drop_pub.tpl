drop publication "`PUBLISHER_NAME`"
