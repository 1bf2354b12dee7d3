%%include 'basetrigI.tpl'
