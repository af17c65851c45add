/*
 * Turns decoding parameters into a bitmap, letting I/O failures propagate to the caller.
 */
package com.oblalio.ad.imageloader.core.decode;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.IOException;

public interface ImageDecoder {

	Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException;
}
