public final class Icon {
	/**
	 * The currency name is kept as one escaped character.
	 */
	public String currencyName = "\ud1a8"; // the currency, tol
}
