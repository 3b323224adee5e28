package onyx.framework.utils;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.Point2D;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;

/**
 * Specify a printer/document resolution.
 * <p/>
 * A resolution holds a print, a process and an engine resolution, each with
 * an x and a y value in dots per inch.
 */

public class Resolution implements Cloneable {

    private double printX;
    private double printY;
    private double processX;
    private double processY;
    private double engineX;
    private double engineY;
    private String displayName;
    private String processDisplayName;
    private String engineDisplayName;
    private String aliasName;

    public static final double IN_TO_HMM_CONV = (10.0 * 254.0);

    // (none without a display, so that the class still loads there)
    private static final Resolution screenRes = GraphicsEnvironment.isHeadless() ? null
            : new Resolution(Toolkit.getDefaultToolkit().getScreenResolution(), Toolkit.getDefaultToolkit().getScreenResolution());
    // Default image resolution.
    private static final Resolution imageRes = new Resolution(300.0, 300.0);

    public static Resolution getScreenResolution() {
        return screenRes;
    }

    public static Resolution getImageResolution() {
        return imageRes;
    }

    public static Resolution getResolutionForPersistor() {
        return new Resolution();
    }

    private Resolution() {
    }

    /**
     * Same resolution for print, process and engine.
     *
     * @param aResX the horizontal resolution
     * @param aResY the vertical resolution
     */
    public Resolution(double aResX, double aResY) {
        printX = processX = engineX = aResX;
        printY = processY = engineY = aResY;
        if (aResX == aResY)
            displayName = String.valueOf(aResX);
        else
            displayName = String.valueOf(aResX) + 'x' + String.valueOf(aResY);
        processDisplayName = engineDisplayName = displayName;
    }

    /**
     * @param name the name to use for all display names
     */
    public Resolution(String name, double resX, double resY) {
        this(resX, resY);
        displayName = name;
        processDisplayName = engineDisplayName = displayName;
    }

    public Resolution(String name, double resX, double resY, double processResX, double processResY) {
        this(resX, resY);
        processX = processResX;
        processY = processResY;
        displayName = name;
        if (processResX == processResY)
            processDisplayName = simpleDoubleString(processResX);
        else
            processDisplayName = simpleDoubleString(processResX) + 'x' + simpleDoubleString(processResY);
        if (engineX == engineY)
            engineDisplayName = simpleDoubleString(engineX);
        else
            engineDisplayName = simpleDoubleString(engineX) + 'x' + simpleDoubleString(engineY);
    }


    public Resolution(Resolution r) {
        copyFrom(r);
    }

    // return separate x and y values; a single value is used for both.
    private static Point2D.Double parseResString(String temp) {
        int atIndex = temp.indexOf(ActiveObjectDelegateLoop.decodeText(""));
        if (atIndex == -1)
            atIndex = temp.indexOf(ActiveObjectDelegateLoop.decodeText(""));

        Point2D.Double res = new Point2D.Double();

        if (atIndex == -1) {
            // single value only. both x and y.
            res.x = res.y = Double.valueOf(temp);
        } else {
            res.x = Double.valueOf(temp.substring(0, atIndex)).doubleValue();
            res.y = Double.valueOf(temp.substring(atIndex + 1)).doubleValue();
        }
        return res;
    }


    public Resolution(String nrstr) {

        displayName = nrstr; // keep our copy of the entire string.
        boolean hasProcessRes = false;
        // ignore anything after the first separator
        String temp = nrstr;
        int dotIndex = temp.indexOf(ActiveObjectDelegateLoop.decodeText("."));
        if (dotIndex >= 0)
            temp = temp.substring(0, dotIndex);


        // an optional leading part gives the process resolution
        int atIndex = temp.indexOf(ActiveObjectDelegateLoop.decodeText(""));

        if (atIndex >= 0) {
            String processPart = temp.substring(0, atIndex);
            processDisplayName = processPart;

            Point2D.Double res = parseResString(processPart);
            // save the values,
            processX = res.x;
            processY = res.y;

            // continue with the rest of the string.
            temp = temp.substring(atIndex + 1);
            hasProcessRes = true;
        }

        // if it contains a '$', we have print and engine resolutions.
        atIndex = temp.indexOf(ActiveObjectDelegateLoop.decodeText("$"));

        if (atIndex >= 0) {
            Point2D.Double res = parseResString(temp.substring(0, atIndex));
            printX = res.x;
            printY = res.y;
            temp = temp.substring(atIndex + 1);
            res = parseResString(temp);
            engineX = res.x;
            engineY = res.y;
        } else {

            // print and engine resolutions are the same
            Point2D.Double res = parseResString(temp);
            // save the values,
            printX = engineX = res.x;
            printY = engineY = res.y;
        }

        if (engineX == engineY)
            engineDisplayName = simpleDoubleString(engineX);
        else
            engineDisplayName = simpleDoubleString(engineX) + 'x' + simpleDoubleString(engineY);


        if (!hasProcessRes) {
            // no process resolution specified; use print resolution
            processX = printX;
            processY = printY;
            if (processX == processY)
                processDisplayName = simpleDoubleString(processX);
            else
                processDisplayName = simpleDoubleString(processX) + 'x' + simpleDoubleString(processY);
        }
    }

