/*
 * Holds only a spot colour's name, fixed when the object is built.
 */
package onyx.framework.color.spotcolor;

/** A named spot colour of a media. */
public class SpotDefinition
{
	private final String name;

	public SpotDefinition(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
