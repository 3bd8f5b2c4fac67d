/*
 * Holds the build's configurable settings with defaults: Tomcat location, dev-build flag, archive
 * and file names, and dependency version strings for logging, JRuby, Tomcat and Selenium.
 */
package uk.ac.calvozo.gradle

import org.gradle.api.provider.Property

abstract class WarwickExtension {
  /**
   * Each field is a Groovy property, so a build script can override any default.
   */
  File tomcatHome = new File('/usr/local/tomcat-8')
  // Gradle gives this property when it creates the extension; WarwickPlugin sets its convention.
  abstract Property<Boolean> getIsDevBuild()
  String archiveName = 'ROOT'
  String warwickLoggingVersion = '1.1'
  String logbackVersion = '1.2.3'
  String logstashLogbackEncoderVersion = '5.2'
  String slf4jVersion = '1.7.25'
  String jrubyVersion = '9.2.5.0'
  String staticContentDirectory = 'static'
  String buildInformationFile = 'build.properties'
  String buildTimestampProperty = 'timestamp'
  String tomcatVersion = '8.5.37'
  String seleniumVersion = '3.141.59'
}
