/*
 * Gradle plugin that applies the Warwick plugin, the Java plugin, then a separate AspectJ plugin
 * to a project.
 */
package uk.ac.calvozo.gradle.aspectj

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.plugins.JavaPlugin
import uk.ac.calvozo.gradle.WarwickPlugin

class AspectJPlugin implements Plugin<Project> {
    @Override
    void apply(Project project) {
        // Here plugins is the project's plugin container, and aspectj.AspectJPlugin is a different
        // class from this one despite the same simple name.
        project.with {
            // Warwick and java plugin always required.
            plugins.apply(WarwickPlugin)
            plugins.apply(JavaPlugin)
            // And also the actual AspectJ system
            plugins.apply(aspectj.AspectJPlugin)
        }
    }
}
