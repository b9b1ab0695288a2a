/* Stand-in for the metadata server's client API: an association list that keeps its other end in step. */
package com.ralnoro.metadata.remote;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AssociationList extends AbstractList {

    private final MdObject owner;
    private final String name;
    final List items = new ArrayList();

    AssociationList(MdObject owner, String name) {
	this.owner = owner;
	this.name = name;
    }

    public Object get(int index) {
	return items.get(index);
    }

    public int size() {
	return items.size();
    }

    public void add(int index, Object element) {
	owner.link(name, element, index);
    }

    public Object remove(int index) {
	Object element = items.get(index);
	owner.unlink(name, element);
	return element;
    }

    public Object set(int index, Object element) {
	Object old = remove(index);
	add(index, element);
	return old;
    }

    /** Adds a copy of the collection, which may be a list that this change alters. */
    public boolean addAll(Collection elements) {
	return super.addAll(new ArrayList(elements));
    }
}
