/*
 * Checks the conventions the Warwick plugin sets on a fresh, unevaluated project made by
 * ExampleRunner.create: the repositories, the compile classpath's exclusions and forced module,
 * the compiler arguments, the test and war task wiring, and the isDevBuild flag read from a system
 * property.
 */
package uk.ac.calvozo.gradle

import org.gradle.api.Project
import org.gradle.api.plugins.WarPlugin
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import uk.ac.calvozo.gradle.example.ExampleRunner

class WarwickPluginTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder()

	/**
	 * Clears the property after every test, so a true value set by one test cannot turn another
	 * test's project into a dev build.
	 */
	@After void clearIsDevBuild() {
		System.clearProperty('isDevBuild')
	}

	@Test void appliesTheBuildConventions() {
		Project project = ExampleRunner.create(folder.root, [WarPlugin, WarwickPlugin])

		assert project.repositories*.name.contains('MavenRepo')
		assert project.repositories*.name.contains('MavenLocal')
		def compileClasspath = project.configurations.compileClasspath
		assert compileClasspath.excludeRules*.group.containsAll(['xerces', 'servletapi', 'log4j'])
		assert compileClasspath.resolutionStrategy.forcedModules*.toString() == ['xml-apis:xml-apis:1.4.01']
		assert project.tasks.compileJava.options.compilerArgs == ['-Xlint:deprecation', '-Xlint:unchecked']
		assert project.tasks.test.ignoreFailures
		assert project.tasks.war.taskDependencies.getDependencies(project.tasks.war).contains(project.tasks.generateRebel)
		// Without the isDevBuild system property the flag is false.
		assert !project.warwick.isDevBuild.get()
	}

	// ProjectBuilder loads no gradle.properties, so the system property is the source tried here.
	@Test void isDevBuildFollowsTheSystemProperty() {
		System.setProperty('isDevBuild', 'true')
		assert ExampleRunner.create(folder.root, [WarwickPlugin]).warwick.isDevBuild.get()
	}

}
