package com.cyvotia.app357202.cache.store;

/**
 * Base class for objects whose state can be saved to and restored from a store.
 */

public abstract class AbstractPersistable implements StatePersistable
{
}
