package com.callaren.androidarsenal.core;

public class MathUtils {

	public static long LCM(long a, long b) {
		// For example, LCM(4, 6) = 24 / 2 = 12.
		return (a * b) / GCD(a, b);
	}

	/**
	 * Least Common Multiple of two integers
	 * @param n1 First int
	 * @param n2 Second int
	 * @return LCM of two ints
	 */
	public static long lcm(long n1, long n2) {
		// Dividing before multiplying keeps the intermediate smaller, e.g. 4 * (6 / 2) = 12.
		return n1 * (n2 / GCD(n1, n2));
	}

	public static long lcm(long[] values) {
		// values must hold at least one element.
		long leastCommonMultiple = values[0];

		for (int i = 1; i < values.length; i++) {
			leastCommonMultiple = lcm(leastCommonMultiple, values[i]);
		}

		return leastCommonMultiple;
	}

	/**
	 * Greatest Common Divisor of two integers.
	 * @param n1 First int
	 * @param n2 Second int
	 * @return GCD of two ints
	 */
	public static long GCD(long n1, long n2) {
		// Subtraction form of Euclid; both must be positive, e.g. (12, 18) -> (12, 6) -> (6, 6) ->
		// 6.
		while (n1 != n2) {
			if (n1 > n2) {
				n1 = n1 - n2;
			} else {
				n2 = n2 - n1;
			}
		}
		return n1;
	}
}
