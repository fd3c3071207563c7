package com.raltavo.commons.image;

import android.graphics.Bitmap;
import android.util.Log;

final class ImageBlock
{
    Bitmap bitmap;
    final ImageBlockAdapter adapter;
    int position;
    /**
     * Bit 1 of status is set while a load request is pending; bit 1 of loadFlags once a load
     * finished.
     */
    int status;
    int loadFlags;
    
    ImageBlock(ImageBlockAdapter adapter)
    {
        super();        
        this.adapter = adapter;
        status = 0;
        loadFlags = 0;
    }

    // Starts a load request unless one is pending or already done;
    // returns the number of requests started.
    public final int loadBigImage()
    {
        Log.d("BaseCashOneImageAdapter", "ImageBlock loadBigImage()");

        // Result is 1 only when neither bit is set, e.g. status 0 and loadFlags 0 gives ~0 & 1 =
        // 1.
        int result = ~(loadFlags | status) & 1;
        if(result != 0)
        {
            if((result & 1) != 0)
            {
                adapter.fetcher.request(adapter.getCacheKey(), new BlockCallback(this), position);
                status |= 1;
            }
        }        

        return result;
    }

    public final void cancelRequest()
    {
        if((status & 1) == 0)
        {
            throw new RuntimeException("no request");
        } else
        {
            // Clears the pending bit, and the adapter's pending count drops to match.
            status &= ~1;
            adapter.pendingLoads--;
            return;
        }
    }

    /**
     * Clears the loaded flag and recycles the bitmap; the pending bit is left as is.
     */
    public final void reset()
    {
        loadFlags = 0;
        if(bitmap != null)
        {
            bitmap.recycle();
            bitmap = null;
        }
        return;
    }

    public final boolean isBusy()
    {
        return status != 0;
    }
}
