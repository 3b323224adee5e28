package onyx.framework.utils;

import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;

import org.apache.commons.vfs.FileContent;
import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSystemException;
import org.apache.commons.vfs.FileType;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XMLUtil {
    private static ErrorHandler errorHandler = new OnyxErrorHandler();

    private XMLUtil() {
    }

    public static class XMLParsingException extends Exception {
        public XMLParsingException(final Throwable throwable){
            super(throwable);
        }
    }

    /**
     * Returns an xml parsed document from the given input stream
     *
     *This method will create a Document from the given source.
     *The source will have no schema to validate against.
     */
    public static Document loadXML(final InputStream is) throws XMLParsingException {
        return loadXML(is,null,ActiveObjectDelegateLoop.decodeText(""));
    }

    /**
     * Returns an xml parsed document from the given file
     *
     *This method will create a Document from the given source.
     *The source will have no schema to validate against.
     */
    public static Document loadXML(final File file) throws XMLParsingException {
        return loadXML(file,null);
    }

    /**
     * Returns an xml parsed document from the given file object
     *
     * This method will create a Document from the given source.
     * The source will have no schema to validate against.
     */
    public static Document loadXML(final FileObject fileObject) throws XMLParsingException {
        return loadXML(fileObject,null);
    }

    /**
     * Returns an xml parsed document from the given xml string.
     *
     *This method will create a Document from the given source. The source will have no schema to validate against.
     *XMLParsingException is thrown if the document cannot be parsed.
     */
    public static Document loadXML(final String xml) throws XMLParsingException {
        return loadXML(xml,null);
    }

    /**
     * Returns an xml parsed document from the given input stream
     *        *This method will create a Document from the given source.  A Schema can be provided which will cause the
     *           document to be validated.
     * InputStream schema  --> Schema used to validate document,  Null = use no schema
     */
    public static Document loadXML(final InputStream is,final InputStream schema,final String location) throws XMLParsingException {
        Document output = null;
        if (is == null) {
            return null;
        }

        try {
            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // External entities are not resolved.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            if (schema != null) {
                dbf.setAttribute(ActiveObjectDelegateLoop.decodeText(""), ActiveObjectDelegateLoop.decodeText(""));
                dbf.setAttribute(ActiveObjectDelegateLoop.decodeText(""), schema);
                dbf.setNamespaceAware(true);
                dbf.setValidating(true);
            }

            final DocumentBuilder db = dbf.newDocumentBuilder();
            db.setErrorHandler(errorHandler);
            output = db.parse(is);
        }
        catch (final SAXException e) {
            throw new XMLParsingException(e);
        }
        catch (final ParserConfigurationException e) {
            throw new XMLParsingException(e);
        }
        catch (final IOException e) {
            throw new XMLParsingException(e);
        }
        return output;
    }

    /**
     * With schema
     */
    public static Document loadXML(final String xml,final InputStream schema) throws XMLParsingException {
        Document output = null;
        try {
            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // External entities are not resolved.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            if (schema != null) {
                dbf.setAttribute(ActiveObjectDelegateLoop.decodeText(""), ActiveObjectDelegateLoop.decodeText(""));
                dbf.setAttribute(ActiveObjectDelegateLoop.decodeText(""), schema);
                dbf.setNamespaceAware(true);
                dbf.setValidating(true);
            }
            final DocumentBuilder db = dbf.newDocumentBuilder();
            db.setErrorHandler(errorHandler);
            final InputSource is = new InputSource(new StringReader(xml));
            output = db.parse(is);

        }
        catch (final Exception e) {
            throw new XMLParsingException(e);
        }
        return output;
    }

    public static Document loadXML(final File file, final InputStream schema) throws XMLParsingException {
        Document output = null;
        try {
            if (file.exists() && !file.isDirectory()) {
                final FileInputStream fin = new FileInputStream(file);
                try {
                    output = loadXML(fin, schema, file.getAbsolutePath());
                }
                finally {
                    fin.close();
                }
            }
        }
        catch (final IOException e) {
            throw new XMLParsingException(e);
        }

        return output;
    }

    public static Document loadXML(final FileObject fo, final InputStream schema) throws XMLParsingException {
        if (fo == null) {
            return null;
        }

        try {
            if (fo.getType() != FileType.FILE) {
                return null;
            }
            final FileContent content = fo.getContent();
            if (content == null) {
                return null;
            }


            final InputStream is = content.getInputStream();

            if (null == is) {
                content.close();
                return null;
            }

            try {
                return XMLUtil.loadXML(is, schema, fo.toString());
            }
            finally {
                is.close();
                content.close();
            }
        }
        catch (final FileSystemException e) {
            throw new XMLParsingException(e);
        }
        catch (final IOException e) {
            throw new XMLParsingException(e);
        }
    }

    public static Document createXMLDocument() {
        Document output = null;
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = null;
        try {
            builder = factory.newDocumentBuilder();
        }
        catch (final ParserConfigurationException e) {
        }
        if (builder != null) {
            output = builder.newDocument();
        }
        return output;
    }

    public static boolean saveXML(final Document doc, final OutputStream os) {
        return saveXML(doc, os, true);
    }

    public static boolean saveXML(final Document doc, final File file) {
        boolean output = false;
        try {
            final FileOutputStream fos = new FileOutputStream(file);
            output = saveXML(doc, fos);
            fos.close();
        }
        catch (final FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (final IOException e) {
            e.printStackTrace();
        }
        return output;
    }

    public static boolean saveXML(final Document doc, final OutputStream os, final boolean indenting) {

        final OutputFormat of = new OutputFormat(com.sun.org.apache.xml.internal.serialize.Method.XML, ActiveObjectDelegateLoop.decodeText(""), true);
        of.setLineSeparator(ActiveObjectDelegateLoop.decodeText(""));
        of.setLineWidth(80);
        of.setIndenting(indenting);
        of.setIndent(2);
        of.setPreserveSpace(false);
        final XMLSerializer serializer = new XMLSerializer(os, of);
        serializer.setNamespaces(true);
        try {
            serializer.serialize(doc);
        }
        catch (final IOException e) {
            return false;
        }
        return true;
    }

    public static boolean saveXML(final Document doc, final File file, final boolean indenting) {
        try {
            final FileOutputStream fos = new FileOutputStream(file);
            try {
                return saveXML(doc, fos, indenting);
            }
            finally {
                try {
                    fos.close();
                }
                catch (final IOException e) {
                    // do nothing.
                }
            }
        }
        catch (final FileNotFoundException e) {
            return false;
        }
    }

    public static String writeXML(final Document doc, final boolean indent) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        saveXML(doc, out, indent);
        String outString = null;
        try {
            outString = new String(out.toByteArray(), ActiveObjectDelegateLoop.decodeText(""));
        }
        catch (final UnsupportedEncodingException e) {
            // do nothing.
        }
        return outString;
    }

    public static Collection<Node> getChildNodes(final Node node) {
        if (node == null) {
            return null;
        }

        final Collection<Node> nodes = new ArrayList<Node>();
        final NodeList list = node.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            nodes.add(list.item(i));
        }

        return nodes;
    }

    /**
     * Returns a list of nodes from the given document.
     */
    public static NodeList getNodes(final Document doc, final String statement) {
        return getNodes((Node) doc, statement, null);
    }

    /**
     * Returns a list of nodes from the given document.
     */
    public static NodeList getNodes(final Document doc, final String statement, final NamespaceContext context) {
        return getNodes((Node)doc,statement,context);
    }

    /**
     * Returns a list of nodes from the given node.
     */
    public static NodeList getNodes(final Node n, final String statement, final NamespaceContext context) {
        final XPath xpath = XPathFactory.newInstance().newXPath();
        NodeList list = null;
        if(context!=null)
            xpath.setNamespaceContext(context);

        try {
            list = (NodeList) xpath.evaluate(statement, n, XPathConstants.NODESET);
        }
        catch (final XPathExpressionException e) {
            // do nothing;
        }
        catch (final NullPointerException npe) {
            //do nothing;
        }
        return list;
    }

    /**
     * Returns a list of nodes from the given node.
     */
    public static NodeList getNodes(final Node node, final String statement) {
        return getNodes(node, statement, null);
    }

    /**
     * Util function to pull out an attribute value.
     */
    public static String getAttributeValue(final Node node, final String statement,final NamespaceContext context) {
        String value = null;

        final NodeList nodes = XMLUtil.getNodes(node, statement,context);
        if ((nodes != null) && (nodes.getLength() > 0)) {
            value = nodes.item(0).getNodeValue();
        }

        return value;
    }

    /**
     * Util function to pull out an attribute value.
     */
    public static String getAttributeValue(final Node node, final String statement) {
        return getAttributeValue(node,statement,null);
    }

    /**
     * Util function to pull the content out of a node.
     */
    public static String getNodeContent(final Node node, final String statement,final NamespaceContext context) {
        final NodeList nodes = XMLUtil.getNodes(node, statement,context);
        if ((nodes != null) && (nodes.getLength() > 0)) {
            return nodes.item(0).getTextContent();
        }

        return null;
    }

    /**
     * Util function to pull the content out of nodes. The contents of up to
     * amount matching nodes are stored in values; the number stored is returned.
     */
    public static int getNodeContentArray(final Node node, final String statement,final NamespaceContext context,final String[] values,final int amount) {
        int size = 0;
        final NodeList nodes = XMLUtil.getNodes(node, statement,context);
        if (nodes != null) {
            size = Math.min(amount,nodes.getLength());
            for (int i=0;i<size;i++) {
                values[i]=nodes.item(i).getTextContent();
            }
        }
        return size;
    }



    /**
     * Util function to pull the content out of a node.
     */
    public static String getNodeContent(final Node node, final String statement) {
        return getNodeContent(node,statement,null);
    }

    /**
     * Replaces a fixed set of substrings and the characters 161 to 255
     * in the given string.
     */
    public static String sanitizeXMLString(final String str) {
        String output = str;
        if(output == null) return output;

        if(output.contains(ActiveObjectDelegateLoop.decodeText(""))||output.contains(ActiveObjectDelegateLoop.decodeText(""))||output.contains(ActiveObjectDelegateLoop.decodeText(""))||output.contains(ActiveObjectDelegateLoop.decodeText(""))||output.contains(ActiveObjectDelegateLoop.decodeText(""))){
            output = output.replace(ActiveObjectDelegateLoop.decodeText(""), ActiveObjectDelegateLoop.decodeText(""));
            output = output.replace(ActiveObjectDelegateLoop.decodeText(""), ActiveObjectDelegateLoop.decodeText(""));
            output = output.replace(ActiveObjectDelegateLoop.decodeText(""), ActiveObjectDelegateLoop.decodeText(""));
            output = output.replace(ActiveObjectDelegateLoop.decodeText(""), ActiveObjectDelegateLoop.decodeText(""));
            output = output.replace(ActiveObjectDelegateLoop.decodeText(""), ActiveObjectDelegateLoop.decodeText(""));
        }

        for (int c = 161; c < 256; c++) {
            final String match = ActiveObjectDelegateLoop.decodeText("")+((char) c);
            if(output.contains(match))
                 output = output.replace(match, ActiveObjectDelegateLoop.decodeText("")+c+ActiveObjectDelegateLoop.decodeText(""));
        }
        return output;
    }

    private static class OnyxErrorHandler implements ErrorHandler {
        /** @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException) */
        public void error(final SAXParseException exception) throws SAXException {
            ErrorLog.getInstance().logError(exception.getMessage());
            throw exception;
        }

        /** @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException) */
        public void fatalError(final SAXParseException exception) throws SAXException {
            ErrorLog.getInstance().logError(exception.getMessage());
            throw exception;
        }

        /** @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException) */
        public void warning(final SAXParseException exception) throws SAXException {
            // a warning is logged only: the document is still valid
            ErrorLog.getInstance().logWarning(exception.getMessage());
        }
    };

    public static void printXML(final Document xml){
        try{
            final OutputFormat format = new OutputFormat();
            format.setLineWidth(65);
            format.setIndenting(true);
            format.setIndent(2);
            final StringWriter out = new StringWriter();
            final XMLSerializer serializer = new XMLSerializer(out, format);
            serializer.serialize(xml);
            System.out.println(out.toString());
        }
        catch(final IOException io){
            io.printStackTrace();
        }
    }
}
