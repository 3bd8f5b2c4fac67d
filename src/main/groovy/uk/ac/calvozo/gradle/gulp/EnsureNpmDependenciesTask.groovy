package uk.ac.calvozo.gradle.gulp

import com.moowork.gradle.node.npm.NpmTask

class EnsureNpmDependenciesTask extends NpmTask {
	EnsureNpmDependenciesTask() {
		inputs.file('package.json')
		outputs.dir('node_modules')
		args = ['ci']

		onlyIf { !System.getenv().containsKey("SKIP_NPM_CI") }
	}
}
