/*
 * Copies the Cucumber feature files into build/cucumber/features and replaces @token@ placeholders
 * with values from a properties file. The file is chosen by the server.environment system
 * property, which defaults to test.
 */
package uk.ac.calvozo.gradle.cucumber

import org.apache.tools.ant.filters.ReplaceTokens
import org.gradle.api.tasks.Copy

class CucumberReplaceTokensTask extends Copy {

	CucumberReplaceTokensTask() {
		// Declaring the tokens file as an input makes the copy run again when its values change,
		// not only when the features change.
		inputs.file("src/integration-test/cucumber/tokens-${System.getProperty("server.environment", "test")}.properties")
		from('src/integration-test/cucumber/features')
		into('build/cucumber/features')
	}

	@Override protected void copy() {
		Properties props = new Properties()
		new File(project.projectDir, "src/integration-test/cucumber/tokens-${System.getProperty("server.environment", "test")}.properties").withInputStream { props.load(it) }
		// The properties are read and the filter is added only when the task runs, just before the
		// copy.
		filter(tokens: props, ReplaceTokens)
		super.copy()
	}

}
