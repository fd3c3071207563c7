/*
 * Receives a loaded bitmap for one ImageBlock and posts an ImageBlockUpdater on the adapter's
 * Handler, so the block is updated on the thread that created the adapter.
 */
package com.raltavo.commons.image;

import android.graphics.Bitmap;

import com.raltavo.commons.imageloader.BitmapCallback;

final class BlockCallback
    implements BitmapCallback
{

    final ImageBlock block;

    BlockCallback(ImageBlock block)
    {
        super();
        this.block = block;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap)
    {
        block.adapter.handler.post(new ImageBlockUpdater(this, bitmap));
    }
}
