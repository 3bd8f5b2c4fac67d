/*
 * The example start, playing the Gradle host's part: no Gradle distribution is served here, so
 * Gradle's own ProjectBuilder makes the project. It applies the plugins by class, fires the
 * afterEvaluate hooks, then runs each named task after its dependencies.
 *
 * Usage: ExampleRunner <project folder> <plugin class>[,<plugin class>...] [<extension>.<property>=<value>...] <task>...
 * A setting such as warwick.tomcatVersion=8.5.100 stands for the build script's line setting it.
 */
package uk.ac.calvozo.gradle.example

import javax.tools.ToolProvider

import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.api.internal.file.FileCollectionFactory
import org.gradle.api.internal.tasks.properties.DefaultTaskProperties
import org.gradle.api.internal.tasks.properties.PropertyWalker
import org.gradle.api.tasks.compile.JavaCompile
import org.gradle.internal.file.TreeType
import org.gradle.testfixtures.ProjectBuilder

class ExampleRunner {

	static void main(String[] args) {
		try {
			Project project = create(new File(args[0]), args[1].split(',').collect { Class.forName(it) })
			def (settings, taskNames) = args.drop(2).split { it.contains('=') }
			settings.each {
				def (name, value) = it.split('=', 2)
				def (extension, property) = name.split('\\.', 2)
				project.extensions.getByName(extension)[property] = value
			}
			evaluate(project)
			run(project, taskNames)
		} catch (Throwable failure) {
			failure.printStackTrace()
			System.exit(1)
		}
		// Gradle's build operation threads are not daemons; end the run as Gradle's launcher does
		System.exit(0)
	}

	/** A project on the folder, with the plugins applied, not yet evaluated. */
	static Project create(File projectDir, List<Class> plugins) {
		Project project = ProjectBuilder.builder()
			.withProjectDir(projectDir)
			.withGradleUserHomeDir(new File(System.getProperty('user.home'), '.gradle'))
			.build()
		plugins.each { project.plugins.apply(it) }
		return project
	}

	/** Fires the afterEvaluate hooks, as Gradle does once the build script has run. */
	static void evaluate(Project project) {
		project.projectEvaluationBroadcaster.afterEvaluate(project, project.state)
	}

	static void run(Project project, List<String> taskNames) {
		Set<Task> done = []
		taskNames.each { execute(project.tasks.getByName(it), done) }
	}

	static void execute(Task task, Set<Task> done) {
		if (!done.add(task)) {
			return
		}
		task.taskDependencies.getDependencies(task).each { execute(it, done) }
		if (!task.onlyIf.isSatisfiedBy(task)) {
			println "> Task ${task.path} SKIPPED"
			return
		}
		println "> Task ${task.path}"
		createOutputFolders(task)
		if (task instanceof JavaCompile) {
			compile(task)
		} else {
			task.actions.each { it.execute(task) }
		}
	}

	// Gradle's executer creates the output folders before a task runs; it keeps no history here.
	static void createOutputFolders(Task task) {
		task.outputs.previousOutputFiles = task.project.files()
		def services = task.project.services
		def properties = DefaultTaskProperties.resolve(services.get(PropertyWalker), services.get(FileCollectionFactory), task)
		properties.outputFileProperties.each { spec ->
			File file = spec.outputFile
			(spec.outputType == TreeType.DIRECTORY ? file : file?.parentFile)?.mkdirs()
		}
	}

	// Gradle's compiler worker can't run outside a distribution: the JDK's compiler does its part,
	// on the .java files of the source, as Gradle's does.
	static void compile(JavaCompile task) {
		def sources = task.source.files.findAll { it.name.endsWith('.java') }
		if (sources.empty) {
			return
		}
		def options = ['-d', task.destinationDirectory.get().asFile.path, '-classpath', task.classpath.asPath]
		if (task.options.encoding) {
			options += ['-encoding', task.options.encoding]
		}
		options += task.options.compilerArgs + sources*.path
		if (ToolProvider.systemJavaCompiler.run(null, null, null, options as String[]) != 0) {
			throw new IllegalStateException("Compilation failed for ${task.path}")
		}
	}

}