    private static String simpleDoubleString(double value) {
        // this would return 300.0
        // we just want 300
        return String.valueOf(Math.round(value));
    }


    public String getName() {
        return displayName;
    }

    /**
     * Get the process resolution name.
     */

    public String getProcessName() {

        return processDisplayName;
    }


    /**
     * Get the engine resolution name.
     */
    public String getEngineResName() {
        return engineDisplayName;
    }

    /**
     * Get the print x resolution. This may be a virtual value
     */
    public double getResX() {
        return printX;
    }

    /**
     * Get the print y resolution. This may be a virtual value
     */
    public double getResY() {
        return printY;
    }

    /**
     * Get the process x resolution. This may be a virtual value.
     */
    public double getProcessResX() {
        return processX;
    }

    /**
     * Get the process y resolution. This may be a virtual value
     */
    public double getProcessResY() {
        return processY;
    }

    /**
     * Get the x resolution to pass to the engine. This will not be a
     * virtual value, but a real value.
     */
    public double getEngineResX() {
        return engineX;
    }

    /**
     * Get the y resolution to pass to the engine. This will not be a
     * virtual value, but a real value.
     */
    public double getEngineResY() {
        return engineY;
    }

    /**
     * Get the x resolution scaled by the given amount.
     */
    public double getResX(double scale) {
        return printX * scale;
    }

    /**
     * Get the y resolution scaled by the given amount.
     */
    public double getResY(double scale) {
        return printY * scale;
    }

    /**
     * Get the height of a scanline in Hmm.
     */
    public int getScanlineHeight() {
        return pixels2mmY(1);
    }

    public boolean isVirtualRes() {
        return (displayName.contains(ActiveObjectDelegateLoop.decodeText("")) || displayName.contains(ActiveObjectDelegateLoop.decodeText("$")));
    }

    /**
     * Converts inches to pixels (using the X resolution)
     */
    public int inches2PixelsX(double inches) {
        if (inches == 0) return (0);
        return (int) Math.round(printX * inches);
    }

    /**
     * Converts inches to pixels (using the Y resolution)
     */
    public int inches2PixelsY(double inches) {
        if (inches == 0) return (0);
        return (int) Math.round(printY * inches);
    }

    /**
     * Converts pixels to inches (using the x resolution)
     */
    public double pixels2InchesX(int pixels) {
        if (pixels == 0) return (0);
        return pixels / (printX == 0 ? 1 : printX);
    }

    /**
     * Returns the simplified resolution name.
     */
    public String toString() {
        return simplifyResString(getName());
    }

    /**
     * Converts pixels to inches (using the y resolution)
     */
    public double pixels2InchesY(int pixels) {
        if (pixels == 0) return (0);
        return pixels / (printY == 0 ? 1 : printY);
    }


    /**
     * Converts a number of pixels to Hmm (using the x resolution)
     */
    public int pixels2mmX(int pixels) {
        if (pixels == 0) return (0);
        return (int) Math.round(pixels * IN_TO_HMM_CONV / (printX == 0 ? 1 : printX));
    }


    /**
     * Converts a number of pixels to Hmm (using the Y resolution)
     */
    public int pixels2mmY(int pixels) {
        if (pixels == 0) return (0);
        return (int) Math.round(pixels * IN_TO_HMM_CONV / (printY == 0 ? 1 : printY));
    }


    /**
     * Converts from Hmm to pixels (using the x resolution).
     * A non-zero value gives at least one pixel.
     */
    public int mm2PixelsX(int mm) {
        if (mm == 0) return (0);
        return Math.max(1, (int) Math.round(mm * printX / IN_TO_HMM_CONV));
    }


    /**
     * Converts from Hmm to pixels (using the y resolution).
     * A non-zero value gives at least one pixel.
     */
    public int mm2PixelsY(int mm) {
        if (mm == 0) return (0);
        return Math.max(1, (int) Math.round(mm * printY / IN_TO_HMM_CONV));
    }

