/*
 * Checks VectorMath against small vectors worked out by hand.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class VectorMathTest {

	private static ArrayList<Double> vector(Double... values) {
		return new ArrayList<Double>(Arrays.asList(values));
	}

	@Test
	public void normalisesToUnitLength() {
		// For the vector (3, 4), the length is 5, so dividing each element by it gives (0.6, 0.8).
		assertEquals(vector(0.6, 0.8), VectorMath.vectorNormalazation(vector(3.0, 4.0)));
	}

	@Test
	public void dotProductIsZeroForDifferentSizes() {
		assertEquals(11.0, VectorMath.vectorDotProduct(vector(1.0, 2.0), vector(3.0, 4.0)), 1e-9);
		// The vectors differ in length, so the result is 0.
		assertEquals(0.0, VectorMath.vectorDotProduct(vector(1.0, 2.0), vector(3.0)), 0);
	}

	@Test
	public void logarithmicScalingKeepsOneAndZeroesTheRest() {
		// 1 maps to 1 and e maps to 2, which fits 1 + ln x; 0 and −2 both become 0.
		assertEquals(vector(1.0, 2.0, 0.0, 0.0), VectorMath.logarithmicScaling(vector(1.0, Math.E, 0.0, -2.0)));
	}
}
