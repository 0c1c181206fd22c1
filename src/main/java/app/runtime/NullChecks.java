package app.runtime;

public abstract class NullChecks {
	// Any non-null argument is rejected as an invalid cast.
	public static void requireNull(Object obj) {
		// Passing null returns normally; the check accepts nothing else.
		if (obj != null) {
			throw new ClassCastException();
		}
	}
}
