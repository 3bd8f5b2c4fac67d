/*
 * Stand-in for the AspectJ Gradle plugin, which no registry here serves. It is only applied, and
 * weaves nothing.
 */
package aspectj

import org.gradle.api.Plugin
import org.gradle.api.Project

class AspectJPlugin implements Plugin<Project> {
	@Override
	void apply(Project project) {
	}
}