    /**
     * Converts a Point in Hmm to pixels.
     */
    public Point mm2Pixels(Point point) {

        return new Point(mm2PixelsX(point.x), mm2PixelsY(point.y));
    }

    /**
     * Converts a Point in pixels to Hmm.
     */
    public Point pixels2Hmm(Point point) {

        return new Point(pixels2mmX(point.x), pixels2mmY(point.y));
    }

    /**
     * Converts a dimension in Hmm to pixels.  Return a Dimension indicating
     * the number of pixels drawn in each direction when using this resolution.
     */
    public Dimension mm2Pixels(Dimension dimension) {
        int width = mm2PixelsX(dimension.width);
        int height = mm2PixelsY(dimension.height);


        return new Dimension(width, height);
    }

    /**
     * Converts a dimension in pixels to Hmm.
     */
    public Dimension pixels2mm(Dimension dimension) {
        int width = pixels2mmX(dimension.width);
        int height = pixels2mmY(dimension.height);


        return new Dimension(width, height);
    }

    /**
     * Converts a Rectangle measured in Hmm into an equivalent rectangle in pixels.
     *
     * @param mmRect Rectangle measured in Hmm
     * @return Rectangle in pixels resulting from the conversion of the param.
     */
    public Rectangle mm2Pixels(Rectangle mmRect) {
        Rectangle result = new Rectangle();
        result.x = mm2PixelsX(mmRect.x);
        result.y = mm2PixelsY(mmRect.y);
        result.width = mm2PixelsX(mmRect.width);
        result.height = mm2PixelsY(mmRect.height);
        return result;
    }

    /**
     * Converts a Rectangle measured in pixels into an equivalent rectangle in Hmm.
     *
     * @param pixelRect Rectangle measured in pixels
     * @return Rectangle in Hmm resulting from the conversion of the param.
     */
    public Rectangle pixels2mm(Rectangle pixelRect) {
        Rectangle result = new Rectangle();
        result.x = pixels2mmX(pixelRect.x);
        result.y = pixels2mmY(pixelRect.y);
        result.width = pixels2mmX(pixelRect.width);
        result.height = pixels2mmY(pixelRect.height);
        return result;
    }


    /**
     * Moves the specified point up or down towards a pixel boundary and keeps
     * it within the given bounds.
     */
    public Point adjustToPixelBoundaries(Point point, Rectangle bounds) {
        int onePixelX = pixels2mmX(1);
        int onePixelY = pixels2mmY(1);
        int diffX = point.x % onePixelX;
        int diffY = point.y % onePixelY;

        int newX;
        int newY;
        if (diffX > (onePixelX / 2.0)) {
            newX = point.x + (onePixelX - diffX);
        } else {
            newX = point.x - diffX;
        }
        if (diffY > (onePixelY / 2.0)) {
            newY = point.y + (onePixelY - diffY);
        } else {
            newY = point.y - diffY;
        }

        while (newX < bounds.x) newX += onePixelX;
        while (newY < bounds.y) newY += onePixelY;
        while (newX > bounds.x + bounds.width) newX -= onePixelX;
        while (newY > bounds.y + bounds.height) newY -= onePixelY;
        return new Point(newX, newY);
    }

    public Resolution getScaledInstance(double scaleX, double scaleY) {
        if (Double.compare(scaleX, 1) == 0 &&
                Double.compare(scaleY, 1) == 0)
            return this;
        return new Resolution(printX * scaleX, printY * scaleY);
    }

    /*!
     * Scales the Resolution by some factor
     * @param res The Resolution object to scale
     * @param xScale The Scaling factor for x
     * @param yScale The Scaling factor for y
     * @return The rescaled Resolution object
     */
    public static Resolution getResolutionScale(Resolution res, double xScale, double yScale) {
        return new Resolution(res.getResX() * xScale,
                              res.getResY() * yScale);
    }

    /*!
     * Transforms an mm rectangle to pixel coordinate system rectangle
     * @param res The resolution object
     * @param rect The mm rectangle to transform
     * @return The new rectangle from the mm 2 pixel transform
     */
    public static Rectangle getmm2pixelRectangle(Resolution res, Rectangle rect) {
        Rectangle result = new Rectangle();
        result.x = res.mm2PixelsX(rect.x);
        result.y = res.mm2PixelsY(rect.y);
        result.width = res.mm2PixelsX(rect.width);
        result.height = res.mm2PixelsY(rect.height);
        return result;
    }

    public static long[] getRational(double aDeltaX, double aDeltaY) {
        return new long[]{(long) aDeltaX, 1L};
    }


