/*
 * Precompiles a web app's JSPs with Tomcat's Jasper compiler and packs the resulting classes into
 * the WAR. Data moves from prepareJsp, which copies WEB-INF JSPs, tags, TLDs and web.xml into a
 * build directory, to compileJsp, then compileJspJava, which compiles the Java that compileJsp
 * writes. mergeWebXml reads web_fragment.xml from compileJsp's output directory alongside the main
 * web.xml. Settings that depend on the warwick extension are deferred to afterEvaluate, where dev
 * builds leave JSPs out of the WAR and other builds add Jasper dependencies for the configured
 * Tomcat version.
 */
package uk.ac.calvozo.gradle.jspcompilation

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.tasks.Copy
import org.gradle.api.tasks.bundling.War
import org.gradle.api.tasks.compile.JavaCompile

import uk.ac.calvozo.gradle.WarwickExtension
import uk.ac.calvozo.gradle.WarwickPlugin
import uk.ac.calvozo.gradle.tomcat.TomcatPlugin

class JSPCompilationPlugin implements Plugin<Project> {

    @Override void apply(Project project) {
        // The afterEvaluate block reads project.extensions.warwick, which fails if no applied
        // plugin has registered it.
        project.plugins.with {
            apply(WarwickPlugin)
            apply(TomcatPlugin)
        }

        // Resolve-only classpath for compiling generated servlets; extending implementation puts
        // the app's own dependencies on it.
        def jasperConfig = project.configurations.create('jasper') {
            extendsFrom project.configurations.implementation

            canBeConsumed = false
            canBeResolved = true
            visible = false
        }

        def filteredSources = project.layout.buildDirectory.dir('generated/filtered-jsps')

        def jspPrepareTask = project.tasks.register('prepareJsp', Copy) { task ->
            task.description = 'Prepare JSP files for compilation by copying them to a specific directory.'
            task.group = 'build'

            task.from('src/main/webapp/WEB-INF') {
                include 'jsps/**'
                include 'tags/**'
                include 'tld/**'
                include 'web.xml'
            }
            // Output lands under filtered-jsps/WEB-INF, so the directory handed to compileJsp is
            // laid out like a webapp root.
            task.into filteredSources.map { it.dir('WEB-INF') }
        }

        def jspCompileTask = project.tasks.register('compileJsp', JspCompileTask) { task ->
            task.dependsOn jspPrepareTask
            // Generated code is compiled against sourceSets.main.output, so application classes
            // must exist first.
            task.dependsOn 'compileJava'

            // flatMap over the copy task carries its task dependency along with the directory.
            task.getJspSourceDir().set(jspPrepareTask.flatMap { filteredSources })
            task.getJavaOutputDir().set(project.layout.buildDirectory.dir('generated/jsp'))
        }

        def jspJavaCompile = project.tasks.register('compileJspJava', JavaCompile) { task ->
            task.description = 'Compile the Java files generated from JSPs.'
            task.group = 'build'

            task.source jspCompileTask.flatMap { it.getJavaOutputDir() }
            task.classpath = project.files(jspCompileTask.flatMap { it.getJavaOutputDir() }) + project.sourceSets.main.output + project.configurations.jasper
            task.destinationDirectory.set(project.layout.buildDirectory.dir('classes/jsp'))
            task.options.encoding = 'UTF-8'
        }

        def mergeWebXmlTask = project.tasks.register('mergeWebXml', MergeWebXmlTask) { task ->
            task.getMainWebXml().set(project.file('src/main/webapp/WEB-INF/web.xml'))
            // This path lies inside compileJsp's javaOutputDir, which is why the task depends on
            // compileJsp.
            task.getFragmentWebXml().set(project.layout.buildDirectory.file('generated/jsp/web_fragment.xml'))
            task.getMergedWebXml().set(project.layout.buildDirectory.file('generated/war/web.xml'))
            task.dependsOn(jspCompileTask)
        }

        project.afterEvaluate { evaluatedProject ->
            WarwickExtension warwickExt = project.extensions.warwick
            def tomcatVersion = warwickExt.tomcatVersion

            // Groovy truth rejects both null and an empty string here.
            if (!tomcatVersion) {
                throw new IllegalStateException("The 'warwick.tomcatVersion' property must be set")
            }

            project.tasks.named('war', War).configure { warTask ->
                if (warwickExt.isDevBuild.get()) {
                    project.logger.info('In dev build mode, not including JSPs in WAR')
                } else {
                    warTask.dependsOn mergeWebXmlTask
                    // Assigned in doFirst so the merged file is used only once mergeWebXml has
                    // actually run.
                    warTask.doFirst {
                        warTask.webXml = mergeWebXmlTask.get().mergedWebXml.get().asFile
                    }
                    // The merged web.xml comes first; the webapp's own WEB-INF/web.xml is dropped.
                    warTask.duplicatesStrategy = 'EXCLUDE'
                    // The compiled JSP classes sit beside the application classes in
                    // WEB-INF/classes.
                    warTask.from (jspJavaCompile.flatMap { it.destinationDirectory }) {
                        into 'WEB-INF/classes'
                    }
                }
            }

            if (warwickExt.isDevBuild.get()) {
                project.logger.info("In dev build mode, not adding Jasper dependencies")
                jasperConfig.description = "DISABLED because isDevBuild is true."

                // The task stays registered in dev builds; it fails only if something actually
                // runs it.
                jspCompileTask.get().doFirst {
                    throw new IllegalStateException("JSP compilation is not supported in dev builds. Please set 'warwick.isDevBuild' to false to enable JSP compilation.")
                }
            } else {
                jasperConfig.description = "Dependencies for the Jasper JSP compiler. Using Tomcat version ${ tomcatVersion }."

                // Every artifact uses the same version; for a version V this resolves, for
                // example, org.apache.tomcat:tomcat-jasper:V.
                evaluatedProject.dependencies {
                    jasper "org.apache.tomcat:tomcat-catalina-ant:${ warwickExt.tomcatVersion }"
                    jasper "org.apache.tomcat:tomcat-catalina:${ warwickExt.tomcatVersion }"
                    jasper "org.apache.tomcat:tomcat-el-api:${ warwickExt.tomcatVersion }"
                    jasper "org.apache.tomcat:tomcat-jasper:${ warwickExt.tomcatVersion }"
                }
            }
        }
    }

}
