/*
 * Stand-in for the Node plugin's npm task, which no registry here serves: running it runs this
 * machine's npm with the task's args in the project directory.
 */
package com.moowork.gradle.node.npm

import org.gradle.api.DefaultTask
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.TaskAction

class NpmTask extends DefaultTask {
	@Input
	List<String> args = []

	@TaskAction
	void exec() {
		List<String> command = ['npm'] + args
		project.exec {
			workingDir project.projectDir
			commandLine(command)
		}
	}
}
