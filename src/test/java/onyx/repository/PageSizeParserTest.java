/*
 * These tests check that PageSizeParser saves a PageSize into a NamedNode and loads it back, and
 * how load reads access, type and boundary text that save would not write. saved catches the one
 * child node that save creates under a parent, and keyOf finds an attribute's name by its value,
 * so the tests do not depend on the attribute names save uses. load is then called on that node,
 * often after one attribute has been overwritten.
 */
package onyx.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import onyx.framework.repository.NamedNode;
import onyx.printer.PageSize;
import onyx.printer.PageSize.PageAccess;
import onyx.printer.PageType;

import org.junit.Test;

public class PageSizeParserTest
{
	private static NamedNode saved(PageSize pageSize)
	{
		List<NamedNode> children = new ArrayList<NamedNode>();
		// The anonymous parent records each child made through createNamedNode, which is how the
		// node that save created is caught.
		NamedNode parent = new NamedNode("sizes")
		{
			@Override
			public NamedNode createNamedNode(String name)
			{
				NamedNode child = super.createNamedNode(name);
				children.add(child);
				return child;
			}
		};
		PageSizeParser.save(pageSize, parent);
		// save must create exactly one child for one page size.
		assertEquals(1, children.size());
		return children.get(0);
	}

	/** the attribute name under which save wrote the value */
	private static String keyOf(NamedNode node, String value)
	{
		// Finds the key whose value equals the one given, and fails with an AssertionError naming
		// that value when there is none.
		for (Map.Entry<String, String> entry : node.getAttributes().entrySet())
			if (entry.getValue().equals(value))
				return entry.getKey();
		throw new AssertionError(value);
	}

	@Test
	public void savedPageSizeLoadsBackTheSame()
	{
		// A boundary keeps its text as written, and its number is derived from that text: "5"
		// stays 5, "0.5in" gives 13 and "1cm" gives 10.
		PageSize a4 = new PageSize("A4", "210", "297", -1, PageType.SHEET, PageAccess.AUTO, 3, "5", "0", "0.5in",
				"1cm");
		NamedNode node = saved(a4);
		PageSize loaded = PageSizeParser.load(node);

		assertEquals("A4", loaded.getName());
		assertEquals(a4.getPaperSize(), loaded.getPaperSize());
		assertEquals(PageType.SHEET, loaded.getType());
		assertEquals(PageAccess.AUTO, loaded.getAccess());
		assertEquals(3, loaded.getAutoNumber());
		assertEquals(5, loaded.getLeftInkBoundary());
		assertEquals(0, loaded.getTopInkBoundary());
		assertEquals("0.5in", loaded.getRealRightInkBoundary());
		assertEquals(13, loaded.getRightInkBoundary());
		assertEquals(10, loaded.getBottomInkBoundary());
	}

	@Test
	public void accessTypeAndBoundaryBranches()
	{
		NamedNode node = saved(new PageSize("Roll", "24in", "36in", -1, PageType.INFINITE_ROLL, PageAccess.AUTO, 7,
				null, null, null, null));
		// The width keeps its unit text, "24in".
		assertEquals("24in", PageSizeParser.load(node).getRealWidth());
		// a zero boundary writes no attribute: width, height, access and type only
		assertEquals(4, node.getAttributes().size());
		assertEquals(PageType.INFINITE_ROLL, PageSizeParser.load(node).getType());

		// Access is saved as its text followed by the auto number, so AUTO with 7 is written as
		// AUTO's text and then "7".
		String access = keyOf(node, PageAccess.AUTO.toString() + 7);
		// Without a trailing number the access still loads as AUTO, with auto number 0.
		node.setAttribute(access, PageAccess.AUTO.toString());
		assertEquals(PageAccess.AUTO, PageSizeParser.load(node).getAccess());
		assertEquals(0, PageSizeParser.load(node).getAutoNumber());
		// Access text is matched regardless of case, so lower-case FIXED loads as FIXED.
		node.setAttribute(access, PageAccess.FIXED.toString().toLowerCase());
		assertEquals(PageAccess.FIXED, PageSizeParser.load(node).getAccess());
		// Access text that names no known access loads as CUSTOM.
		node.setAttribute(access, "Tiled");
		assertEquals(PageAccess.CUSTOM, PageSizeParser.load(node).getAccess());

		// Type text that names no known type, here "Plate", loads as ROLL.
		node.setAttribute(keyOf(node, PageType.INFINITE_ROLL.toString()), "Plate");
		assertEquals(PageType.ROLL, PageSizeParser.load(node).getType());
	}

	@Test
	public void nodeWithoutAttributesLoadsAsNull()
	{
		NamedNode bare = new NamedNode("Empty");
		// A node with no attributes loads as null. loadDefaultName gives an empty string for such
		// a node, but null for a node saved from a page size.
		assertNull(PageSizeParser.load(bare));
		assertEquals("", PageSizeParser.loadDefaultName(bare));
		assertNull(PageSizeParser.loadDefaultName(saved(new PageSize("B", "1", "1", -1, PageType.ROLL,
				PageAccess.CUSTOM, 0, null, null, null, null))));
	}
}
