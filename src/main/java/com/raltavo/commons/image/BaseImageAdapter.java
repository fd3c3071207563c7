/*
 * List adapter base over a ResponseList that subclasses render; a null list counts as empty, and
 * setImages swaps the list and notifies observers.
 */
package com.raltavo.commons.image;

import android.content.Context;
import android.widget.BaseAdapter;

import com.raltavo.commons.types.ResponseList;

public abstract class BaseImageAdapter extends BaseAdapter
{	
	private ResponseList images;
    Context context;

	
	public BaseImageAdapter(Context context) {
		this.images = null;
        this.context = context;		
	}
	

	public final ResponseList getImages() {
		return this.images;
	}

	/**
	 * Replacing the list, including with null, refreshes attached views through
	 * notifyDataSetChanged.
	 */
	public final void setImages(ResponseList response) {
		this.images = response;
		notifyDataSetChanged();
	}	
	
	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int index) {		
		return images.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the item id.
		return index;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return images == null ? true : images.isEmpty();
	}
}
