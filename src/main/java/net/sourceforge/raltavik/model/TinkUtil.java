package net.sourceforge.raltavik.model;

import org.w3c.dom.Element;

/**
 *
 * Tink utility interface for page templates.
 *
 */
public interface TinkUtil {
    /**
     * Format attributes of the specified element as an html code.
     *
     * @param element
     *            An element to format
     * @return Attributes of the element formated as an html code.
     */
    String formatAttributes(Element element) throws TinkException;

    /**
     * Format the content of the specified element as an html code.
     *
     * @param element
     *            An element to format
     * @return Content of the element formated as an html code.
     */
    String formatContent(Element element) throws TinkException;
}
