/*
 * Splices a JSP-generated web.xml fragment into the main web.xml as plain text and writes the
 * reformatted result. merge checks that the main file exists and has a closing web-app tag,
 * inserts the fragment just before that tag, then reparses the whole text through XmlUtil before
 * writing it.
 */
package uk.ac.calvozo.gradle.jspcompilation

import groovy.xml.XmlUtil
import org.gradle.api.DefaultTask
import org.gradle.api.file.RegularFileProperty
import org.gradle.api.tasks.InputFile
import org.gradle.api.tasks.OutputFile
import org.gradle.api.tasks.TaskAction

public abstract class MergeWebXmlTask extends DefaultTask {

  public MergeWebXmlTask() {
    description = 'Merges the main web.xml with the JSP-generated web.xml fragment.'
    group = 'build'
  }

  @InputFile public abstract RegularFileProperty getMainWebXml()

  @InputFile public abstract RegularFileProperty getFragmentWebXml()

  @OutputFile public abstract RegularFileProperty getMergedWebXml()

  @TaskAction void merge() {
    // getOrNull lets an unset main property reach the explicit error below.
    def mainFile = mainWebXml.getOrNull()?.asFile
    def fragmentFile = fragmentWebXml.get().asFile
    def outputFile = mergedWebXml.get().asFile

    // Create the output folder if it doesn't exist
    outputFile.parentFile.mkdirs()

    // This is true both when the main property is unset and when its file is absent.
    if (!mainFile?.exists()) {
      throw new IllegalStateException("Main web.xml file does not exist: ${mainWebXml.getOrNull()?.asFile?.absolutePath}")
    }

    logger.lifecycle("Merging ${mainFile} and ${fragmentFile} into ${outputFile}")

    // Insert the fragment text just before the closing </web-app> tag of the main file
    def mainText = mainFile.text
    def fragmentText = fragmentFile.text

    if (!mainText.contains('</web-app>')) {
      throw new IllegalStateException("Main web.xml does not contain </web-app> tag: ${mainFile.absolutePath}")
    }

    // Every closing tag gets the fragment and a newline in front of it, so '<x/></web-app>'
    // becomes '<x/>' + fragment + a newline + '</web-app>'.
    def mainXml = mainText.replaceAll('(</web-app>)', fragmentText + '\n$1')

    // serialize parses the spliced text, so the combined document must be well-formed XML; it is
    // written as UTF-8.
    outputFile.withPrintWriter('UTF-8') { writer ->
      writer << XmlUtil.serialize(mainXml)
    }
  }

}
