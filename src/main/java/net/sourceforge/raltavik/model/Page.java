/*
 * Holds one parsed input page for page templates: its DOM document with head and body elements,
 * its title, source path, last-modified time and top value. The class derives and checks nothing,
 * and each getter returns null until its setter has been called.
 */
package net.sourceforge.raltavik.model;

import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A parsed input page, as page templates see it.
 */
public class Page {
    /**
     * Nothing ties head and body to document; the setters accept any elements.
     */
    private Element body;
    private Document document;
    private Element head;
    /**
     * Date is mutable and is stored and returned as the same object, so a caller changing it
     * changes the page's value too.
     */
    private Date lastModified;
    private String path;
    private String title;
    private String top;

    public Element getBody() {
        return this.body;
    }

    public void setBody(final Element value) {
        this.body = value;
    }

    public Document getDocument() {
        return this.document;
    }

    public void setDocument(final Document value) {
        this.document = value;
    }

    public Element getHead() {
        return this.head;
    }

    public void setHead(final Element value) {
        this.head = value;
    }

    public Date getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(final Date value) {
        this.lastModified = value;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(final String value) {
        this.path = value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(final String value) {
        this.title = value;
    }

    public String getTop() {
        return this.top;
    }

    public void setTop(final String value) {
        this.top = value;
    }
}
