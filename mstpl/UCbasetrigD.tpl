%%include 'basetrigD.tpl'
