/*
 * Collects the URIs a parsed page refers to: src of img and script elements, then href of link
 * elements, in that order and with duplicates kept. Values that are not valid URIs are logged
 * through the context output and skipped. init must run before findResources, because it creates
 * the XPath used.
 */
package net.sourceforge.raltavik.model.impl;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathException;
import javax.xml.xpath.XPathFactory;

import net.sourceforge.raltavik.model.Page;
import net.sourceforge.raltavik.model.TinkContext;
import net.sourceforge.raltavik.model.TinkException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Tink module to find external resources of the document.
 * 
 */
public class TinkResource extends AbstractTinkComponent {

	private XPath xpath;

	/**
	 * Finds all resources referenced in the document
	 * 
	 * @param page
	 */
	public List<URI> findResources(Page page) throws TinkException {
		Document doc = page.getDocument();
		List<URI> refs = new ArrayList<URI>();
		try {
			findReferences(refs, doc, "//img", "src");
			findReferences(refs, doc, "//script", "src");
			findReferences(refs, doc, "//link", "href");
		} catch (XPathException x) {
			throw new TinkException(x);
		}
		return refs;
	}

	@Override
	public void init(TinkContext ctx) throws TinkException {
		super.init(ctx);
		xpath = XPathFactory.newInstance().newXPath();
	}

	private void findReferences(List<URI> refs, Document doc,
			String expr, String attr) throws XPathException {
		NodeList nodes = (NodeList) xpath.evaluate(expr, doc,
				XPathConstants.NODESET);
		// The expressions select only elements, so the cast holds; elements without the attribute
		// add nothing.
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			if (element.hasAttribute(attr)) {
				try {
					refs.add(new URI(element.getAttribute(attr)));
				} catch (URISyntaxException x) {
					// The bad value is reported and the scan continues with the next element.
					out.error(x, "Invalid attribute value. %s=%s", attr,
							element.getAttribute(attr));
				}
			}
		}
	}
}
