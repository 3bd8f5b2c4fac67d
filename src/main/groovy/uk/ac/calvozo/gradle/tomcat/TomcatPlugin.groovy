/*
 * Applies the Warwick and War plugins, and names the war from the warwick extension's archiveName.
 */
package uk.ac.calvozo.gradle.tomcat

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.plugins.WarPlugin
import org.gradle.api.tasks.bundling.War

import uk.ac.calvozo.gradle.WarwickPlugin

class TomcatPlugin implements Plugin<Project> {

    @Override
    void apply(Project project) {
        project.with {
            plugins.with {
                apply WarwickPlugin
                apply WarPlugin
            }

            tasks.named('war', War) {
                archiveFileName.set(project.provider { "${project.extensions.warwick.archiveName}.war" })
            }
        }
    }

}
