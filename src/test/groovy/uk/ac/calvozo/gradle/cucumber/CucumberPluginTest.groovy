/*
 * Checks that the features are copied with their tokens replaced, then checks the task chain and
 * the cucumber task's JavaExec settings once the project is evaluated.
 */
package uk.ac.calvozo.gradle.cucumber

import org.gradle.api.Project
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import uk.ac.calvozo.gradle.example.ExampleRunner

class CucumberPluginTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder()

	@Test void copiesFeaturesWithTokensReplaced() {
		def cucumber = new File(folder.root, 'src/integration-test/cucumber')
		new File(cucumber, 'features').mkdirs()
		new File(cucumber, 'features/login.feature').text = 'Given I open @base.url@'
		new File(cucumber, 'tokens-test.properties').text = 'base.url=http://localhost:8080'
		Project project = ExampleRunner.create(folder.root, [CucumberPlugin])
		// No evaluation is needed here; only the copy runs, with @base.url@ taken from
		// tokens-test.properties.
		ExampleRunner.run(project, ['cucumberReplaceTokens'])

		assert new File(folder.root, 'build/cucumber/features/login.feature').text == 'Given I open http://localhost:8080'
	}

	@Test void cucumberRunsJRubyAfterTheGemsAreInstalled() {
		// The feature name is read while the plugin is applied, so the property is set only around
		// create and is cleared in finally, so it does not reach other tests.
		System.setProperty('feature.name', 'login')
		Project project
		try {
			project = ExampleRunner.create(folder.root, [CucumberPlugin])
		} finally {
			System.clearProperty('feature.name')
		}
		// Evaluation fires the afterEvaluate hook that adds the jruby-complete dependency, which
		// the classpath check below needs.
		ExampleRunner.evaluate(project)

		// Returns the names of a task's direct dependencies; each link of the chain is checked to
		// hold exactly one.
		def dependency = { name -> project.tasks.getByName(name).taskDependencies.getDependencies(project.tasks.getByName(name))*.name }
		assert dependency('cucumber') == ['cucumberBundleInstall']
		assert dependency('cucumberBundleInstall') == ['cucumberInstallBundler']
		assert dependency('cucumberInstallBundler') == ['cucumberReplaceTokens']
		assert project.tasks.cucumber.classpath.files*.name.contains('jruby-complete-9.2.5.0.jar')
		assert project.tasks.cucumber.mainClass.get() == 'org.jruby.Main'
		assert project.tasks.cucumber.workingDir == new File(folder.root, 'build/cucumber')
		assert project.tasks.cucumber.args.first() == 'bin/cucumber'
		assert project.tasks.cucumber.args.takeRight(2) == ['-n', 'login']
	}

}
