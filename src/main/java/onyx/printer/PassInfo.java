/*
 * Holds one pass's id and an int value whose bits from 24 up carry flags. Each flag test masks
 * value with one constant. setValue replaces inks and flags together, so callers keeping the flags
 * must OR them back in.
 */
package onyx.printer;

/**
 * One print pass (a layer) of a media: its id and a value whose low bits are the inks it prints and
 * whose high bits are its flags
 */
public class PassInfo
{
	/**
	 * The flags sit at bits 24, 25 and 26, above the low 24 bits. A value of 0x3000005 is flipped
	 * and filled but not cleared.
	 */
	public static final int FLIPPED = 0x1000000;
	public static final int FILLED = 0x2000000;
	public static final int CLEARED = 0x4000000;

	private int value;
	private String id;

	/**
	 * @param name the name of the pass
	 * @param value the inks and flags
	 * @param id the id of the pass, the layer name the user sees
	 */
	public PassInfo(String name, int value, String id)
	{
		this.value = value;
		this.id = id;
	}

	public String getID()
	{
		return id;
	}

	public void setID(String id)
	{
		this.id = id;
	}

	public int getValue()
	{
		return value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}

	/**
	 * @return true when the pass is printed mirrored
	 */
	public boolean isFlipped()
	{
		return (value & FLIPPED) != 0;
	}

	/**
	 * @return true when the pass clears what is under it
	 */
	public boolean isCleared()
	{
		return (value & CLEARED) != 0;
	}

	/**
	 * @return true when the pass is filled
	 */
	public boolean isFilled()
	{
		return (value & FILLED) != 0;
	}
}
