/*
 * Applying only this package's AspectJ plugin must also bring in the Warwick, Java and external
 * AspectJ plugins.
 */
package uk.ac.calvozo.gradle.aspectj

import org.gradle.api.Project
import org.gradle.api.plugins.JavaPlugin
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import uk.ac.calvozo.gradle.WarwickPlugin
import uk.ac.calvozo.gradle.example.ExampleRunner

class AspectJPluginTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder()

	@Test void appliesWarwickJavaAndAspectJ() {
		Project project = ExampleRunner.create(folder.root, [AspectJPlugin])
		// The qualified name picks the external plugin class rather than this package's own
		// AspectJPlugin of the same name.
		[WarwickPlugin, JavaPlugin, aspectj.AspectJPlugin].each { assert project.plugins.hasPlugin(it) }
	}

}
