package au.edu.drarinex.msa.ui;

public class IdentityUtils {

	/**
	 * The identity function. Useful for passing a function that returns exactly what you
	 * put in to something as a callback.
	 * 
	 * @param x Anything really.
	 * @return Exactly what you put in. That's kind of the point.
	 */
	public static <T> T identity(T x) {
		return x;
	}
}
