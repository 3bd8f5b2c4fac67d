/*
 * Runs the Cucumber features through JRuby: copies them with their tokens replaced, installs
 * bundler, lets bundler install the Gemfile's gems and write the bin/ stubs, then runs cucumber,
 * all in build/cucumber with the gems kept under vendor/gem_home there.
 */
package uk.ac.calvozo.gradle.cucumber

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.tasks.JavaExec

import uk.ac.calvozo.gradle.WarwickExtension
import uk.ac.calvozo.gradle.WarwickPlugin

class CucumberPlugin implements Plugin<Project> {

	// Relative to the working directory build/cucumber, the gem home that the install task outputs.
	static final Map<String, String> bundlerEnvironment = [GEM_HOME: 'vendor/gem_home', GEM_PATH: 'vendor/gem_home']

	@Override
	void apply(Project project) {
		project.with {
			plugins.apply(WarwickPlugin)

			configurations {
				cucumber
				cucumberCompile
			}

			afterEvaluate {
				WarwickExtension extension = extensions.warwick
				dependencies.add('cucumber', "org.jruby:jruby-complete:${extension.jrubyVersion}")
			}

			task('cucumberReplaceTokens', type: CucumberReplaceTokensTask)

			task('cucumberInstallBundler', type: CucumberInstallBundlerTask) {
				dependsOn 'cucumberReplaceTokens'
			}

			task('cucumberBundleInstall', type: JavaExec) {
				dependsOn 'cucumberInstallBundler'
				workingDir 'build/cucumber'
				environment bundlerEnvironment
				mainClass.set('org.jruby.Main')
				classpath configurations.cucumber
				args '-S', 'bundle', 'install', '--binstubs'
			}

			task('cucumber', type: CucumberTask) {
				dependsOn 'cucumberBundleInstall'
			}
		}
	}

}
