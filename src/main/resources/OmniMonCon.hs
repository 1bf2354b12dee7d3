<?xml version="1.0" encoding="UTF-8"?>
<!-- Help set of the monitor console: topic ids (as the screens name them) and their pages. -->
<helpset>
  <title>Monitoring and Control Help</title>
  <home>norrabex/moncon/help/OmniMonCon.html</home>
  <topic id="MonCon dialog box" target="norrabex/moncon/help/OmniMonCon.html#main"/>
  <topic id="Startup dialog" target="norrabex/moncon/help/OmniMonCon.html#startup"/>
  <topic id="Load model" target="norrabex/moncon/help/OmniMonCon.html#loadmodel"/>
  <topic id="Cached model" target="norrabex/moncon/help/OmniMonCon.html#cachedmodel"/>
  <topic id="Remove Cached Model(s)" target="norrabex/moncon/help/OmniMonCon.html#removecached"/>
  <topic id="New Broker " target="norrabex/moncon/help/OmniMonCon.html#newbroker"/>
  <topic id="Login" target="norrabex/moncon/help/OmniMonCon.html#login"/>
  <topic id="Tools Options" target="norrabex/moncon/help/OmniMonCon.html#options"/>
  <topic id="Customizing window appearance" target="norrabex/moncon/help/OmniMonCon.html#customize"/>
  <topic id="Font Customization" target="norrabex/moncon/help/OmniMonCon.html#font"/>
  <topic id="Automatic statistics configuring" target="norrabex/moncon/help/OmniMonCon.html#autostats"/>
  <topic id="Model update options" target="norrabex/moncon/help/OmniMonCon.html#modelupdate"/>
  <topic id="Request options" target="norrabex/moncon/help/OmniMonCon.html#requestoptions"/>
  <topic id="Model refresh" target="norrabex/moncon/help/OmniMonCon.html#modelrefresh"/>
  <topic id="Email alerts" target="norrabex/moncon/help/OmniMonCon.html#emailalerts"/>
  <topic id="Properties of requests" target="norrabex/moncon/help/OmniMonCon.html#properties"/>
  <topic id="Requests" target="norrabex/moncon/help/OmniMonCon.html#requests"/>
  <topic id="Statistics" target="norrabex/moncon/help/OmniMonCon.html#statistics"/>
  <topic id="Graphical representation" target="norrabex/moncon/help/OmniMonCon.html#graphics"/>
  <topic id="Command History" target="norrabex/moncon/help/OmniMonCon.html#commandhistory"/>
  <topic id="Status" target="norrabex/moncon/help/OmniMonCon.html#status"/>
  <topic id="Alerts" target="norrabex/moncon/help/OmniMonCon.html#alerts"/>
  <topic id="Alert messages" target="norrabex/moncon/help/OmniMonCon.html#alertmessages"/>
  <topic id="Process" target="norrabex/moncon/help/OmniMonCon.html#process"/>
  <topic id="Process Log Overview" target="norrabex/moncon/help/OmniMonCon.html#processlog"/>
  <topic id="Process Status Overview" target="norrabex/moncon/help/OmniMonCon.html#processstatus"/>
  <topic id="Start" target="norrabex/moncon/help/OmniMonCon.html#startcs"/>
</helpset>
