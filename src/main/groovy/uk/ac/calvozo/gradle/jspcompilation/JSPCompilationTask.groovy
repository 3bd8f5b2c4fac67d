/*
 * Compiles the Java sources Jasper generated under build/jasper into the main classes directory.
 */
package uk.ac.calvozo.gradle.jspcompilation

import org.gradle.api.tasks.compile.JavaCompile

class JSPCompilationTask extends JavaCompile {
    JSPCompilationTask() {
        source 'build/jasper'
        setClasspath(project.configurations.jasper + project.sourceSets.main.output)
        // singleFile fails the build unless main output has exactly one classes directory.
        setDestinationDir(project.sourceSets.main.output.classesDirs.singleFile)

        // Ignore JSPC warnings
        options.warnings = false
    }
}
