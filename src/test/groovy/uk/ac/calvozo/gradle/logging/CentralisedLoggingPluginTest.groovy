/*
 * Checks the logging dependencies the plugin declares, using the versions held in the warwick
 * extension.
 */
package uk.ac.calvozo.gradle.logging

import org.gradle.api.Project
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import uk.ac.calvozo.gradle.example.ExampleRunner

class CentralisedLoggingPluginTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder()

	@Test void addsLoggingLibrariesWithTheExtensionVersions() {
		Project project = ExampleRunner.create(folder.root, [CentralisedLoggingPlugin])
		// Set before evaluate, so the version reaches the declared logback dependency.
		project.warwick.logbackVersion = '1.2.13'
		ExampleRunner.evaluate(project)

		// Renders each declared dependency as group:name:version, so the list comparisons below
		// check the order too.
		def declared = { name -> project.configurations.getByName(name).dependencies.collect { "${it.group}:${it.name}:${it.version}" } }
		assert declared('providedCompile') == [
			'uk.ac.calvozo:warwick-logging:1.1',
			'ch.qos.logback:logback-classic:1.2.13',
			'net.logstash.logback:logstash-logback-encoder:5.2',
			'org.slf4j:slf4j-api:1.7.25',
			'commons-logging:commons-logging:1.2']
		assert declared('implementation') == ['org.slf4j:log4j-over-slf4j:1.7.25', 'org.slf4j:jcl-over-slf4j:1.7.25']
	}

}
