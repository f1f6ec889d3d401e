import java.util.ArrayList;

public class VectorMath {

	VectorMath() {
		
	}
	
	/**
	 * Example: [3, 4] has length 5 and becomes [0.6, 0.8]. An all-zero vector gives 0/0, so every
	 * entry becomes NaN.
	 */
	public static ArrayList<Double> vectorNormalazation(ArrayList<Double> vec) {
		ArrayList<Double> normalizedValues = new ArrayList<Double>();
		
		/*First method calculate length of vector, in the second part it divides
		 each value by the length, to make vector length equal to 1*/
		double length = 0;
		for(int i = 0; i < vec.size(); i++)
			length += Math.pow(vec.get(i), 2);
		length = Math.sqrt(length);
		for (int i = 0; i < vec.size(); i++)
		{
			normalizedValues.add(vec.get(i) / length);
		}
		
		return normalizedValues;
	}
	
	public static double vectorDotProduct (ArrayList<Double> vec1, ArrayList<Double> vec2)
	{
		double result = 0;
		// Check that vectors are same length
		if (vec1.size() == vec2.size())
		{
			for (int i=0; i < vec1.size(); i++)
			{
				// Sum of products of components at the same position
				result += vec1.get(i) * vec2.get(i);
			}
		} else {
			System.out.println("Can't multiply vectors with different size");
		}
		// Returns 0 when the sizes differ.
		return result;
	}
	
	/**
	 * Changes the given list in place and returns that same list. A value x > 0 becomes 1 + ln x,
	 * so 1 stays 1, and anything else becomes 0.
	 */
	public static ArrayList<Double> logarithmicScaling(ArrayList<Double> vec )
	{
		for (int i = 0; i< vec.size(); i++)
		{
			if (vec.get(i) > 0)
				{
				vec.set(i, (1 + Math.log(vec.get(i))));
				} 
			else { 
				vec.set(i, 0.0);
			}
		}
		return vec;
	}
	
	

}
