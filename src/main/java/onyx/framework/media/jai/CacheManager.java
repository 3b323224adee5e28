/*
 * Returns null whatever the name, so callers that pass its result as hints, in the way ImageRead
 * takes them, pass none.
 */
package onyx.framework.media.jai;

import java.awt.RenderingHints;

/**
 * Hands out the rendering hints of named caches. The JAI replacement keeps each result in its RenderedOp until
 * it is disposed and reads no hint but JAI.KEY_IMAGE_LAYOUT, so a cache needs no hints.
 */
public class CacheManager
{
	/**
	 * @return the hints of the cache of that name: null, as no cache needs any
	 */
	public static RenderingHints getCacheHint(String cacheName)
	{
		return null;
	}
}
