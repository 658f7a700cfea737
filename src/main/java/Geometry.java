public final class Geometry {

	public static void setRect(Rect r, int x, int y, int w, int h) {
		r.x = x;
		r.y = y;
		r.w = w;
		r.h = h;
	}

	// Puts the overlap of a and b into out; true when they overlap
	public final boolean intersects(Rect out, Rect a, Rect b) {
		int left = Math.max(a.x, b.x);
		int top = Math.max(a.y, b.y);
		int right = Math.min(a.x + a.w, b.x + b.w);
		int bottom = Math.min(a.y + a.h, b.y + b.h);
		if (right <= left || bottom <= top)
			return false;
		setRect(out, left, top, right - left, bottom - top);
		return true;
	}
}
