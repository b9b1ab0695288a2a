/* Stand-in for the metadata server's client API: a store of metadata objects, read from and written to XML. */
package com.ralnoro.metadata.remote;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Holds objects by Id and shares the factory's list of stores, so a removal clears the object from
 * every store and every association list. readXML makes two passes. The first creates all objects,
 * inline ones included, and the second links the associations, so a reference may point to an
 * object further down the file. writeXML writes every association as ObjectRef elements.
 */
public class MdObjectStore {

    private final MdFactory factory;
    private final Map detailObjects = new LinkedHashMap();

    MdObjectStore(MdFactory factory) {
	this.factory = factory;
    }

    public MdFactory getFactory() {
	return factory;
    }

    /** The objects of the store by Id. */
    public Map getDetailObjectMap() {
	return detailObjects;
    }

    public void removeObjectsFromStore(List objects) {
	for (Iterator iter = new ArrayList(objects).iterator(); iter.hasNext();)
	    removeObjectFromStore(iter.next(), null);
    }

    /** Deletes the object: it leaves every store and every association list. */
    public void removeObjectFromStore(Object object, Object unused) {
	if (object == null)
	    return;
	MdObject md = MdObject.of(object);
	// A proxy that its own store no longer holds under its Id returns here, so a second delete
	// does nothing.
	if (md.store.detailObjects.get(md.id) != object)
	    return;
	for (Iterator stores = factory.stores.iterator(); stores.hasNext();) {
	    MdObjectStore store = (MdObjectStore) stores.next();
	    store.detailObjects.remove(md.id, object);
	    for (Iterator iter = store.detailObjects.values().iterator(); iter.hasNext();)
		for (Iterator lists = MdObject.of(iter.next()).associations.values().iterator(); lists.hasNext();)
		    ((AssociationList) lists.next()).items.remove(object);
	}
	md.associations.clear();
    }

    public void dispose() {
	detailObjects.clear();
	factory.stores.remove(this);
    }

    /**
     * Reads a repository: each element under the root is an object (tag =
     * type, attributes = metadata attributes, Id required), each child element
     * of an object an association holding references (ObjectRef) or inline
     * objects.
     */
    public void readXML(InputStream in) throws MdException {
	try {
	    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
	    for (Element e : children(root))
		readObject(e);
	    for (Element e : children(root))
		readAssociations(e);
	} catch (MdException e) {
	    throw e;
	} catch (Exception e) {
	    throw new MdException(e);
	}
    }

    private void readObject(Element e) throws MdException {
	String id = e.getAttribute("Id");
	if (id.isEmpty())
	    throw new MdException("A " + e.getTagName() + " object has no Id");
	CMetadata object = (CMetadata) detailObjects.get(id);
	if (object == null) {
	    object = MdObject.create(this, id, e.getTagName());
	    detailObjects.put(id, object);
	}
	NamedNodeMap attrs = e.getAttributes();
	for (int i = 0; i < attrs.getLength(); i++)
	    if (!"Id".equals(attrs.item(i).getNodeName()))
		MdObject.of(object).attributes.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
	for (Element association : children(e))
	    for (Element inline : children(association))
		if (!inline.hasAttribute("ObjectRef"))
		    readObject(inline);
    }

    private void readAssociations(Element e) throws MdException {
	MdObject object = MdObject.of(detailObjects.get(e.getAttribute("Id")));
	for (Element association : children(e))
	    for (Element target : children(association)) {
		String ref = target.hasAttribute("ObjectRef") ? target.getAttribute("ObjectRef") : target.getAttribute("Id");
		// A reference to an Id that the first pass never read fails the whole read with
		// MdException.
		if (!detailObjects.containsKey(ref))
		    throw new MdException("No object has the Id " + ref);
		if (!target.hasAttribute("ObjectRef"))
		    readAssociations(target);
		// in the element's order, though the other end may have linked it first
		object.list(association.getTagName()).items.remove(detailObjects.get(ref));
		object.list(association.getTagName()).add(detailObjects.get(ref));
	    }
    }

    private static List<Element> children(Element e) {
	List<Element> elements = new ArrayList<>();
	for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
	    if (n instanceof Element)
		elements.add((Element) n);
	return elements;
    }

    /** Writes the repository in the form that readXML reads. */
    public void writeXML(OutputStream out) throws MdException {
	try {
	    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	    Element root = (Element) doc.appendChild(doc.createElement("Metadata"));
	    for (Iterator iter = detailObjects.values().iterator(); iter.hasNext();) {
		MdObject md = MdObject.of(iter.next());
		Element e = (Element) root.appendChild(doc.createElement(md.type));
		e.setAttribute("Id", md.id);
		for (Iterator attrs = md.attributes.entrySet().iterator(); attrs.hasNext();) {
		    Map.Entry attr = (Map.Entry) attrs.next();
		    e.setAttribute((String) attr.getKey(), (String) attr.getValue());
		}
		for (Iterator lists = md.associations.entrySet().iterator(); lists.hasNext();) {
		    Map.Entry list = (Map.Entry) lists.next();
		    List items = ((AssociationList) list.getValue()).items;
		    if (items.isEmpty())
			continue;
		    Element association = (Element) e.appendChild(doc.createElement((String) list.getKey()));
		    for (Iterator targets = items.iterator(); targets.hasNext();) {
			MdObject target = MdObject.of(targets.next());
			((Element) association.appendChild(doc.createElement(target.type))).setAttribute("ObjectRef", target.id);
		    }
		}
	    }
	    Transformer transformer = TransformerFactory.newInstance().newTransformer();
	    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	    transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
	    transformer.transform(new DOMSource(doc), new StreamResult(out));
	} catch (Exception e) {
	    throw new MdException(e);
	}
    }
}
