package com.xuggle.xuggler;

/** Replacement for Xuggler's rational number, which no registry serves: a numerator over a denominator. */
public class IRational {
	public final int numerator, denominator;

	private IRational(int numerator, int denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	public static IRational make(int numerator, int denominator) {
		return new IRational(numerator, denominator);
	}
}
