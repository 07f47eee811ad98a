/*
 * Pairs a Bitmap with an integer index, defaulting to null and 0.
 */
package com.org.equdao.activity;

import android.graphics.Bitmap;

class ImagePiece {
	  public int index = 0;
	  public Bitmap bitmap = null;
}
