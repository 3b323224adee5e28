/*
 * Exercises FileUtils, XMLUtil and ZipUtils against real files in a JUnit temporary folder that is
 * removed after each test. One test writes, copies, lists, searches and deletes a tree of files.
 * The others check the text encoding, the VFS copy, XML loading from four kinds of source with
 * XPath queries, serialisation, and ZipUtils failing as its class is initialised. Where an
 * expected value depends on a string from ActiveObjectDelegateLoop.decodeText, the assertion is
 * built from that same call rather than a literal.
 */
package onyx.framework.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.framework.utils.XMLUtil.XMLParsingException;

import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSystemException;
import org.apache.commons.vfs.Selectors;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * FileUtils, XMLUtil and ZipUtils. Where a result rests on a hidden string, the test asserts what the code
 * computes with it.
 */
public class FilesTest
{
	/**
	 * A small document with one attribute and two mode elements, used as string input, file
	 * content and stream bytes.
	 */
	private static final String XML = "<media name=\"paper\"><mode>draft</mode><mode>fine</mode></media>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void filesAreWrittenCopiedListedFoundAndDeleted() throws Exception
	{
		File root = folder.newFolder("root");
		File sub = new File(root, "sub");
		sub.mkdir();
		File text = new File(root, "a.txt");
		assertTrue(FileUtils.writeString(text, "alpha"));
		// Copies a.txt to sub/b.txt; the next lines cover copies from stream to file, file to VFS
		// and VFS to VFS, each of which must return true.
		assertTrue(FileUtils.write(text, new File(sub, "b.txt")));
		assertTrue(FileUtils.write(new ByteArrayInputStream(XML.getBytes("UTF-8")), new File(root, "c.xml")));
		FileObject vfs = FileUtils.getFileObject(new File(sub, "d.txt"));
		assertTrue(FileUtils.write(text, vfs));
		// e.txt is copied from d.txt while d.txt still holds "alpha", and d.txt is overwritten
		// with "delta" only afterwards, which is why the two reads below differ.
		assertTrue(FileUtils.write(vfs, FileUtils.getFileObject(new File(root, "e.txt"))));
		assertTrue(FileUtils.writeString(vfs, "delta"));

		assertEquals("alpha", FileUtils.readToString(new File(root, "e.txt")));
		assertEquals("delta", FileUtils.readToString(new File(sub, "d.txt")));
		// list gives paths relative to the root with forward slashes, folders included; the set
		// comparison ignores their order.
		assertEquals(new HashSet<String>(Arrays.asList("sub", "sub/b.txt", "sub/d.txt", "a.txt", "c.xml", "e.txt")),
				new HashSet<String>(Arrays.asList(FileUtils.list(root))));
		// f.xml is added so that the filtered listing has a match below a folder, and the ".XML"
		// filter finds the lower-case names, so the match ignores case.
		assertTrue(FileUtils.writeString(new File(sub, "f.xml"), XML));
		// the filter passes the folders, so the files beneath them are found
		assertEquals(new HashSet<String>(Arrays.asList("c.xml", "sub", "sub/f.xml")),
				new HashSet<String>(Arrays.asList(FileUtils.list(root, ".XML"))));
		// findInPath searches the sub-folders and returns the full file, while a name found
		// nowhere gives null.
		assertEquals(new File(sub, "b.txt"), FileUtils.findInPath(root, "b.txt"));
		assertNull(FileUtils.findInPath(root, "missing.txt"));
		// The space becomes an underscore.
		assertEquals("a_b", FileUtils.sanitizeFileNameNoSpaces("a b"));

		File kept = folder.newFolder("kept");
		assertTrue(FileUtils.writeString(new File(kept, "k.txt"), "kept"));
		// Root now holds a symbolic link to kept, a folder that lies outside the tree being
		// deleted.
		Files.createSymbolicLink(new File(root, "link").toPath(), kept.toPath());
		assertTrue(FileUtils.deleteDir(root));
		assertFalse(root.exists());
		// a link is deleted, not the folder it names
		assertTrue(new File(kept, "k.txt").exists());
		// Listing a folder that no longer exists gives null, not an empty array.
		assertNull(FileUtils.list(root));
	}

