package com.meldaro.kids.forms.draw;

/**
 * Plain float pair. toString prints it as "1.5, 2.0".
 */
class Point {
	float x, y;
	
	@Override
	public String toString() {
		return x + ", " + y;
	}
}
