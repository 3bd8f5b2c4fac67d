/*
 * Adds an integration test stage to a Gradle project. It applies the Warwick, npm and Node
 * plugins, then creates an integrationTest source set whose classpaths include the main and test
 * output. Whichever of the Java or Scala plugins is present decides where that source set's code
 * lives. It also registers an integrationTest Test task that depends on npm dependencies, because
 * the ChromeDriver binary it uses lives under node_modules.
 */
package uk.ac.calvozo.gradle.integrationtest

import com.moowork.gradle.node.NodePlugin
import java.time.LocalDateTime
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.plugins.JavaPlugin
import org.gradle.api.plugins.scala.ScalaPlugin
import org.gradle.api.tasks.testing.Test
import uk.ac.calvozo.gradle.WarwickExtension
import uk.ac.calvozo.gradle.WarwickPlugin
import uk.ac.calvozo.gradle.gulp.NpmPlugin

class IntegrationTestPlugin implements Plugin<Project> {

  /**
   * Override the 'apply' method to implement the plugin, this method will be called when
   * the plugin will be associated to a project by Gradle
   * @param project The project to associate the plugin with
   */
  @Override
  void apply(Project project) {
    def userHome = System.getProperty('user.home')

    project.with {
      plugins.with {
        apply WarwickPlugin
        apply NpmPlugin
        apply NodePlugin
      }

      plugins.withType(JavaPlugin) {
        sourceSets {
          integrationTest {
            java {
              compileClasspath += test.output + main.output
              runtimeClasspath += test.output + main.output
              srcDirs = [file('src/integration-test/java')]
            }
            resources.srcDirs = [file('src/integration-test/resources')]
          }
        }
      }

      plugins.withType(ScalaPlugin) {
        sourceSets {
          integrationTest {
            // Clearing the Java directories makes src/integration-test/scala the only source
            // location for Scala projects.
            java.srcDirs = []
            scala {
              compileClasspath += test.output + main.output
              runtimeClasspath += test.output + main.output
              srcDirs = [file('src/integration-test/scala')]
            }
            resources.srcDirs = [file('src/integration-test/resources')]
          }
        }
      }

      configurations {
        // Integration tests thereby inherit every dependency declared for unit tests.
        integrationTestImplementation.extendsFrom(testImplementation)
        integrationTestRuntimeOnly.extendsFrom(testRuntimeOnly)
      }

      // Deferred so that warwick extension values set later in the build script are visible;
      // Selenium is added only when a version was given.
      afterEvaluate {
        final WarwickExtension extension = extensions.warwick
        if (extension.seleniumVersion != null) {
          dependencies.add('integrationTestImplementation', "org.seleniumhq.selenium:selenium-java:${extension.seleniumVersion}")
        }
      }

      tasks.register('integrationTest', Test).configure {
        dependsOn tasks.ensureNpmDependencies

        // The timestamp differs on every run, so Gradle never considers the task up to date and
        // always reruns it.
        inputs.property("integration.date", LocalDateTime.now())

        // Failing integration tests are reported but do not fail the build.
        ignoreFailures = true

        testLogging {
          // set options for log level LIFECYCLE
          events 'failed'
          exceptionFormat 'short'

          // this section is optional, here we set options for log level DEBUG
          debug {
            events 'started', 'skipped', 'failed'
            exceptionFormat 'full'
          }
        }

        doFirst {
          project.mkdir('build/integrationTest-screenshots')
          // Resolved at execution rather than configuration, so configuring the build needs no
          // Chrome download; it uses the most recently installed entry in the Puppeteer chrome
          // cache, and sets nothing when that cache is absent.
          def chromes = new File(userHome, '.cache/puppeteer/chrome').listFiles()
          if (chromes) {
            systemProperty 'chrome.binary.path', new File(chromes.max { it.lastModified() }, 'chrome-linux64/chrome').absolutePath
          }
        }

        systemProperty 'webdriver.chrome.driver', new File(projectDir, 'node_modules/chromedriver/lib/chromedriver/chromedriver').absolutePath
        systemProperty 'screenshot.dir', new File(project.projectDir, 'build/integrationTest-screenshots').absolutePath

        testClassesDirs = project.sourceSets.integrationTest.output.classesDirs
        classpath = project.sourceSets.integrationTest.runtimeClasspath
      }
    }
  }
}
