public final class Icon {
	public String name = "\ud1a8"; // the currency, tol
}
