/*
 * Checks the dependency check settings the plugin applies, and that check depends on
 * dependencyCheckAnalyze, all on an unevaluated project.
 */
package uk.ac.calvozo.gradle.dependencycheck

import org.gradle.api.Project
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import uk.ac.calvozo.gradle.example.ExampleRunner

class DependencyCheckPluginTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder()

	@Test void configuresTheCheckAndRunsItWithCheck() {
		Project project = ExampleRunner.create(folder.root, [DependencyCheckPlugin])

		assert project.dependencyCheck.scanConfigurations == ['default']
		assert project.dependencyCheck.failBuildOnCVSS == 0
		// The suppression file is resolved against the project folder, so its path lies under the
		// temporary root.
		assert project.dependencyCheck.suppressionFile == new File(folder.root, 'dependency-check-suppressions.xml').path
		assert project.tasks.check.taskDependencies.getDependencies(project.tasks.check).contains(project.tasks.dependencyCheckAnalyze)
	}

}
