/*
 * Renders a message of exactly 12 characters as a POSTNET barcode into an image whose size is
 * given in millimetres at the given resolution. The image is filled with white, then the graphics
 * are scaled so that barcode4j can draw in millimetres, and a POSTNETBean with the given bar
 * heights and width draws the escape-parsed message in black. If the length check fails or
 * generation throws, an error is logged and null is returned.
 */
package onyx.framework.barcode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.framework.utils.ErrorLog;
import onyx.framework.utils.Resolution;

import org.krysalis.barcode4j.impl.postnet.POSTNETBean;
import org.krysalis.barcode4j.output.java2d.Java2DCanvasProvider;

public class PostnetBarcodeCreator {

	private String barCodeString;
	private double barSize = 1.53;
	private Color color;
	private Color backgroundColor;
	
    public BufferedImage createBarcodeImage(Resolution res, Dimension barSize, String msg)
    {
    	// Defaults: a width of 2.1 for bars and gaps, and long and short bars of 20 and 10 mm.
    	return createBarcodeImage(res, barSize, msg, 2.1, 20, 10);
    }
    
	public BufferedImage createBarcodeImage(Resolution res, Dimension barSize, String msg, double barDimension, double barHeight, double shortBarHeight)
	{
		backgroundColor = Color.WHITE;
		color = Color.BLACK;
	    BufferedImage image = new BufferedImage(res.mm2PixelsX(barSize.width), 
	    		res.mm2PixelsY(barSize.height), BufferedImage.TYPE_4BYTE_ABGR);
	    
	    Graphics2D g2 = image.createGraphics();
	    
	    g2.setColor(backgroundColor);
	    g2.fillRect(0, 0, image.getWidth(), image.getHeight());
	    
	    // millimetres to pixels
	    g2.setTransform(AffineTransform.getScaleInstance(res.getResX()/25.4, res.getResY()/25.4));
	    
	    g2.setColor(color);
	    Java2DCanvasProvider canvas = new Java2DCanvasProvider(g2, 0);
	    
        // The length is checked before escapes are parsed, so an escape sequence counts by its raw
        // characters.
        if(msg.length() != 12)
        {
        	ErrorLog.getInstance().logError(ActiveObjectDelegateLoop.decodeText("") + msg + ActiveObjectDelegateLoop.decodeText(""));
        	g2.dispose();
        	return null;
        }
        
		setMessage(msg);
		// barDimension replaces the width that setMessage just computed, so the bean uses the
		// caller's value.
		this.barSize = barDimension;
		        
	    POSTNETBean bean = new POSTNETBean();
    	bean.setQuietZone(0);
        bean.setBarHeight(barHeight);
	    bean.setShortBarHeight(shortBarHeight);
	    bean.setIntercharGapWidth(this.barSize);
	    bean.setModuleWidth(this.barSize);
        
	    try
	    {
		    bean.generateBarcode(canvas, barCodeString);
		    return image;
	    }
	    catch(Exception e)
	    {
	    	ErrorLog.getInstance().logError(ActiveObjectDelegateLoop.decodeText("") + e.getMessage());
	    }
	    finally
	    {
	    	g2.dispose();
	    }
	    
	    return null;
	    
	}

	public void setMessage(String msg)
	{
		barCodeString = EscapeHandler.parseEscapes(msg);
		// For 12 characters, 246 / (10 * 12 + 4) = 1.984, minus .05 gives about 1.934.
		barSize = 246.0 / (10 * barCodeString.length() + 4);
		barSize -= .05;
		
		if(barSize <= 0)
			barSize = .25;
	}
}
