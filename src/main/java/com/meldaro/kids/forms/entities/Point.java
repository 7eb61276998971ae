/*
 * A mutable point in float coordinates; p is a shorthand factory and toString prints "x, y".
 */
package com.meldaro.kids.forms.entities;

public class Point {
	public float x, y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static Point p(float x, float y) {
		return new Point(x, y);
	}
	
	@Override
	public String toString() {
		return x + ", " + y;
	}
}
