/*
 * Defines an npm task that installs puppeteer and chromedriver without adding them to
 * package.json, declaring their download directories as task outputs.
 */
package uk.ac.calvozo.gradle.integrationtest

import com.moowork.gradle.node.npm.NpmTask

/**
 * Install Headless Chrome (puppeteer and chromedriver) via npm.
 */
class InstallHeadlessChromeTask extends NpmTask {
	InstallHeadlessChromeTask() {
		outputs.dir('node_modules/puppeteer/.local-chromium')
		outputs.dir('node_modules/chromedriver/lib/chromedriver')

		args = ['install', 'puppeteer', 'chromedriver', '--no-save']
	}
}
