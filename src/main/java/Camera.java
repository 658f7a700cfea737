final class Camera {
	Account account;

	// Puts the view on the hero at once
	final void reset() {
		if (account.hero.entity != null)
			account.map.follow(account.hero.entity);
	}
}
