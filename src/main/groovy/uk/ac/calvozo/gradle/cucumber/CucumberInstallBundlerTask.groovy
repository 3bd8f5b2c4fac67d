/*
 * Installs bundler with JRuby's gem command in build/cucumber, after copying the project's Gemfile
 * and .bundle settings into that directory.
 */
package uk.ac.calvozo.gradle.cucumber

import org.gradle.api.tasks.JavaExec

class CucumberInstallBundlerTask extends JavaExec {

	CucumberInstallBundlerTask() {
		workingDir 'build/cucumber'
		outputs.dir 'build/cucumber/vendor/gem_home'

		environment CucumberPlugin.bundlerEnvironment
		main 'org.jruby.Main'
		classpath project.configurations.cucumber

		args '-S', 'gem', 'install', 'bundler'
		args '--no-ri'
		args '--no-rdoc'
	}

	@Override
	public void exec() {
		// Both copies run before super.exec(), so the Gemfile and bundler settings are in the
		// working directory when gem runs.
		project.copy {
			from 'src/integration-test/cucumber/.bundle'
			into 'build/cucumber/.bundle'
		}
		project.copy {
			from 'src/integration-test/cucumber/Gemfile'
			into 'build/cucumber'
		}
		super.exec()
	}

}
