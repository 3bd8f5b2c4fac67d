/*
 * Applies the WarwickPlugin and Node plugins to the project, then registers an
 * ensureNpmDependencies task of type EnsureNpmDependenciesTask.
 */
package uk.ac.calvozo.gradle.gulp

import com.moowork.gradle.node.NodePlugin
import org.gradle.api.Plugin
import org.gradle.api.Project
import uk.ac.calvozo.gradle.WarwickPlugin

class NpmPlugin implements Plugin<Project> {
	@Override
	void apply(Project project) {
		project.with {
			plugins.with {
				apply WarwickPlugin
				apply NodePlugin
			}

			task(type: EnsureNpmDependenciesTask, 'ensureNpmDependencies')
		}
	}
}
