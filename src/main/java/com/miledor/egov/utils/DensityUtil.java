/*
 * Divides pixels by display density and adds 0.5 before the cast, rounding positive results; 75px
 * at 1.5 gives 50.
 */
package com.miledor.egov.utils;

import android.content.Context;

public class DensityUtil {

	/**
	 * 像素(px)转为dip
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
