/*
 * Turns input files into DOM trees. Data files go through a JAXP DocumentBuilder set not to load
 * external entities. Pages go through the NekoHTML parser and are wrapped in a Page carrying head,
 * body, title, modification date and a relative prefix back to the output root. init must run
 * before either parse method, because it creates the builder, the HTML parser and the XPath that
 * all later calls share.
 */
package net.sourceforge.raltavik.model.impl;

import java.io.Reader;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathException;
import javax.xml.xpath.XPathFactory;

import net.sourceforge.raltavik.model.FileObject;
import net.sourceforge.raltavik.model.Page;
import net.sourceforge.raltavik.model.TinkContext;
import net.sourceforge.raltavik.model.TinkException;

import org.cyberneko.html.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DOM XML Parser module
 * 
 */
public class TinkParser extends AbstractTinkComponent {

	private static final String PARSE_ERROR_MESSAGE = "Error parsing file: ";
	private static final String DOM_CONFIG_ERROR = "DOM configuration problem";
	private static final String PARENT_DIR = "..";
	private static final char PATH_SEPARATOR = '/';

	private DocumentBuilder builder;
	/**
	 * One parser instance serves every page; newDOMParser resets and reconfigures it before each
	 * use.
	 */
	private DOMParser parser;
	private XPath xpath;

	public void init(TinkContext context) throws TinkException {
		super.init(context);
		setXpath(XPathFactory.newInstance().newXPath());
		setParser(new DOMParser());
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities in data files
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Entity reference nodes stay in the tree rather than being replaced by their text.
			factory.setExpandEntityReferences(false);
			setBuilder(factory.newDocumentBuilder());
		} catch (ParserConfigurationException x) {
			throw new TinkException(DOM_CONFIG_ERROR, x);
		}
	}

	/**
	 * Parses the file as strict XML; any failure, I/O included, is rethrown as TinkException with
	 * the file's absolute path.
	 */
	public Document parseData(FileObject input) throws TinkException {
		try {
			return getBuilder().parse(input);
		} catch (Exception x) {
			throw new TinkException(PARSE_ERROR_MESSAGE
					+ input.getAbsolutePath(), x);
		}
	}

	public Page parsePage(FileObject input) throws TinkException {
		// The reader is closed by try-with-resources whether or not parsing succeeds.
		try (Reader reader = input.openReader()) {
			// Reset and reconfiguration come first, so state and settings from the previous page
			// do not carry over.
			DOMParser p = newDOMParser();
			p.parse(new InputSource(reader));
			return build(input, p.getDocument());
		} catch (Exception x) {
			throw new TinkException(PARSE_ERROR_MESSAGE
					+ input.getAbsolutePath(), x);
		}
	}

	protected DocumentBuilder getBuilder() {
		return builder;
	}

	protected void setBuilder(DocumentBuilder value) {
		builder = value;
	}

	protected DOMParser getParser() {
		return parser;
	}

	protected void setParser(DOMParser value) {
		parser = value;
	}

	protected XPath getXpath() {
		return xpath;
	}

	protected void setXpath(XPath value) {
		xpath = value;
	}

	protected Page build(FileObject input, Document doc) throws XPathException {
		Page page = new Page();
		page.setLastModified(new Date(input.lastModified()));
		page.setDocument(doc);
		page.setPath(input.getRelativePath());
		page.setTop(path2top(page.getPath()));
		// evaluate returns null when the node is absent, so a page without head or body leaves
		// those properties unset.
		Object o = getXpath().evaluate("/html/head", doc, XPathConstants.NODE);
		if (o != null) {
			page.setHead((Element) o);
		}
		o = getXpath().evaluate("/html/body", doc, XPathConstants.NODE);
		if (o != null) {
			page.setBody((Element) o);
		}
		// The title comes from the text of head/title; without it, from the content of a meta
		// element named title; null if neither exists.
		o = getXpath().evaluate("/html/head/title", doc, XPathConstants.NODE);
		if (o != null) {
			page.setTitle(((Element) o).getTextContent());
		} else {
			page.setTitle(getMeta(doc, "title"));
		}
		return page;
	}

	/**
	 * Adds one "../" for each separator after index 0, so a leading separator is not counted. For
	 * example "/docs/index.html" has a separator at 5 and none after, giving "../", while
	 * "/index.html" gives "".
	 */
	protected String path2top(String path) {
		StringBuilder buff = new StringBuilder();
		for (int idx = path.indexOf(PATH_SEPARATOR, 1); idx >= 0; idx = path
				.indexOf(PATH_SEPARATOR, idx + 1)) {
			buff.append(PARENT_DIR);
			buff.append(PATH_SEPARATOR);
		}
		return buff.toString();
	}

	/**
	 * Returns the content attribute of the first matching meta element, null when there is none,
	 * and per DOM rules "" when the element lacks a content attribute.
	 */
	private String getMeta(Document doc, String name) throws XPathException {
		Object o = getXpath().evaluate(
				"/html/head/meta[@name='" + name + "']", doc,
				XPathConstants.NODE);
		return o == null ? null : ((Element) o).getAttribute("content");
	}

	private DOMParser newDOMParser() throws TinkException {
		getParser().reset();
		try {
			// With namespaces off, elements have plain names, so the unprefixed XPath paths in
			// build can match them.
			getParser().setFeature("http://xml.org/sax/features/namespaces",
					false);
			getParser().setFeature(
					"http://cyberneko.org/html/features/scanner/fix-mswindows-refs",
					false);
			// Element names are lowercased, which the lowercase paths such as /html/head in build
			// rely on.
			getParser()
					.setProperty("http://cyberneko.org/html/properties/names/elems",
							"lower");
			getParser().setProperty("http://apache.org/xml/properties/dom/document-class-name",
					"org.apache.xerces.dom.DocumentImpl");
		} catch (SAXException x) {
			throw new TinkException(DOM_CONFIG_ERROR,x);
		}
		return getParser();
	}
}
