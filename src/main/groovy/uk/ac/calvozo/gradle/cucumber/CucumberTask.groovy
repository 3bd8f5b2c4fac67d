/*
 * Runs Cucumber through JRuby in build/cucumber, loading features and writing pretty console
 * output plus JUnit and HTML reports; a system property can narrow the run by name.
 */
package uk.ac.calvozo.gradle.cucumber

import org.gradle.api.tasks.JavaExec

class CucumberTask extends JavaExec {

	CucumberTask() {
		systemProperties = ['log4j.disable': 'ERROR']
		environment CucumberPlugin.bundlerEnvironment

		main('org.jruby.Main')
		classpath('src/integration-test/resources/cucumber')
		classpath project.configurations.cucumberCompile, project.configurations.cucumber
		workingDir('build/cucumber')

		// cucumber args
		args 'bin/cucumber'
		args '--format', 'pretty'
		args '--strict'
		args '--guess'
		args '--format', 'junit', '--out', 'results'
		args '--format', 'html', '--out', 'results.html'
		args '-r', 'features'
		// The property is read when the task is constructed. Building with -Dfeature.name=login
		// passes "-n login" to Cucumber; an unset or empty property adds no filter.
		if (System.getProperty('feature.name', '') != '') {
			args '-n', System.getProperty('feature.name')
		}
	}

}
