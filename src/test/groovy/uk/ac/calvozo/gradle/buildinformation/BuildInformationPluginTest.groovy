/*
 * Builds the war end to end and reads the build information file back out of the archive.
 */
package uk.ac.calvozo.gradle.buildinformation

import java.util.zip.ZipFile

import org.gradle.api.Project
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import uk.ac.calvozo.gradle.example.ExampleRunner

class BuildInformationPluginTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder()

	@Test void warCarriesTheBuildInformation() {
		Project project = ExampleRunner.create(folder.root, [BuildInformationPlugin])
		// Evaluation comes first so the afterEvaluate hooks have fired before run executes war,
		// after its dependencies.
		ExampleRunner.evaluate(project)
		ExampleRunner.run(project, ['war'])

		def war = new ZipFile(project.tasks.war.archiveFile.get().asFile)
		def properties = new Properties()
		war.getInputStream(war.getEntry('WEB-INF/build.properties')).withCloseable { properties.load(it) }
		war.close()
		// The exact build time is unknown, so only a timestamp no later than now is required.
		assert properties.getProperty('timestamp').toLong() <= System.currentTimeMillis()
		assert project.rebel.web.webResources*.directory == ['build/rootContent/WEB-INF']
	}

}