    /**
     * Copy the given Resolution's fields into this Resolution
     */
    protected void copyFrom(Resolution aContent) {
        // Do nothing if arg is null
        if (aContent == null)
            return;
        displayName = aContent.displayName;
        printX = aContent.printX;
        processX = aContent.processX;
        printY = aContent.printY;
        processY = aContent.processY;
        engineX = aContent.engineX;
        engineY = aContent.engineY;
        processDisplayName = aContent.processDisplayName;
        engineDisplayName = aContent.engineDisplayName;
        aliasName = aContent.aliasName;
    }

    /**
     * Override clone() to be able to call copyFrom().		 <p>
     */
    public Resolution clone() {
        try {
            Resolution result = (Resolution) super.clone();
            result.copyFrom(this);
            return result;
        } catch (CloneNotSupportedException ex) {
            throw new InternalError();
            // Should not be thrown here
        }
    }

    /**
     * Two Resolutions are equal if all their fields are equal, including alias. <p>
     */
    public boolean equals(Object aObject) {
        return equals(aObject, true);
    }

    /**
     * Two Resolutions are equal if all their fields are equal; the alias is
     * only compared when useAlias is set.     <p>
     */
    public boolean equals(Object aObject, boolean useAlias) {
        if (aObject == this)
            return true;
        if (!(aObject instanceof Resolution))
            return false;
        Resolution other = (Resolution) aObject;
        if (!(printX == other.printX && printY == other.printY &&
                processX == other.processX && processY == other.processY &&
                engineX == other.engineX && engineY == other.engineY))
            return false;
        if (this.displayName != null && other.displayName != null) {
            if (!(this.displayName.equals(other.displayName)))
                return false;
        } else if (!(this.displayName == null && other.displayName == null))
            return false;
        if (useAlias) {
            if (this.aliasName != null && other.aliasName != null) {
                if (!(this.aliasName.equals(other.aliasName)))
                    return false;

            } else if (!(this.aliasName == null && other.aliasName == null))
                return false;
        }
        return true;
    }

    /**
     * Return the hashcode for this Resolution.
     */
    public int hashCode() {
        final int PRIME = 37;
        int result = 17;
        long flong;
        int fint;
        flong = Double.doubleToLongBits(printX);
        fint = (int) (flong ^ (flong >>> 32));
        result = PRIME * result + fint;
        flong = Double.doubleToLongBits(printY);
        fint = (int) (flong ^ (flong >>> 32));
        result = PRIME * result + fint;
        flong = Double.doubleToLongBits(processX);
        fint = (int) (flong ^ (flong >>> 32));
        result = PRIME * result + fint;
        flong = Double.doubleToLongBits(processY);
        fint = (int) (flong ^ (flong >>> 32));
        result = PRIME * result + fint;
        flong = Double.doubleToLongBits(engineX);
        fint = (int) (flong ^ (flong >>> 32));
        result = PRIME * result + fint;
        flong = Double.doubleToLongBits(engineY);
        fint = (int) (flong ^ (flong >>> 32));
        result = PRIME * result + fint;
        result = PRIME * result + (displayName == null ? 0 : displayName.hashCode());
        return result;
    }


    /**
     * Simplifies a resolution string by rounding each of its values.
     */
    private static String simplifyResString(String resStr) {
        if (resStr == null)
            return ActiveObjectDelegateLoop.decodeText("");
        String extension = null;

        int index = resStr.indexOf('-');
        if (index >= 0) {
            extension = resStr.substring(index);
            resStr = resStr.substring(0, index);
        }

        resStr = resStr.replace('#', '@');
        String[] es = resStr.split(ActiveObjectDelegateLoop.decodeText(""));
        assert es.length <= 2;
        for (int i = 0; i < es.length; i++) {
            es[i] = es[i].replace('X', 'x');
            String[] values = es[i].split(ActiveObjectDelegateLoop.decodeText(""));
            assert values.length <= 2;
            for (int j = 0; j < values.length; j++) {
                values[j] = String.valueOf(Math.round(DefaultParser.parseDouble(values[j])));
            }

            if (values.length > 1) {
                es[i] = values[0] + 'x' + values[1];
            } else {
                es[i] = values[0];
            }

        }


        if (es.length > 1) {
            resStr = es[0] + '@' + es[1];
        } else {
            resStr = es[0];
        }

        if (extension != null)
            resStr += extension;

        return resStr;
    }

    /**
     * @return the alias if exists, else null
     */
    public String getAlias() {
        return aliasName;
    }

    /**
     * Sets the alias name.
     */
    public void setAlias(String aliasName) {
        this.aliasName = aliasName;
    }
}
