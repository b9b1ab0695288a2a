package com.ralnoro.etl.migration;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;

/**
 * TempOMRAdapter is an OMRAdapter on a store of its own, made for one
 * upgrade and disposed with the adapter.
 */
public class TempOMRAdapter extends OMRAdapter {

    private MdObjectStore m_store;
    private String m_name;

    /**
     * @param model The model that the adapter fills.
     * @param factory The factory that makes the adapter's store.
     * @param name What the adapter is for, for the log.
     */
    public TempOMRAdapter(IModel model, MdFactory factory, String name) {
	// The store goes through the private constructor so that the superclass and m_store hold the
	// same store, which dispose needs.
	this(model, factory.createObjectStore(), name);
    }

    private TempOMRAdapter(IModel model, MdObjectStore store, String name) {
	super(model, store);
	m_store = store;
	m_name = name;
    }

    /**
     * Dispose the adapter, then its store.
     */
    public void dispose() {
	ETLMigrationUtility.getLogger().debug("Disposing temporary store for " + m_name);
	// The adapter is disposed before the store it works on.
	super.dispose();
	m_store.dispose();
    }
}
