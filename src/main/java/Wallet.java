/**
 * Player's tol; a paid shop purchase adds 500 in RankingShopTest.
 */
final class Wallet {
	int balance; // tol
	int pendingCount; // purchases the trial dialog can use
}
