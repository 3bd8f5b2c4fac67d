/*
 * Checks the web.xml merge task's two refusals, on a project with no plugins and the task
 * registered by hand.
 */
package uk.ac.calvozo.gradle.jspcompilation

import static groovy.test.GroovyAssert.shouldFail

import org.gradle.api.Project
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import uk.ac.calvozo.gradle.example.ExampleRunner

class MergeWebXmlTaskTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder()

	/**
	 * Writes the main file only when text is given, so null leaves it missing; then runs the task
	 * and returns the IllegalStateException's message.
	 */
	String mergeError(String mainText) {
		Project project = ExampleRunner.create(folder.root, [])
		def main = new File(folder.root, 'web.xml')
		if (mainText != null) {
			main.text = mainText
		}
		new File(folder.root, 'fragment.xml').text = '<servlet/>'
		project.tasks.register('mergeWebXml', MergeWebXmlTask) {
			it.mainWebXml.set(main)
			it.fragmentWebXml.set(new File(folder.root, 'fragment.xml'))
			it.mergedWebXml.set(new File(folder.root, 'out/web.xml'))
		}
		return shouldFail(IllegalStateException) { ExampleRunner.run(project, ['mergeWebXml']) }.message
	}

	@Test void refusesAMissingMainWebXml() {
		assert mergeError(null).startsWith('Main web.xml file does not exist')
	}

	@Test void refusesAMainWebXmlWithoutClosingTag() {
		// A self-closing root element has no separate </web-app> tag.
		assert mergeError('<web-app/>').startsWith('Main web.xml does not contain </web-app> tag')
	}

}
