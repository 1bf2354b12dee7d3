%%include 'basetrigU.tpl'
