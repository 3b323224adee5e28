/*
 * Runs WebServer in two ways. First, as a separate JVM on a free port in a temporary folder
 * holding a packed web app, polled over HTTP until a page comes back. Second, in-process on a port
 * already held by a ServerSocket, with System.out captured to check the message it prints.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * WebServer, started in a folder that holds its web app, serves the app's pages; on a taken port it says so.
 */
public class WebServerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void servesThePagesOfTheWebAppInItsFolder() throws Exception
	{
		// the web app packed under the very name that WebServer gives it
		try (JarOutputStream war = new JarOutputStream(new FileOutputStream(new File(folder.getRoot(), ".\\app.war"))))
		{
			// The archive holds the WEB-INF/web.xml that a web application needs, here an empty
			// web-app; index.html is the page fetched later.
			war.putNextEntry(new JarEntry("WEB-INF/web.xml"));
			war.write(("<?xml version=\"1.0\"?>\n<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\""
					+ " \"http://java.sun.com/dtd/web-app_2_3.dtd\">\n<web-app/>\n").getBytes("UTF-8"));
			war.putNextEntry(new JarEntry("index.html"));
			war.write("<h1>served</h1>".getBytes("UTF-8"));
		}
		// freePort gives a port that was free a moment ago; the child process gets it as its only
		// argument.
		int port = freePort();
		// The child uses the same java and class path as the test and runs in the temporary
		// folder, where the archive is. Its output goes to server.log.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "WebServer", String.valueOf(port))
				.directory(folder.getRoot()).redirectErrorStream(true).redirectOutput(folder.newFile("server.log")).start();
		try
		{
			String page = null;
			// Tries up to 150 times with a 200 ms pause after each failed connection, about 30
			// seconds, while the server starts. If it never answers, page stays null and the
			// assert fails.
			for (int i = 0; i < 150 && page == null; i++)
			{
				try (InputStream in = new URL("http://127.0.0.1:" + port + "/index.html").openStream())
				{
					page = new String(in.readAllBytes(), "UTF-8");
				}
				catch (IOException notYet)
				{
					Thread.sleep(200);
				}
			}
			assertEquals("<h1>served</h1>", page);
		}
		finally
		{
			// destroy is followed by waitFor, so the child has exited before the temporary folder
			// is deleted.
			server.destroy();
			server.waitFor();
		}
	}

	@Test
	public void aTakenPortIsReportedAndNothingServed() throws Exception
	{
		// Port 0 lets the OS pick a free port, and this socket holds it for the whole test, so
		// WebServer finds it taken.
		try (ServerSocket taken = new ServerSocket(0))
		{
			PrintStream out = System.out;
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			// Autoflush is on, so the message is in the buffer when it is read.
			System.setOut(new PrintStream(printed, true));
			try
			{
				WebServer.main(new String[] { String.valueOf(taken.getLocalPort()) });
			}
			finally
			{
				// Restored in finally, so a failing main doesn't leave later tests printing into
				// the buffer.
				System.setOut(out);
			}
			// trim drops any line ending printed after the message.
			assertEquals("Port " + taken.getLocalPort() + " is already in use.  HTTP service did not start", printed.toString().trim());
		}
	}

	private static int freePort() throws IOException
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}
}
