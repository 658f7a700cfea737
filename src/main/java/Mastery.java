final class Mastery {
	int a; // experience
	int b;
	int c = 1; // level 1..99
	int d;
}
