/*
 * Collects fill color, shape, intrinsic size and padding through chained setters, then build turns
 * them into a filled ShapeDrawable. The builder keeps its values, so build can be called again.
 */
package com.oblalio.ad.util;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * builder for simple shape drawable
 * 
 */
public final class ShapeDrawableBuilder {

	/**
	 * Defaults to 0, which is fully transparent, so an unset color draws nothing visible.
	 */
	private int color;
	private Shape shape;
	private int width;
	private int height;
	private Rect padding;

	/**
	 * 圆角设置
	 */
	public ShapeDrawableBuilder setRadius(int px) {
		// Eight values are the x and y radii of the four corners, all set the same.
		float[] radius = new float[8];
		for (int i = 0; i < 8; i++) {
			radius[i] = px;
		}
		// Null inset and inner radii give a solid rounded rectangle with no hole. This replaces
		// any shape set through setShape, and whichever call comes later wins.
		shape = new RoundRectShape(radius, null, null);
		return this;
	}

	public ShapeDrawableBuilder setColor(int color) {
		this.color = color;
		return this;
	}

	public ShapeDrawableBuilder setShape(Shape shape) {
		this.shape = shape;
		return this;
	}

	public ShapeDrawableBuilder setWidth(int width) {
		this.width = width;
		return this;
	}

	public ShapeDrawableBuilder setHeight(int height) {
		this.height = height;
		return this;
	}

	public ShapeDrawableBuilder setPadding(Rect padding) {
		this.padding = padding;
		return this;
	}

	public Drawable build() {
		ShapeDrawable drawable = new ShapeDrawable(shape);
		drawable.getPaint().setColor(color);
		drawable.getPaint().setStyle(Paint.Style.FILL);

		// Zero means unset here, so an intrinsic size of 0 cannot be requested.
		if (width != 0) {
			drawable.setIntrinsicWidth(width);
		}
		if (height != 0) {
			drawable.setIntrinsicHeight(height);
		}
		if (padding != null) {
			drawable.setPadding(padding);
		}
		return drawable;
	}
}
