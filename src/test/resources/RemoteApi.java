import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A sample XML-RPC API, documented for the doclet.
 */
public interface RemoteApi
{
    /**
     * Returns the latest build of a project.
     *
     * @param project name of the project
     * @return {@xtype struct<Build>} the latest build's details
     * @throws NotFound if the project has no builds
     * @access any logged-in user
     */
    Hashtable getLatestBuild(String project);

    /**
     * Returns the details of a build.
     * <p>The build is looked up by <b>project</b> and number; see {@link #getLatestBuild}.</p>
     *
     * @param project name of the project
     * @param number the build number
     * @return {@xtype struct<Build>} the build's details
     * @throws NotFound if there is no such build
     * @access any logged-in user
     * @see RemoteApi#getLatestBuild(String)
     */
    Hashtable getBuild(String project, int number);

    /**
     * Lists the names of the builds of a project started since a date.
     * <ul>
     *   <li>Builds still running are <i>included</i>.</li>
     *   <li>Deleted builds are not.</li>
     * </ul>
     * A name may hold &lt;, &gt; and &amp;.
     *
     * @param project name of the project
     * @param since the earliest start date
     * @return the names, oldest first
     * @throws NotFound if there is no such project
     * @access any logged-in user
     */
    Vector<String> getBuildNames(String project, Date since);

    /**
     * Returns the log of a build.
     *
     * @param project name of the project
     * @param number the build number
     * @param range the lines to return, or an empty string for all
     * @return the log as UTF-8 bytes
     * @access any logged-in user
     * @see RemoteApi#getBuild(String, int)
     */
    byte[] getBuildLog(String project, int number, Object range);

    /**
     * Starts a build of a project.
     *
     * @param project name of the project
     * @param priority the build's priority, from 0 to 1
     * @param properties the build's properties
     * @return true if the build was queued
     * @access project administrators
     */
    boolean startBuild(String project, double priority, Hashtable properties);

    /**
     * Sets the notes of a build.
     *
     * @param project name of the project
     * @param number the build number
     * @param notes the new notes
     */
    void setBuildNotes(String project, int number, String notes);

    /**
     * Deletes every build of a project.
     *
     * @param project name of the project
     * @return the number of builds deleted
     * @internal for the administrators' scripts only
     */
    int deleteBuilds(String project);
}
