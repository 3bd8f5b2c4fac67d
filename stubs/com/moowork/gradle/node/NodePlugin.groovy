/*
 * Stand-in for the Node plugin, which no registry here serves. The plugins only apply it; it
 * does nothing, and the npm tasks run this machine's own npm.
 */
package com.moowork.gradle.node

import org.gradle.api.Plugin
import org.gradle.api.Project

class NodePlugin implements Plugin<Project> {
	@Override
	void apply(Project project) {
	}
}
