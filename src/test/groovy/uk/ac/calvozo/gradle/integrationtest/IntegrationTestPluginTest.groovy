/*
 * Checks the integrationTest source set, configurations and task that a Java project gains, then
 * how the task picks a Chrome binary from the Puppeteer cache, then that Scala projects keep these
 * sources under scala.
 */
package uk.ac.calvozo.gradle.integrationtest

import org.gradle.api.Project
import org.gradle.api.plugins.JavaPlugin
import org.gradle.api.plugins.scala.ScalaPlugin
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import uk.ac.calvozo.gradle.example.ExampleRunner

class IntegrationTestPluginTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder()

	@Test void addsTheIntegrationTestStage() {
		Project project = ExampleRunner.create(folder.root, [JavaPlugin, IntegrationTestPlugin])
		ExampleRunner.evaluate(project)

		def sourceSet = project.sourceSets.integrationTest
		assert sourceSet.java.srcDirs == [new File(folder.root, 'src/integration-test/java')] as Set
		// The integration tests compile against the unit tests' output.
		assert sourceSet.compileClasspath.files.containsAll(project.sourceSets.test.output.files)
		assert project.configurations.integrationTestImplementation.extendsFrom.contains(project.configurations.testImplementation)
		assert project.configurations.integrationTestRuntimeOnly.extendsFrom.contains(project.configurations.testRuntimeOnly)
		// The list must hold exactly one dependency, at this version.
		assert project.configurations.integrationTestImplementation.dependencies*.version == ['3.141.59']

		def integrationTest = project.tasks.integrationTest
		assert integrationTest.taskDependencies.getDependencies(integrationTest).contains(project.tasks.ensureNpmDependencies)
		assert integrationTest.testClassesDirs.files == sourceSet.output.classesDirs.files
	}

	@Test void chromeIsTheMostRecentlyInstalledAndOptional() {
		Project project = ExampleRunner.create(folder.root, [JavaPlugin])
		String userHome = System.getProperty('user.home')
		// The plugin is applied while user.home points at the temporary folder, so the cache it
		// looks in lies under that folder; finally restores the real home for later tests.
		System.setProperty('user.home', folder.root.path)
		try {
			project.plugins.apply(IntegrationTestPlugin)
		} finally {
			System.setProperty('user.home', userHome)
		}
		def integrationTest = project.tasks.integrationTest
		// No cache folder exists yet, so running the first action sets no Chrome path.
		integrationTest.actions[0].execute(integrationTest)
		assert !integrationTest.systemProperties.containsKey('chrome.binary.path')

		File cache = new File(folder.root, '.cache/puppeteer/chrome')
		// Each folder is 1000 ms older than the one before, so linux-99.0 is newest, then
		// linux-121.0, then linux-116.0; expecting 99.0 shows that the newest folder wins, not the
		// highest version number.
		['linux-99.0', 'linux-121.0', 'linux-116.0'].eachWithIndex { name, age ->
			assert new File(cache, name).mkdirs()
			new File(cache, name).lastModified = 1_000_000_000_000L - age * 1000L
		}
		integrationTest.actions[0].execute(integrationTest)
		assert integrationTest.systemProperties['chrome.binary.path'] == new File(cache, 'linux-99.0/chrome-linux64/chrome').path
	}

	@Test void scalaProjectsKeepIntegrationTestsUnderScala() {
		Project project = ExampleRunner.create(folder.root, [ScalaPlugin, IntegrationTestPlugin])

		assert project.sourceSets.integrationTest.java.srcDirs.empty
		assert project.sourceSets.integrationTest.scala.srcDirs == [new File(folder.root, 'src/integration-test/scala')] as Set
	}

}
