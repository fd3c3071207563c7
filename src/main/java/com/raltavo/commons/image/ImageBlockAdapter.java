/*
 * Loads images into a bounded pool of ImageBlocks keyed by list position, around the visible
 * range. setVisibleRange records the range, clears the pending state of blocks with outstanding
 * fetches and calls loadAround. loadAround requests the visible positions first and then spreads
 * outward, trying right before left. pendingLoads caps in-flight requests at loadLimit;
 * ImageBlockUpdater lowers it when a bitmap arrives and calls loadAround again, so loading goes on
 * step by step.
 */
package com.raltavo.commons.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.raltavo.commons.imageloader.ImageFetcher;
import com.fenvofen.ebookqszhanzheng.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public abstract class ImageBlockAdapter extends BaseImageAdapter
{
	HashMap blocks;
	ImageFetcher fetcher;
	Handler handler;
	/**
	 * Shared count of requests in flight, raised by loadBlock and lowered by
	 * ImageBlock.cancelRequest and ImageBlockUpdater.
	 */
	int pendingLoads;

	private int firstVisible;
	private int lastVisible;
	private int loadLimit;
	private int maxBlocks;
	private Bitmap errorBitmap;


	/**
	 * Returns true when the caller should stop: no block is free, or the limit is reached; e.g.
	 * loadLimit 2, pendingLoads 1 and one new request make 2, so it stops.
	 */
	private boolean loadBlock(int curPos)
	{
		if(curPos < 0 || curPos >= getCount())
			throw new RuntimeException("curPos < 0 || curPos >= getCount(), curPos:" + curPos + ", getCount():" + getCount());
		ImageBlock imageblock = (ImageBlock)blocks.get(curPos);
		if(imageblock == null)
		{
			imageblock = acquireBlock();
			// No block is free to reuse, so loading stops here.
			if(imageblock == null)
				return true;
			imageblock.position = curPos;
			imageblock.reset();
			blocks.put(curPos, imageblock);
		}
		pendingLoads += imageblock.loadBigImage();
		if(pendingLoads >= loadLimit)
			return true;
		else
			return false;
	}

	// Reuses the idle off-screen block farthest from the visible range,
	// preferring blocks without a bitmap; null when every block is busy or visible.
	private ImageBlock acquireBlock()
	{
		ImageBlock imageblock = null;
		if(blocks.size() < maxBlocks) // create new one
		{
			imageblock = new ImageBlock(this);
		} else
		{
			// Starting at -1 lets any idle off-screen block win; if none qualifies,
			// acquirePosition stays -1, no key matches and remove returns null.
			int penalty = -1;
			int acquirePosition = -1;
			Set key = blocks.keySet();
			Iterator iterator = key.iterator();
			do
			{
				if(!iterator.hasNext())
					break;
				int currentPosition = ((Integer)iterator.next()).intValue();
				if(((ImageBlock)blocks.get(currentPosition)).isBusy())
					continue;

				int currentPenalty;
				if(currentPosition < firstVisible)
				{
					currentPenalty = firstVisible - currentPosition;
					if(((ImageBlock)blocks.get(currentPosition)).bitmap == null)
						currentPenalty += maxBlocks;
				} else
				if(currentPosition >= lastVisible)
				{
					// lastVisible is exclusive, so position lastVisible scores 1; e.g. lastVisible
					// 8 and position 10 score 3, or 3 plus maxBlocks when the block has no bitmap.
					currentPenalty = (1 + currentPosition) - lastVisible;
					if(((ImageBlock)blocks.get(currentPosition)).bitmap == null)
						currentPenalty += maxBlocks;
				} else
				{
					continue;
				}

				if(currentPenalty > penalty)
				{
					penalty = currentPenalty;
					acquirePosition = currentPosition;		
				}
			} while(true);

			imageblock = (ImageBlock)blocks.remove(Integer.valueOf(acquirePosition));
		}

		return imageblock;
	}

	public final void setVisibleRange(int firstVisible, int lastVisible)
	{
		if(lastVisible < 0)
			return;
		if(lastVisible < firstVisible)
			return;
		if(firstVisible != this.firstVisible || lastVisible != this.lastVisible)
		{
			this.firstVisible = firstVisible;
			this.lastVisible = lastVisible;					
			// Every pending fetch id must map to a block, otherwise a RuntimeException is thrown.
			for(int curPos : fetcher.pendingIds())
			{
				ImageBlock imageblock = (ImageBlock)blocks.get(curPos);
				if(imageblock == null)
					throw new RuntimeException("imageBlock == null");
				imageblock.cancelRequest();
			}

			loadAround();			
		}
	}

	public final Bitmap getErrorBitmap()
	{
		if(errorBitmap == null)
			errorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.errorpic);
		return errorBitmap;
	}

	protected abstract String getCacheKey();

	public final void loadAround()
	{
		if(pendingLoads >= loadLimit || fetcher == null)
			return;

		for(int i = firstVisible; i < lastVisible; i++)
		if(loadBlock(i))
			return;

		// Spare blocks are split between both sides; e.g. maxBlocks 12 with visible 3 to 7 gives
		// (12 - 4) / 2 = 4 positions each way.
		int leftRight = (maxBlocks - (lastVisible - firstVisible)) / 2;
		for(int cnt = 1; cnt <= leftRight; cnt++)
		{
			int right = lastVisible - 1 + cnt;
			int left = firstVisible - cnt;

			// Stops once both sides pass the list ends or a loadBlock call asks to stop; at each
			// distance the right side is tried before the left.
			if((right >= getCount() && left < 0) ||
			(right < getCount() && loadBlock(right)) || (left >= 0 && loadBlock(left)))
			return;
		}
	}

	protected ImageBlockAdapter(Context context, ImageFetcher fetcher, int maxBlocks, int loadLimit)
	{
		super(context);
		this.fetcher = fetcher;
		this.maxBlocks = maxBlocks;
		this.loadLimit = loadLimit;
		blocks = new HashMap();
		handler = new Handler();
	}
}
