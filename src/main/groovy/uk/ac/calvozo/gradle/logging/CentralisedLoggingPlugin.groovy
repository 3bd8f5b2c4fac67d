/*
 * Applies the Warwick, Java and War plugins, then adds the logging libraries with versions read
 * from the warwick extension. The libraries are added in afterEvaluate, so the build script's
 * version settings are already in place.
 */
package uk.ac.calvozo.gradle.logging

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.plugins.JavaPlugin
import org.gradle.api.plugins.WarPlugin

import uk.ac.calvozo.gradle.WarwickExtension
import uk.ac.calvozo.gradle.WarwickPlugin

public class CentralisedLoggingPlugin implements Plugin<Project> {

  @Override void apply(Project project) {
    project.with {
      plugins.with {
        apply WarwickPlugin
        apply JavaPlugin
        apply WarPlugin
      }

      afterEvaluate {
        WarwickExtension extension = extensions.warwick

        dependencies.add('providedCompile', "uk.ac.calvozo:warwick-logging:${extension.warwickLoggingVersion}:all")
        dependencies.add('providedCompile', "ch.qos.logback:logback-classic:${extension.logbackVersion}")
        // Jackson core modules are excluded from the logstash encoder's transitive dependencies.
        dependencies.add('providedCompile', "net.logstash.logback:logstash-logback-encoder:${extension.logstashLogbackEncoderVersion}") {
          exclude(group: 'com.fasterxml.jackson.core')
        }

        dependencies.add('providedCompile', "org.slf4j:slf4j-api:${extension.slf4jVersion}")
        // The two SLF4J bridges go into implementation and so are packaged in the war, while the
        // other libraries are providedCompile.
        dependencies.add('implementation', "org.slf4j:log4j-over-slf4j:${extension.slf4jVersion}")
        dependencies.add('implementation', "org.slf4j:jcl-over-slf4j:${extension.slf4jVersion}")

        // This version is fixed instead of coming from the extension.
        dependencies.add('providedCompile', "commons-logging:commons-logging:1.2")
      }
    }
  }
}
