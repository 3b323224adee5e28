package onyx.framework.media.jai;

import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the rendering hints of named caches, one set per name, so that the operations of one purpose
 * (loading, scaling) share them. The JAI replacement keeps each result in its RenderedOp until it is disposed,
 * so a hint names its cache and asks for quality rendering.
 */
public class CacheManager
{
	/** Hint whose value is the name of the cache */
	private static final RenderingHints.Key KEY_CACHE_NAME = new RenderingHints.Key(1)
	{
		public boolean isCompatibleValue(Object value)
		{
			return value instanceof String;
		}
	};

	private static final Map<String, RenderingHints> hints = new HashMap<String, RenderingHints>();

	/**
	 * @return the hints of the cache of that name
	 */
	public static synchronized RenderingHints getCacheHint(String cacheName)
	{
		RenderingHints cacheHints = hints.get(cacheName);
		if (cacheHints == null)
		{
			cacheHints = new RenderingHints(KEY_CACHE_NAME, cacheName);
			cacheHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			hints.put(cacheName, cacheHints);
		}
		return cacheHints;
	}
}
