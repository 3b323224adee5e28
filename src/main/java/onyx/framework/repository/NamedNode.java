/*
 * Nodes link only downward: addTo appends to the parent's child list, and no node records its
 * parent. Attributes are a string map made on first use.
 */
package onyx.framework.repository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named node of a repository tree, with string attributes and child nodes
 */
public class NamedNode
{
	private final String name;
	/**
	 * Null until the first setAttribute; LinkedHashMap keeps keys in first-insertion order, and
	 * setting a key again keeps its place.
	 */
	private Map<String, String> attributes;
	private final List<NamedNode> children = new ArrayList<NamedNode>();

	/**
	 * @param name the node's name
	 */
	public NamedNode(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * @return the attributes by name, or null when the node has none
	 */
	public Map<String, String> getAttributes()
	{
		// Returns the field itself, so changes made through it change this node.
		return attributes;
	}

	public void setAttribute(String key, String value)
	{
		if (attributes == null)
		{
			attributes = new LinkedHashMap<String, String>();
		}
		attributes.put(key, value);
	}

	/**
	 * Creates a node that is not yet in the tree: addTo puts it there.
	 *
	 * @param name the new node's name
	 * @return the new node
	 */
	public NamedNode createNamedNode(String name)
	{
		// Uses nothing of this node.
		return new NamedNode(name);
	}

	/**
	 * Adds this node as the last child of the parent.
	 */
	public void addTo(NamedNode parent)
	{
		// No duplicate check: adding a node twice lists it twice.
		parent.children.add(this);
	}
}
