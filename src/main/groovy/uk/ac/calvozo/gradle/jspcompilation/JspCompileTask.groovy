/*
 * Gradle task that compiles every .jsp under a source directory into Java sources with Jasper's
 * JspC, run through Ant, and also writes a web.xml fragment under the build directory.
 */
package uk.ac.calvozo.gradle.jspcompilation

import org.gradle.api.DefaultTask
import org.gradle.api.file.DirectoryProperty
import org.gradle.api.tasks.InputDirectory
import org.gradle.api.tasks.OutputDirectory
import org.gradle.api.tasks.PathSensitive
import org.gradle.api.tasks.PathSensitivity
import org.gradle.api.tasks.TaskAction

/**
 * Compiles JSPs into Java source files using Jasper's JspC.
 */
abstract class JspCompileTask extends DefaultTask {
	JspCompileTask() {
		description = 'Compiles JSP files to Java source files.'
		group = 'build'
	}

	@InputDirectory
	@PathSensitive(PathSensitivity.RELATIVE)
	abstract DirectoryProperty getJspSourceDir()

	@OutputDirectory
	abstract DirectoryProperty getJavaOutputDir()

	@TaskAction
	void compile() {
		def outputDir = getJavaOutputDir().get().asFile
		def sourceDir = getJspSourceDir().get().asFile
		def webXmlFragment = project.layout.buildDirectory.file("generated/jsp/web_fragment.xml")
		// Creates generated/jsp so the fragment path given to JspC has an existing parent
		// directory.
		webXmlFragment.get().asFile.parentFile.mkdirs()

		// Wiping the output first stops sources from deleted JSPs surviving into later builds.
		if (outputDir.exists()) {
			outputDir.deleteDir()
		}
		outputDir.mkdirs()

		def jspFiles = getJspSourceDir().asFileTree.matching {
			include "**/*.jsp"
		}

		// Combines the jasper configuration with the compiled main classes, so JspC can be loaded
		// and JSPs can reference project classes.
		def classpath = (project.configurations.jasper + project.sourceSets.main.output).asPath

		logger.info("Compiling ${jspFiles.size()} JSPs from ${sourceDir} to ${outputDir} (classpath: ${classpath})")
		// Registers JspC as an Ant task named jasper so the next call can invoke it.
		ant.taskdef(
			classname: "org.apache.jasper.JspC",
			name: "jasper",
			classpath: classpath
		)
		// JspC takes the JSPs as one comma-separated string of absolute paths.
		ant.jasper(
			validateXml: false,
			'package': 'uk.ac.calvozo.compiled_jsp',
			uriroot: sourceDir.absolutePath,
			jspFiles: jspFiles.files.collect({it.absolutePath}).join(','),
			outputDir: outputDir.absolutePath,
			webXmlFragment: webXmlFragment.get().asFile.absolutePath
		)
		logger.lifecycle("Successfully compiled JSPs to ${outputDir}")
	}
}
