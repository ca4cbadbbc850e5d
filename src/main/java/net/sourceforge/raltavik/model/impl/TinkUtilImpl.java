/*
 * Renders DOM nodes back to markup text for templates. formatAttributes writes an element's
 * attributes as name="value" pairs, and formatContent serializes each child node into one string
 * through a shared identity transformer. init must run before formatContent, since it creates that
 * transformer.
 */
package net.sourceforge.raltavik.model.impl;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.sourceforge.raltavik.model.TinkContext;
import net.sourceforge.raltavik.model.TinkException;
import net.sourceforge.raltavik.model.TinkUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Utility class. Provides methods for row html formatting.
 * 
 */
public class TinkUtilImpl extends AbstractTinkComponent implements TinkUtil {

	private Transformer transformer;

	/* (non-Javadoc)
	 * @see net.sourceforge.raltavik.model.TinkUtil#formatAttributes(org.w3c.dom.Element)
	 */
	public String formatAttributes(Element element) {
		StringBuilder buff = new StringBuilder();
		NamedNodeMap attrs = element.getAttributes();
		// Pairs follow the map's order and are separated by one space, with none before the first.
		// For attributes class=nav and href=a.html this gives class="nav" href="a.html"; an
		// element with no attributes gives "".
		for (int i = 0; i < attrs.getLength(); i++) {
			if (i != 0) {
				buff.append(' ');
			}
			buff.append(attrs.item(i).getNodeName());
			buff.append('=');
			buff.append('"');
			buff.append(attrs.item(i).getNodeValue());
			buff.append('"');
		}

		return buff.toString();
	}

	/* (non-Javadoc)
	 * @see net.sourceforge.raltavik.model.TinkUtil#formatContent(org.w3c.dom.Element)
	 */
	public String formatContent(Element element) throws TinkException {
		StringWriter buff = new StringWriter();
		Result result = new StreamResult(buff);
		// Every child is written to the same result, so the output is the children's markup joined
		// in document order. Text "Hi " followed by <b>x</b> gives "Hi <b>x</b>".
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Source source = new DOMSource(nodes.item(i));
			try {
				transformer.transform(source, result);
			} catch (TransformerException x) {
				throw new TinkException(x);
			}
		}
		return buff.toString();
	}

	@Override
	public void init(TinkContext context) throws TinkException {
		super.init(context);
		try {
			// newTransformer() with no stylesheet copies its input unchanged.
			transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			// Without a declaration, no <?xml ...?> header appears in front of each serialized
			// child.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,
					"yes");
		} catch (TransformerConfigurationException e) {
			throw new TinkException("Transformer configuration problem",e);
		}
	}
}
