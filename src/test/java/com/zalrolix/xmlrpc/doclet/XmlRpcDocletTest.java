/*
 * Runs the doclet end to end through javadoc.Javadoc.run, over the sample RemoteApi source or over
 * one-method interfaces written to temporary folders. Each test checks the exit code, the wiki
 * page files written under the -d folder and the messages printed to System.err. System.err is
 * swapped for an in-memory buffer around each test so that those messages can be asserted on and
 * shown when an assertion fails. The -s option is passed where the tests expect missing tags to be
 * rejected.
 */
package com.zalrolix.xmlrpc.doclet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import javadoc.Javadoc;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the doclet as the javadoc stand-in joins it, over the sample API and small sources.
 */
public class XmlRpcDocletTest
{
    private static final String SAMPLE = "src/test/resources/RemoteApi.java";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Collects everything printed to System.err during a test, both compiler diagnostics and
     * doclet errors; assertFails clears it before each of its runs.
     */
    private final ByteArrayOutputStream errors = new ByteArrayOutputStream();
    private PrintStream systemErr;

    @Before
    public void captureErrors()
    {
        // The real stream is kept so that restoreErrors can put it back; without that, output from
        // later tests would land in this test's buffer.
        systemErr = System.err;
        System.setErr(new PrintStream(errors, true));
    }

    @After
    public void restoreErrors()
    {
        System.setErr(systemErr);
    }

    @Test
    public void writesAPagePerDocumentedMethod() throws Exception
    {
        File out = new File(folder.getRoot(), "out");
        // The captured errors are the assertion message, so a failing run shows why; 0 means the
        // doclet's start returned true.
        assertEquals(errors.toString(), 0, run("-d", out.getPath(), "-s", SAMPLE));

        // setBuildNotes (void set...) and deleteBuilds (@internal) get no page.
        String[] pages = out.list();
        // File.list gives no fixed order, so the names are sorted before comparing; each page file
        // is named after its method, with no extension.
        Arrays.sort(pages);
        assertEquals(Arrays.asList("getBuild", "getBuildLog", "getBuildNames", "getLatestBuild", "startBuild"), Arrays.asList(pages));
        // The expected page traces the sample: {@xtype struct<Build>} replaces the type derived
        // from Hashtable, {@link #getLatestBuild} becomes [getLatestBuild], <b>project</b> becomes
        // *project*, and the lower-case tag texts come out capitalised with a full stop.
        assertEquals(String.join("\n",
                "h2. Synopsis",
                "",
                "{noformat}",
                "struct<Build> getBuild(string project, int number)",
                "{noformat}",
                "",
                "h3. Parameters",
                "",
                "|| Parameter || Type || Description ||",
                "| project | string | Name of the project. |",
                "| number | int | The build number. |",
                "",
                "h3. Returns",
                "",
                "struct<Build>: The build's details.",
                "",
                "h3. Faults",
                "",
                "|| Fault Type || Fault Reason ||",
                "| NotFound | If there is no such build. |",
                "",
                "h2. Description",
                "",
                "Returns the details of a build.",
                "",
                "The build is looked up by *project* and number; see [getLatestBuild].",
                "",
                "h2. Access",
                "",
                "Any logged-in user.",
                "",
                "h2. See Also",
                "",
                "* getLatestBuild",
                "",
                ""), read(new File(out, "getBuild")));
    }

    @Test
    public void failsWithoutDestination() throws Exception
    {
        // With no -d, the run must fail with exit code 1 and print the destination error.
        assertEquals(1, run("-s", SAMPLE));
        assertTrue(errors.toString().contains("error: Destination directory required"));
    }

    @Test
    public void strictModeRequiresParamAndReturnTags() throws Exception
    {
        String undocumented = "/** Counts the builds. */ int count(int id);";
        File out = new File(folder.getRoot(), "out");
        // Without -s, the missing tags are tolerated: the parameter row gets "No details." and the
        // page has no Returns section.
        assertEquals(errors.toString(), 0, run("-d", out.getPath(), source(undocumented)));
        String page = read(new File(out, "count"));
        assertTrue(page, page.contains("| id | int | No details. |"));
        assertFalse(page, page.contains("h3. Returns"));

        // assertFails always adds -s, so the same undocumented source now fails, first on the
        // missing @param and then, once that is added, on the missing @return.
        assertFails("No @param tag for 'id'", undocumented);
        assertFails("No @return tag", "/** Counts the builds.\n @param id the id */ int count(int id);");
    }

    @Test
    public void rejectsWhatCannotBeDocumented() throws Exception
    {
        // Each source is otherwise complete, so only one fault triggers each failure: a long
        // parameter, a @throws with a type but no reason, and an inline tag with no handler.
        assertFails("Unsupported type: long", "/** Counts.\n @param id the id\n @return the count */ int count(long id);");
        assertFails("Invalid throws text: 'NotFound'", "/** Counts.\n @return the count\n @throws NotFound */ int count();");
        assertFails("Unrecognised tag: @code", "/** Counts {@code x}.\n @return the count */ int count();");
    }

    private void assertFails(String message, String method) throws Exception
    {
        // Clearing the buffer makes the contains check see only this run's output, not messages
        // from earlier runs in the same test.
        errors.reset();
        // A fresh output folder per call keeps pages from different runs apart.
        assertEquals(1, run("-d", folder.newFolder().getPath(), "-s", source(method)));
        assertTrue(errors.toString(), errors.toString().contains(message));
    }

    private String source(String method) throws Exception
    {
        // Each call gets its own folder, so two sources in one test never overwrite each other;
        // the file is named Api.java to match the public interface that wraps the method.
        File file = new File(folder.newFolder(), "Api.java");
        Files.write(file.toPath(), ("public interface Api\n{\n" + method + "\n}\n").getBytes("UTF-8"));
        return file.getPath();
    }

    private int run(String... options) throws Exception
    {
        // javadoc.Javadoc.run needs "-doclet" and the doclet's class name as its first two
        // arguments, otherwise it prints its usage and returns 1.
        String[] args = new String[options.length + 2];
        args[0] = "-doclet";
        args[1] = XmlRpcDoclet.class.getName();
        System.arraycopy(options, 0, args, 2, options.length);
        return Javadoc.run(args);
    }

    private String read(File file) throws Exception
    {
        // Read as UTF-8, the same encoding source uses to write the inputs.
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
