<?xml version="1.0" encoding="UTF-8"?>
<!--
  Configures the add-on in a domain: domain.xml is copied unchanged, except that the applications
  the installer puts in the server's lib/install/applications (the two resource adapters and the
  simulator) are added to the domain's applications and referenced by each of its servers, unless
  the domain has them already.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes"/>
  <xsl:strip-space elements="*"/>

  <xsl:variable name="dir" select="'${com.sun.aas.installRoot}/lib/install/applications/'"/>

  <xsl:template match="@*|node()">
    <xsl:copy>
      <xsl:apply-templates select="@*|node()"/>
    </xsl:copy>
  </xsl:template>

  <xsl:template match="/domain/applications[not(connector-module[@name='jvb-ra'])]">
    <xsl:copy>
      <xsl:apply-templates select="@*|node()"/>
      <connector-module name="jvb-ra" location="{$dir}jvb-ra.rar" enabled="true"/>
      <connector-module name="msrp-connector-ra" location="{$dir}msrp-connector-ra.rar" enabled="true"/>
      <web-module name="PresenceAndGroupManagementSimulator" context-root="/PresenceAndGroupManagementSimulator"
                  location="{$dir}PresenceAndGroupManagementSimulator.war" enabled="true"/>
    </xsl:copy>
  </xsl:template>

  <xsl:template match="/domain[not(applications/connector-module[@name='jvb-ra'])]/servers/server">
    <xsl:copy>
      <xsl:apply-templates select="@*|node()"/>
      <application-ref ref="jvb-ra" enabled="true"/>
      <application-ref ref="msrp-connector-ra" enabled="true"/>
      <application-ref ref="PresenceAndGroupManagementSimulator" enabled="true"/>
    </xsl:copy>
  </xsl:template>
</xsl:stylesheet>
