/*
 * Runs Jasper's JspC Ant task when the task executes, translating the staged JSPs into Java source
 * under build/jasper and writing a web.xml fragment.
 */
package uk.ac.calvozo.gradle.jspcompilation

import org.gradle.api.DefaultTask

class JasperTask extends DefaultTask {
    JasperTask() {
        inputs.files 'build/jsps/WEB-INF'
        outputs.dir 'build/jasper'

        doFirst {
            // Created before JspC runs because the fragment is written here, and MergeWebXMLTask
            // reads it afterwards.
            project.mkdir 'build/webxml'
            ant.taskdef(classname: 'org.apache.jasper.JspC', name: 'jasper',
                classpath: (project.configurations.jasper + project.sourceSets.main.output).asPath)
            ant.jasper(validateXml: 'false', uriroot: 'build/jsps', webXmlFragment: 'build/webxml/generated_web.xml', outputDir: 'build/jasper'
        )
        }
    }
}
