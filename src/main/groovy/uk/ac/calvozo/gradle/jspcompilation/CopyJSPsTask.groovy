/*
 * Stages the JSP, tag and TLD trees plus web.xml from the webapp's WEB-INF under build/jsps, the
 * root Jasper translates from.
 */
package uk.ac.calvozo.gradle.jspcompilation

import org.gradle.api.tasks.Copy

class CopyJSPsTask extends Copy {
    CopyJSPsTask() {
        from('src/main/webapp/WEB-INF') {
            include 'jsps/**'
            include 'tags/**'
            include 'tld/**'
            include 'web.xml'
        }
        into 'build/jsps/WEB-INF'
    }
}
