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
		assert sourceSet.compileClasspath.files.containsAll(project.sourceSets.test.output.files)
		assert project.configurations.integrationTestImplementation.extendsFrom.contains(project.configurations.testImplementation)
		assert project.configurations.integrationTestRuntimeOnly.extendsFrom.contains(project.configurations.testRuntimeOnly)
		assert project.configurations.integrationTestImplementation.dependencies*.version == ['3.141.59']

		def integrationTest = project.tasks.integrationTest
		assert integrationTest.taskDependencies.getDependencies(integrationTest).contains(project.tasks.ensureNpmDependencies)
		assert integrationTest.testClassesDirs.files == sourceSet.output.classesDirs.files
	}

	@Test void scalaProjectsKeepIntegrationTestsUnderScala() {
		Project project = ExampleRunner.create(folder.root, [ScalaPlugin, IntegrationTestPlugin])

		assert project.sourceSets.integrationTest.java.srcDirs.empty
		assert project.sourceSets.integrationTest.scala.srcDirs == [new File(folder.root, 'src/integration-test/scala')] as Set
	}

}
