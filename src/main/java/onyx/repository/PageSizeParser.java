/*
 * Converts page sizes to and from attribute maps on named repository nodes. load reads the name,
 * dimensions, paper type, access mode and four ink boundaries from a node's attributes and builds
 * a PageSize, leaving the strings for the constructor to interpret. save does the reverse: it
 * creates a child node named after the page size, writes the same attributes under the same
 * encoded keys, and attaches it to the parent. loadDefaultName reads one further attribute from a
 * node. Every attribute key is produced by ActiveObjectDelegateLoop.decodeText rather than taken
 * from the TAG constants.
 */
package onyx.repository;

import java.awt.Dimension;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import onyx.framework.repository.NamedNode;
import onyx.framework.utils.DefaultParser;
import onyx.framework.utils.UnitConvert;
import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.printer.PageSize;
import onyx.printer.PageType;

/**
 * Has only static methods, so the public constructor is never needed to call them.
 */
public abstract class PageSizeParser {

    public static final String TAG_VALUE = "value";
    public static final String TAG_WIDTH = "width";
    public static final String TAG_HEIGHT = "height";


    public static final String TAG_ACCESS = "access";

    public static final String TAG_TYPE = "type";
    public static final String TAG_LEFT="left";
    public static final String TAG_TOP="top";
    public static final String TAG_RIGHT="right";
    public static final String TAG_BOTTOM="bottom";
    public PageSizeParser () {
    }

    /**
     * Returns null when the node has no attribute map; otherwise always returns a PageSize,
     * passing absent attributes through as null strings.
     */
    public static PageSize load(NamedNode node){
        Map attrs = node.getAttributes();
        if(attrs != null){

            String name = node.getName();
            String width = (String)attrs.get(ActiveObjectDelegateLoop.decodeText("xigxm"));
            String height = (String)attrs.get(ActiveObjectDelegateLoop.decodeText("ielemr"));
            String access = (String)attrs.get(ActiveObjectDelegateLoop.decodeText("bcbgxw"));
            String paperType = (String)attrs.get(ActiveObjectDelegateLoop.decodeText("uysg"));

            String left = (String)attrs.get(ActiveObjectDelegateLoop.decodeText("meex"));
            String top = (String)attrs.get(ActiveObjectDelegateLoop.decodeText("uos"));
            String right = (String)attrs.get(ActiveObjectDelegateLoop.decodeText("siflq"));
            String bottom = (String)attrs.get(ActiveObjectDelegateLoop.decodeText("cowxli"));

            // Resolution is never read from the node, so every loaded PageSize gets -1; autoNumber
            // stays 0 unless an auto access string carries a number.
            int resolution = -1;
            int autoNumber = 0;

            // Paper type defaults to ROLL when the attribute is missing or matches neither SHEET
            // nor INFINITE_ROLL; both comparisons ignore case against the enum's string form.
            PageType pageType = PageType.ROLL;
            if(paperType != null && (paperType.compareToIgnoreCase(PageType.SHEET.toString()) == 0)){
                pageType = PageType.SHEET;
            }else if(paperType != null && (paperType.compareToIgnoreCase(PageType.INFINITE_ROLL.toString()) == 0)){
                pageType = PageType.INFINITE_ROLL;
            }

            // A missing access attribute leaves CUSTOM, the same result as an unrecognised value.
            PageSize.PageAccess pageAccess = PageSize.PageAccess.CUSTOM;
            if(access != null){
                // The fixed match compares the whole string ignoring case, while the auto branch
                // below only needs the lowercased value to start with its decoded prefix.
                if(access.compareToIgnoreCase(ActiveObjectDelegateLoop.decodeText("GI[GA")) == 0){
                    pageAccess = PageSize.PageAccess.FIXED;
                }else if(access.toLowerCase().startsWith(ActiveObjectDelegateLoop.decodeText("buwm"))){
                    // parse auto access and its number
                    pageAccess = PageSize.PageAccess.AUTO;
                    // The first capture group of this pattern supplies the auto number; if the
                    // whole string does not match, the number stays 0.
                    Pattern pattern = Pattern.compile(ActiveObjectDelegateLoop.decodeText("]F),Yb./"));
                    Matcher matcher = pattern.matcher(access);
                    if(matcher.matches()){
                        if(matcher.groupCount() >= 1 && matcher.group(1) != null) {
                            // new Integer throws NumberFormatException if the captured text is not
                            // a valid int, and the result is unboxed into autoNumber.
                            autoNumber = new Integer(matcher.group(1));
                        }
                    }
                }else{
                    pageAccess = PageSize.PageAccess.CUSTOM;
                }
            }

            return new PageSize(
                    name,
                    width,
                    height,
                    resolution,
                    pageType,
                    pageAccess,
                    autoNumber,
                    left,
                    top,
                    right,
                    bottom
            );
        }

        return null;
    }

    /**
     * Returns the attribute's value, which is null when the node has attributes but not this key.
     */
    public static String loadDefaultName(NamedNode node){
        Map attrs = node.getAttributes();
        if(attrs != null){
            String defaultName = (String)attrs.get(ActiveObjectDelegateLoop.decodeText("waowb"));
            return defaultName;
        }

        // Reached only when the node has no attribute map.
        return ActiveObjectDelegateLoop.decodeText("");
    }

