/*
 * Callback pair through which an image compression reports either the resulting file path or a
 * failure message.
 */
package com.elverix.doctor.bitmap;

public interface CompressListener {
	public void onSuccess(String imgPath);

	public void onFaild(String message);
}
