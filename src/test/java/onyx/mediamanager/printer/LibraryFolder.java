/*
 * Test rule that, before each test, creates a temporary library folder, points the library
 * property at it, loads the printer and makes it active.
 */
package onyx.mediamanager.printer;

import java.io.File;
import java.nio.file.Files;

import onyx.framework.ui.OnyxApp;
import onyx.mediamanager.MediaManagerApp;

import org.junit.rules.ExternalResource;

/**
 * A test's own media library: the shipped one, read for an empty folder that it is saved to, and made the
 * program's active printer
 */
public class LibraryFolder extends ExternalResource
{
	/** The library's folder */
	public File folder;

	/** The library's printer */
	public WorkflowPrinter printer;

	@Override
	protected void before() throws Exception
	{
		folder = Files.createTempDirectory("library").toFile();
		// Set before load(), which reads it.
		OnyxApp.setProperty(WorkflowPrinter.LIBRARY_PROPERTY, folder.getPath());
		printer = WorkflowPrinter.load();
		MediaManagerApp.setActivePrinter(printer);
	}
}
