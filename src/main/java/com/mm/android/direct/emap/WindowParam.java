/*
 * Plain holder for a position given as doubles within the parent, plus start, center and end
 * points, all stored exactly as the constructor receives them.
 */
package com.mm.android.direct.emap;

import android.graphics.Point;

class WindowParam{
	Point start,center,end;
	double xInParent,yInParent;

	public WindowParam (double xInParent, double yInParent, Point start, Point center, Point end) {
		this.xInParent = xInParent;
		this.yInParent = yInParent;
		this.start = start;
		this.center = center;
		this.end = end;
	}

}
