/*
 * Applies the Warwick, Java and OWASP dependency-check plugins, scans only the default
 * configuration using a suppressions file from the project directory, and makes check depend on
 * the analysis.
 */
package uk.ac.calvozo.gradle.dependencycheck

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.plugins.JavaPlugin
import uk.ac.calvozo.gradle.WarwickPlugin

class DependencyCheckPlugin implements Plugin<Project> {
	void apply(Project project) {
		project.with {
			plugins.with {
				apply(WarwickPlugin)
				apply(JavaPlugin)
				apply(org.owasp.dependencycheck.gradle.DependencyCheckPlugin)
			}

			plugins.withType(org.owasp.dependencycheck.gradle.DependencyCheckPlugin) {
				dependencyCheck {
					scanConfigurations = ['default']
					// A threshold of zero fails the build on any reported vulnerability, whatever
					// its score.
					failBuildOnCVSS = 0
					suppressionFile = file('dependency-check-suppressions.xml')
				}
			}


			tasks.check.dependsOn tasks.dependencyCheckAnalyze
		}
	}
}
