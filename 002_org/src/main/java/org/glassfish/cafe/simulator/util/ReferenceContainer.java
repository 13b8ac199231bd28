/*
 * Process-wide registry, held in a single enum constant, that maps a class key to one object.
 * LifeCycleServlet fills it at start-up, and other code looks entries up by the same class.
 */
package org.glassfish.cafe.simulator.util;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public enum ReferenceContainer  {

	INSTANCE;

	private final static Logger logger = Logger.getLogger(ReferenceContainer.class.getName());

	Map<Class<?> , Object> references = new HashMap<Class<?>, Object>();

	public <T> void addReference(Class<T> clazz, T ref) {
		if (clazz == null) throw new NullPointerException("Type is null");
		if (logger.isLoggable(Level.FINE))
			logger.fine("adding ref for class "+clazz.getName()+ " : " + ref);
		// A second registration for the same key replaces the first, and a null reference is
		// stored as given.
		references.put(clazz, ref);
	}

	public <T> T getReference(Class<T> clazz) {
		if (logger.isLoggable(Level.FINER))
			logger.finer("getting ref for class " + clazz.getName());
		// A missing entry yields null after a warning rather than an exception.
		T result = clazz.cast(references.get(clazz));
		if (result == null) logger.warning("reference for " +clazz.getName() +  " is NULL");
		return result;
	}

 }
