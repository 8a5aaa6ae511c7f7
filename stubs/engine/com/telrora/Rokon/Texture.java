// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

/**
 * An image: its size is read from assets/graphics/ + path; it may be split into equal tiles.
 */
public class Texture {

	public String _assetPath;
	private int mWidth, mHeight, mCols, mRows;

	public Texture(String path) {
		_assetPath = path;
		Rokon rokon = Rokon.getRokon();
		if (rokon == null)
			return;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		try {
			InputStream in = rokon.getActivity().getAssets().open("graphics/" + path);
			try {
				BitmapFactory.decodeStream(in, null, opts);
			} finally {
				in.close();
			}
			mWidth = Math.max(0, opts.outWidth);
			mHeight = Math.max(0, opts.outHeight);
		} catch (IOException e) {
			Log.w("Rokon", "Missing texture asset graphics/" + path);
		}
	}

	public Texture(Bitmap bitmap) {
		mWidth = bitmap.getWidth();
		mHeight = bitmap.getHeight();
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setTileCount(int cols, int rows) {
		mCols = cols;
		mRows = rows;
	}

	/** The tile width, 0 when the texture is not tiled. */
	public int getTileWidth() {
		return mCols > 0 ? mWidth / mCols : 0;
	}

	public int getTileHeight() {
		return mRows > 0 ? mHeight / mRows : 0;
	}

	/** Nothing is drawn, so the rotation is not kept. */
	public void setRotation(int degrees) {
	}
}
