/*
 * Applies a fetched bitmap to its ImageBlock on the Handler thread, then continues loading. If the
 * block was removed or reused for another position, the bitmap is recycled instead.
 */
package com.raltavo.commons.image;

import android.graphics.Bitmap;

final class ImageBlockUpdater
    implements Runnable
{

    private BlockCallback callback;
    private Bitmap bitmap;

    ImageBlockUpdater(BlockCallback callback, Bitmap bitmap)
    {
        super();
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public final void run()
    {
        ImageBlock imageblock = callback.block;
        ImageBlock current = (ImageBlock)imageblock.adapter.blocks.get(imageblock.position);
        // acquireBlock reuses blocks, so a late result must match the block currently stored at
        // its position.
        if(current == null || current != imageblock)
        {
            if(bitmap != null)
            {
                bitmap.recycle();
            }
        } else
        {
            imageblock.bitmap = bitmap;
            // Pending bit off, loaded bit on, so loadBigImage requests nothing until reset.
            imageblock.status &= ~1;
            imageblock.loadFlags |= 1;
            imageblock.adapter.pendingLoads--;
            // When no bitmap arrived, the error bitmap is decoded now so that it is cached in the
            // adapter.
            if(imageblock.bitmap == null)
            {
                imageblock.adapter.getErrorBitmap();
            }
            // Starts further requests now that a slot has been freed.
            imageblock.adapter.loadAround();
        }
    }
}
