/*
 * Gradle plugin that, when applied, sets one project's build conventions in a single configuration
 * pass. It applies the Rebel plugin, declares the artifact repositories, strips some modules from
 * every dependency configuration, adds compiler and test settings, and registers the "warwick"
 * extension with a derived isDevBuild default.
 */
package uk.ac.calvozo.gradle

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.plugins.WarPlugin
import org.gradle.api.tasks.compile.JavaCompile
import org.gradle.api.tasks.testing.Test
import org.zeroturnaround.jrebel.gradle.RebelPlugin

/**
 * Applies shared build conventions: repositories, dependency exclusions,
 * compiler and test settings, and the "warwick" extension.
 */
class WarwickPlugin implements Plugin<Project> {

	@Override
	void apply(Project project) {
		project.with {

			plugins.with {
				// RebelPlugin supplies the generateRebel task that the war task is wired to below.
				apply RebelPlugin
			}

			repositories {
				mavenCentral()
				maven {
					url 'https://mvn.example/nexus/repository/public-anonymous'
				}
				maven {
					url 'https://repo.spring.io/snapshot'
					content {
						// Only this repository skips the uk.ac.calvozo groups, so those artifacts
						// resolve from the others.
						excludeGroupByRegex 'uk\\.ac\\.calvozo.*'
					}
				}
				maven {
					url "https://oss.sonatype.org/content/repositories/snapshots"
				}
				maven {
					url "https://repository.apache.org/content/repositories/snapshots"
				}
				mavenLocal()
			}

			// The all hook also covers configurations created after this plugin runs.
			configurations.all {
				exclude group: 'xerces', module: 'xerces'
				exclude group: 'servletapi', module: 'servletapi'
				exclude group: 'log4j', module: 'log4j'

				resolutionStrategy {
					// Pin xml-apis to a single version
					force 'xml-apis:xml-apis:1.4.01'
				}
			}

			tasks.withType(JavaCompile) {
				options.compilerArgs << '-Xlint:deprecation' << '-Xlint:unchecked'
			}

			tasks.withType(Test) { task ->
				// Test failures do not fail the build
				ignoreFailures = true

				maxHeapSize = '2048m'

				// Only failures are logged normally; at debug log level, starts and skips also
				// appear, with full stack traces.
				testLogging {
					events "failed"
					exceptionFormat "short"
					debug {
						events "started", "skipped", "failed"
						exceptionFormat "full"
					}
				}

				afterTest { desc, result ->
					println "Executing test ${desc.name} [${desc.className}] with result: ${result.resultType}"
				}
			}

			// The callback runs now if War is already applied, or later when it is, so plugin
			// order does not matter.
			plugins.withType(WarPlugin) {
				tasks.war.dependsOn(tasks.generateRebel)
			}

			def warwick = extensions.create('warwick', WarwickExtension)
			// A system property overrides the Gradle property; for example, -DisDevBuild=true
			// yields true, and with neither set the value is false.
			warwick.isDevBuild.convention(
				project.providers.systemProperty('isDevBuild')
					.orElse(project.providers.gradleProperty("isDevBuild"))
					.map({it.toBoolean()})
					.orElse(false)
			)
		}
	}

}
