/*
 * Runs ensureNpmDependencies on a minimal package.json and lock file, and checks whether npm
 * installed into node_modules.
 */
package uk.ac.calvozo.gradle.gulp

import org.gradle.api.Project
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import uk.ac.calvozo.gradle.example.ExampleRunner

class NpmPluginTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder()

	@Test void ensureNpmDependenciesRunsNpmCi() {
		new File(folder.root, 'package.json').text = '{"name": "example", "version": "1.0.0"}'
		new File(folder.root, 'package-lock.json').text = '{"name": "example", "version": "1.0.0", "lockfileVersion": 3, "requires": true, "packages": {"": {"name": "example", "version": "1.0.0"}}}'
		Project project = ExampleRunner.create(folder.root, [NpmPlugin])
		ExampleRunner.run(project, ['ensureNpmDependencies'])

		// npm ci writes node_modules/.package-lock.json; when SKIP_NPM_CI is set in the
		// environment, the file is expected to be absent instead.
		assert new File(folder.root, 'node_modules/.package-lock.json').exists() == !System.getenv().containsKey('SKIP_NPM_CI')
	}

}
