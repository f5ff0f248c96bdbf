/*
 * Collects map markers for a Google Maps overlay, where each added item is appended to a list and
 * populate() lets the overlay read it back through createItem and size.
 */
package com.cyvotia.app357202.maps;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class PinOverlay
  extends ItemizedOverlay
{
  private final ArrayList items = new ArrayList();

  public PinOverlay(Drawable drawable)
  {
    // boundCenterBottom anchors the marker image so its bottom centre sits on the item's map
    // point.
    super(boundCenterBottom(drawable));
  }

  public final void addItem(OverlayItem item)
  {
    this.items.add(item);
    populate();
  }

  protected final OverlayItem createItem(int index)
  {
    return (OverlayItem)this.items.get(index);
  }

  public final int size()
  {
    return this.items.size();
  }
}