	@Test
	public void aStringIsWrittenInThePlatformsEncodingThatItIsReadIn() throws Exception
	{
		File file = new File(folder.getRoot(), "u.txt");
		assertTrue(FileUtils.writeString(file, "a\u0101b"));
		assertArrayEquals("a\u0101b".getBytes(Charset.defaultCharset()), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void copyFilesStopsAtItsHiddenBaseEntry() throws Exception
	{
		File from = folder.newFolder("from");
		File to = folder.newFolder("to");
		FileUtils.writeString(new File(to, "a.txt"), "alpha");
		// a folder that does not exist is refused
		assertThrows(FileSystemException.class, () -> FileUtils.copyFiles(FileUtils.getFileObject(from),
				FileUtils.getFileObject(new File(folder.getRoot(), "none")), Selectors.SELECT_ALL, true));
		// the base entry's name is hidden: the empty one names the target folder itself, which cannot be created as a file
		assertThrows(FileSystemException.class, () -> FileUtils.copyFiles(FileUtils.getFileObject(from),
				FileUtils.getFileObject(to), Selectors.SELECT_ALL, true));
		// Neither failed copy changes the source folder, which stays empty.
		assertEquals(0, from.list().length);
	}

	@Test
	public void xmlLoadsFromEachSourceAndAnswersXPath() throws Exception
	{
		File file = folder.newFile("media.xml");
		FileUtils.writeString(file, XML);
		// The same document is loaded from a string, a File, an InputStream and a VFS FileObject,
		// and each result must answer the same queries.
		for (Document doc : new Document[] { XMLUtil.loadXML(XML), XMLUtil.loadXML(file),
				XMLUtil.loadXML(new ByteArrayInputStream(XML.getBytes("UTF-8"))), XMLUtil.loadXML(FileUtils.getFileObject(file)) })
		{
			assertEquals("paper", XMLUtil.getAttributeValue(doc, "/media/@name"));
			// Where the path matches two elements, getNodeContent gives the text of the first.
			assertEquals("draft", XMLUtil.getNodeContent(doc, "/media/mode"));
			assertEquals(2, XMLUtil.getNodes(doc, "//mode").getLength());
			// A malformed XPath expression gives null instead of throwing.
			assertNull(XMLUtil.getNodes(doc, "//mode["));
		}
		// A missing file gives null, whereas malformed content throws XMLParsingException, as the
		// next test shows.
		assertNull(XMLUtil.loadXML(new File(folder.getRoot(), "missing.xml")));
		// characters 161 to 255 are written as their numbers between hidden marks
		assertEquals("a" + ActiveObjectDelegateLoop.decodeText("") + 233 + ActiveObjectDelegateLoop.decodeText("") + "b",
				XMLUtil.sanitizeXMLString("a\u00e9b"));
	}

	@Test
	public void badDocumentsAndHiddenSchemaAttributesThrow() throws Exception
	{
		// An element left unclosed and a document cut short both fail as XMLParsingException.
		assertThrows(XMLParsingException.class, () -> XMLUtil.loadXML("<a><b></a>"));
		assertThrows(XMLParsingException.class, () -> XMLUtil.loadXML(new ByteArrayInputStream("<a>".getBytes("UTF-8"))));
		// the schema attributes' names are hidden strings; the parser refuses the empty name
		assertThrows(XMLParsingException.class, () -> XMLUtil.loadXML("<a/>", new ByteArrayInputStream(new byte[0])));
		// The form taking a document stream, a schema stream and a name fails with
		// IllegalArgumentException, not XMLParsingException.
		assertThrows(IllegalArgumentException.class, () -> XMLUtil.loadXML(new ByteArrayInputStream("<a/>".getBytes("UTF-8")),
				new ByteArrayInputStream(new byte[0]), "a.xml"));
	}

	@Test
	public void documentsAreCreatedAndSerialised() throws Exception
	{
		Document doc = XMLUtil.createXMLDocument();
		doc.appendChild(doc.createElement("media")).appendChild(doc.createElement("mode"));
		// System.out is swapped for a UTF-8 capture because printXML writes there; the finally
		// block puts it back even if printing throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try
		{
			XMLUtil.printXML(doc);
		}
		finally
		{
			System.setOut(out);
		}
		// Line separators are turned into "\n" and the text is trimmed, so the two-space
		// indentation is compared the same way on every platform.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<media>\n  <mode/>\n</media>",
				printed.toString("UTF-8").replace(System.lineSeparator(), "\n").trim());
		// saveXML names its encoding by a hidden string; the serializer refuses the empty one
		assertFalse(XMLUtil.saveXML(doc, new ByteArrayOutputStream(), true));
		// Saving to a File also reports failure with false, and writeXML reports it with null.
		assertFalse(XMLUtil.saveXML(doc, folder.newFile("saved.xml"), false));
		assertNull(XMLUtil.writeXML(doc, true));
	}

	@Test
	public void zipUtilsCannotStartWithoutTheirHiddenArchiveSuffixes() throws Exception
	{
		// TrueZIP refuses the empty suffixes that the hidden strings give, so the class cannot be initialised
		File zip = folder.newFile("a.zip");
		// Catching LinkageError covers both the first failure, ExceptionInInitializerError, and
		// the NoClassDefFoundError that any later use of the class in the same JVM gets.
		LinkageError error = assertThrows(LinkageError.class, () -> ZipUtils.listZipContents(zip));
		if (error instanceof ExceptionInInitializerError)
		{
			// Only the first failure carries the cause, so a NoClassDefFoundError passes without
			// this check.
			assertTrue(error.getCause() instanceof IllegalArgumentException);
		}
	}
}
