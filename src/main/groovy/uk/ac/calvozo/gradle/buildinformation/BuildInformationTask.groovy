/*
 * Writes the build information properties file into build/rootContent/WEB-INF, holding the time
 * of the build under the property that the warwick extension names.
 */
package uk.ac.calvozo.gradle.buildinformation

import org.gradle.api.DefaultTask
import org.gradle.api.tasks.TaskAction

import uk.ac.calvozo.gradle.WarwickExtension

class BuildInformationTask extends DefaultTask {

    @TaskAction
    void writeBuildInformation() {
        WarwickExtension warwick = project.extensions.warwick
        def file = project.file("build/rootContent/WEB-INF/${warwick.buildInformationFile}")
        file.parentFile.mkdirs()

        def properties = new Properties()
        properties.setProperty(warwick.buildTimestampProperty, String.valueOf(System.currentTimeMillis()))
        file.withOutputStream { properties.store(it, null) }
    }

}