    /**
     * Does nothing when either argument is null; otherwise builds a complete child node and
     * attaches it to the given node only at the end.
     */
    public static void save(PageSize pageSize, NamedNode node){
        if(pageSize != null && node != null){
            NamedNode child = node.createNamedNode(pageSize.getName());
            // For AUTO access the number is appended straight after the mode text, so an auto
            // number of 3 is written as the access text followed by 3, the form load splits apart
            // with its pattern.
            String access = pageSize.getAccess().toString();
            if(pageSize.getAccess() == PageSize.PageAccess.AUTO){
                access += Integer.toString(pageSize.getAutoNumber());
            }

            child.setAttribute(ActiveObjectDelegateLoop.decodeText("bcbgxw"), access);
            // The paper dimensions are only used when no original width or height string is
            // stored.
            Dimension dim = pageSize.getPaperSize();
            String width;
            width = pageSize.getRealWidth();
            // An original width string is written unchanged; otherwise the millimetre width is
            // converted to inches, normalised by standardizeFloat and followed by a decoded
            // suffix.
            if(width != null && width.length() > 0) {
                child.setAttribute(ActiveObjectDelegateLoop.decodeText("xigxm"), width );
            }
            else {
                child.setAttribute(ActiveObjectDelegateLoop.decodeText("xigxm"), DefaultParser.standardizeFloat(String.valueOf( UnitConvert.mm2inches(dim.width) )) + ActiveObjectDelegateLoop.decodeText("!im") );
            }

            String height;
            height = pageSize.getRealHeight();
            // Height follows the same rule as width: the original string if present, else the
            // converted paper height.
            if(height != null && height.length() > 0) {
                child.setAttribute(ActiveObjectDelegateLoop.decodeText("ielemr"), height );
            }
            else {
                child.setAttribute(ActiveObjectDelegateLoop.decodeText("ielemr"), DefaultParser.standardizeFloat(String.valueOf( UnitConvert.mm2inches(dim.height) )) + ActiveObjectDelegateLoop.decodeText("!im") );
            }
            child.setAttribute(ActiveObjectDelegateLoop.decodeText("uysg"), pageSize.getType().toString());

            // A zero boundary is skipped entirely, so load later finds no value under that key and
            // passes null to PageSize.
            int left = pageSize.getLeftInkBoundary();
            if(left != 0){
                String leftString = null;
                leftString = pageSize.getRealLeftInkBoundary();
                // Non-zero boundaries prefer their original string and fall back to converting the
                // millimetre value, as for width and height.
                if(leftString != null && leftString.length() != 0){
                    child.setAttribute(ActiveObjectDelegateLoop.decodeText("meex"), leftString);
                }else{
                    child.setAttribute(ActiveObjectDelegateLoop.decodeText("meex"), DefaultParser.standardizeFloat(String.valueOf(UnitConvert.mm2inches(left))) + ActiveObjectDelegateLoop.decodeText("!im"));
                }
            }
            int top = pageSize.getTopInkBoundary();
            // Same zero-skip and fallback rule as the left boundary.
            if(top != 0){
                String topString = null;
                topString = pageSize.getRealTopInkBoundary();
                if(topString != null && topString.length() != 0){
                    child.setAttribute(ActiveObjectDelegateLoop.decodeText("uos"), topString);

                }else{
                    child.setAttribute(ActiveObjectDelegateLoop.decodeText("uos"), DefaultParser.standardizeFloat(String.valueOf(UnitConvert.mm2inches(top))) + ActiveObjectDelegateLoop.decodeText("!im"));
                }
            }
            int right = pageSize.getRightInkBoundary();
            // Same zero-skip and fallback rule as the left boundary.
            if(right != 0){
                String rightString = null;
                rightString = pageSize.getRealRightInkBoundary();
                if(rightString != null && rightString.length() != 0){
                    child.setAttribute(ActiveObjectDelegateLoop.decodeText("siflq"), rightString);
                }else{
                    child.setAttribute(ActiveObjectDelegateLoop.decodeText("siflq"), DefaultParser.standardizeFloat(String.valueOf(UnitConvert.mm2inches(right))) + ActiveObjectDelegateLoop.decodeText("!im"));
                }
            }
            int bottom = pageSize.getBottomInkBoundary();
            // Same zero-skip and fallback rule as the left boundary.
            if(bottom != 0){
                String bottomString = null;
                bottomString = pageSize.getRealBottomInkBoundary();
                if(bottomString != null && bottomString.length() > 0){
                    child.setAttribute(ActiveObjectDelegateLoop.decodeText("cowxli"), bottomString );
                }else{
                    child.setAttribute(ActiveObjectDelegateLoop.decodeText("cowxli"), DefaultParser.standardizeFloat(String.valueOf(UnitConvert.mm2inches(bottom))) + ActiveObjectDelegateLoop.decodeText("!im"));
                }
            }
            // The child joins the parent only after all attributes are set.
            child.addTo(node);
        }
    }
}
