/*
 * Splits incoming items into ones to insert and leftover local items to pass to updateItems, using
 * identifiers supplied by a subclass, and reports percentage progress through an optional
 * callback. Subclasses own the lookups and the writes; synchronize only decides where items go.
 */
package com.cyvotia.app357202.db;

import com.cyvotia.app357202.callbacks.StringCallback;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class ListSynchronizer
{
	public abstract Collection getLocalItems();
	public abstract Collection getRemoteIdentifiers(Collection processedItems);
	public abstract int insertItems(Collection itemsToInsert);
	public abstract int updateItems(Collection itemsToUpdate);
	
	private static void reportProgress(final SyncResult result, final StringCallback callback, int total)
	{
		if (callback != null)
		{
			// Example: with 3 items and 1 leftover local item, total is 4, so the first step
			// prints 25%; a step only runs for an item already counted in total, so total is not 0
			// here.
			callback.accept("Updating..." + String.valueOf(Math.round(((float)result.processed / total) * 100)) + "%");
		}
	}
	
	public final SyncResult synchronize(Collection items, final StringCallback callback)
	{
		SyncResult result = new SyncResult();
		Collection remoteIds = getRemoteIdentifiers(items);
		Collection localItems = getLocalItems();
		// removeAll uses equals between local elements and identifiers, and it changes the
		// collection that getLocalItems returned.
		if (localItems != null && remoteIds != null)//only local items missing remotely remain
			localItems.removeAll(remoteIds);
		int total = items.size() + (localItems != null ? localItems.size() : 0);
		List toInsert = new LinkedList();
		List toUpdate = new LinkedList();
		if (remoteIds != null && remoteIds.size() > 0)
		{
			for (Iterator i=items.iterator(); i.hasNext();)
			{
				Identifiable item = (Identifiable)i.next();
				Object id = item.getIdentifier();
				if (!remoteIds.contains(id))
				{
					toInsert.add(item);
				}
				// Removing the id means a second incoming item with the same id is inserted even
				// though the id was known.
				remoteIds.remove(id);
				result.processed++;
				reportProgress(result, callback, total);
			}
			remoteIds.clear();
		}
		else
		{
			for (Iterator i=items.iterator(); i.hasNext();)
			{
				toInsert.add((Identifiable)i.next());
				result.processed++;
				reportProgress(result, callback, total);
			}
		}
		
		if (localItems != null && localItems.size() > 0)
		{
			for (Iterator i=localItems.iterator(); i.hasNext();)
			{
				toUpdate.add(i.next());
				result.processed++;
				reportProgress(result, callback, total);
			}
		}
		
		if (toInsert.size() > 0) result.added = insertItems(toInsert);
		if (toUpdate.size() > 0) result.removed = updateItems(toUpdate);
		
		return result;
	}
}
