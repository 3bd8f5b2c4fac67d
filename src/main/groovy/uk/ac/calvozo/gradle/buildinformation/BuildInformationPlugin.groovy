/*
 * Registers a task that writes build information, runs it before the war is packaged, and copies
 * its output folder into the war's WEB-INF, and into JRebel's web resources when that plugin is
 * present.
 */
package uk.ac.calvozo.gradle.buildinformation

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.plugins.WarPlugin
import org.zeroturnaround.jrebel.gradle.RebelPlugin

import uk.ac.calvozo.gradle.WarwickPlugin

/**
 * Adds a buildInformation task that runs before the war task, and
 * packages its output from build/rootContent/WEB-INF into the war's
 * WEB-INF (and into JRebel's web resources when JRebel is applied).
 */
class BuildInformationPlugin implements Plugin<Project> {

    @Override
    void apply(final Project project) {
        project.with {

            plugins.with {
                apply WarwickPlugin
                // Applying the war plugin here lets tasks.war resolve in the dependsOn call below.
                apply WarPlugin
            }

            task('buildInformation', type: BuildInformationTask)

            tasks.war.dependsOn tasks.buildInformation

            // withType also runs for plugins applied earlier, so this configures the war
            // immediately.
            plugins.withType(WarPlugin) {
                war {
                    webInf { from 'build/rootContent/WEB-INF' }
                    // Files with the same path are dropped instead of being added to the war
                    // twice.
                    duplicatesStrategy = 'EXCLUDE'
                }
            }

            // Runs only if the JRebel plugin is applied, whether before or after this plugin.
            plugins.withType(RebelPlugin) {
                rebel {
                    web {
                        resource {
                            directory = 'build/rootContent/WEB-INF'
                            target = '/WEB-INF/'
                        }
                    }
                }
            }

        }
    }

}
