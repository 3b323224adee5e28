/*
 * Checks PostnetBarcodeCreator and EscapeHandler.parseEscapes. A twelve-digit message draws an
 * image of the requested size whose bottom row is partly black. A five-digit message yields null
 * and exactly one SEVERE log record. parseEscapes turns escape sequences into characters and hands
 * back escape-free text unchanged.
 */
package onyx.framework.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.framework.utils.Resolution;

import org.junit.Test;

/**
 * POSTNET barcodes and the escapes of their messages.
 */
public class BarcodeTest
{
	/**
	 * 300 dpi both ways; the expected image size is worked out with this resolution's own
	 * conversion.
	 */
	private static final Resolution RES = new Resolution(300, 300);

	@Test
	public void aTwelveDigitMessageGivesAnImageWithItsBarsDrawn()
	{
		BufferedImage image = new PostnetBarcodeCreator().createBarcodeImage(RES, new Dimension(8000, 1000), "123456789012");

		// The Dimension's sides are converted with mm2PixelsX and mm2PixelsY of the same
		// resolution, so rounding matches the creator's.
		assertEquals(RES.mm2PixelsX(8000), image.getWidth());
		assertEquals(RES.mm2PixelsY(1000), image.getHeight());
		int black = 0;
		for (int x = 0; x < image.getWidth(); x++)
		{
			// In POSTNET every bar, tall or short, stands on the baseline, so the bottom row
			// crosses each bar. Seeing some black pixels but not all shows bars with gaps between
			// them.
			black += image.getRGB(x, image.getHeight() - 1) == Color.BLACK.getRGB() ? 1 : 0;
		}
		assertTrue(black > 0 && black < image.getWidth());
	}

	@Test
	public void aMessageOfAnotherLengthIsLoggedAndGivesNull()
	{
		List<LogRecord> records = new ArrayList<LogRecord>();
		Handler handler = new Handler()
		{
			public void publish(LogRecord record)
			{
				records.add(record);
			}

			public void flush()
			{
			}

			public void close()
			{
			}
		};
		// Attached to the onyx logger, so records from its child loggers reach it through parent
		// handlers.
		Logger.getLogger("onyx").addHandler(handler);
		try
		{
			assertNull(new PostnetBarcodeCreator().createBarcodeImage(RES, new Dimension(8000, 1000), "12345"));
		}
		finally
		{
			// Removed in finally, so the handler doesn't collect records from later tests.
			Logger.getLogger("onyx").removeHandler(handler);
		}
		// the message's text around the digits is hidden
		assertEquals(1, records.size());
		// Exactly one SEVERE record, so the failure is logged once.
		assertEquals(Level.SEVERE, records.get(0).getLevel());
		assertEquals(ActiveObjectDelegateLoop.decodeText("") + "12345" + ActiveObjectDelegateLoop.decodeText(""), records.get(0).getMessage());
	}

	@Test
	public void escapesBecomeCharacters()
	{
		assertEquals("A\tB\u00e9C\\\u001dA", EscapeHandler.parseEscapes("\\x41\\tB\\u00e9C\\\\\\gs\\d065"));
		// too few digits, or digits outside the radix, give '?'
		assertEquals("??", EscapeHandler.parseEscapes("\\o789\\x4"));
		String plain = "123456789012";
		// assertSame checks that text with no escapes comes back as the very same instance.
		assertSame(plain, EscapeHandler.parseEscapes(plain));
	}
}
