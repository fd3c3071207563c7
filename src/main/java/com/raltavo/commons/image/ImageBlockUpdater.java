package com.raltavo.commons.image;

import android.graphics.Bitmap;

final class ImageBlockUpdater
    implements Runnable
{

    private BlockCallback block;
    private Bitmap bitmap;

    ImageBlockUpdater(BlockCallback blockcallback, Bitmap bitmap1)
    {
        super();
        block = blockcallback;
        bitmap = bitmap1;
    }

    @Override
    public final void run()
    {
        ImageBlock imageblock = block.block;
        ImageBlock imageblock1 = (ImageBlock)imageblock.adapter.blocks.get(imageblock.position);
        // When the block was removed or reused for another position, the bitmap is stale and is
        // recycled instead of shown.
        if(imageblock1 == null || imageblock1 != imageblock)
        {
            if(bitmap != null)
            {
                bitmap.recycle();
            }
        } else
        {
            if(bitmap == null)
            {
                imageblock.bitmap = null;
            } else
            {
                imageblock.bitmap = bitmap;
            }
            // Pending bit off, loaded bit on, so loadBigImage2 requests nothing until reset.
            imageblock.status &= -2;
            imageblock.loadFlags |= 1;
            ImageBlockAdapter imageblockadapter = imageblock.adapter;
            imageblockadapter.pendingLoads = imageblockadapter.pendingLoads - 1;
            if(imageblock.bitmap == null)
            {
                // The return value is unused; the call only decodes and caches the error bitmap.
                imageblock.adapter.getErrorBitmap();
            }
            // A finished load frees a slot, so loading continues around the visible range.
            imageblock.adapter.loadAround();
        }
    }
}
