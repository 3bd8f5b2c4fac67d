/*
 * Builds the example web app's war with JSP compilation, checking the compiled JSP classes and the
 * merged web.xml, then checks that a dev build leaves the JSPs out, and that an empty Tomcat
 * version is refused.
 */
package uk.ac.calvozo.gradle.jspcompilation

import static groovy.test.GroovyAssert.shouldFail

import java.util.zip.ZipFile

import org.gradle.api.Project
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import uk.ac.calvozo.gradle.example.ExampleRunner

class JSPCompilationPluginTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder()

	Project project

	@Before void copyWebApp() {
		// Build output is excluded, so no earlier build of the example reaches the copied project.
		new AntBuilder().copy(todir: folder.root) { fileset(dir: 'example/webapp', excludes: 'build/**') }
		project = ExampleRunner.create(folder.root, [JSPCompilationPlugin])
		// The default version lacks tomcat-catalina-ant on Maven Central.
		project.warwick.tomcatVersion = '8.5.100'
	}

	@After void clearIsDevBuild() {
		System.clearProperty('isDevBuild')
	}

	/**
	 * Evaluates, builds the war and lists its entries; when a web.xml is present, its text is
	 * appended as the last element, which the merge check reads.
	 */
	List<String> warEntries() {
		ExampleRunner.evaluate(project)
		ExampleRunner.run(project, ['war'])
		def war = new ZipFile(new File(folder.root, 'build/libs/ROOT.war'))
		def entries = war.entries()*.name
		if (entries.contains('WEB-INF/web.xml')) {
			entries << war.getInputStream(war.getEntry('WEB-INF/web.xml')).text
		}
		war.close()
		return entries
	}

	@Test void warHoldsCompiledJspsAndMergedWebXml() {
		def entries = warEntries()
		assert entries.contains('WEB-INF/classes/uk/ac/calvozo/compiled_jsp/WEB_002dINF/jsps/hello_jsp.class')
		assert entries.last().contains('<url-pattern>/WEB-INF/jsps/hello.jsp</url-pattern>')
	}

	@Test void devBuildLeavesJspsOutAndRefusesToCompile() {
		System.setProperty('isDevBuild', 'true')
		// The project is made again because isDevBuild follows the system property when the
		// project is created.
		project = ExampleRunner.create(folder.root, [JSPCompilationPlugin])
		assert !warEntries().any { it.contains('hello_jsp') }

		def error = shouldFail(IllegalStateException) { ExampleRunner.run(project, ['compileJsp']) }
		assert error.message.startsWith('JSP compilation is not supported in dev builds')
	}

	@Test void emptyTomcatVersionIsRefused() {
		project.warwick.tomcatVersion = ''
		def error = shouldFail { ExampleRunner.evaluate(project) }
		// The failure from the afterEvaluate hook arrives wrapped, so the innermost cause carries
		// the message.
		while (error.cause) {
			error = error.cause
		}
		assert error.message == "The 'warwick.tomcatVersion' property must be set"
	}

}
