package unnamed;

/** Stand-in for the game's key binding: a name and, in d, the key code. */
public class anf {
	public String c;
	public int d;

	public anf(String name, int key) {
		c = name;
		d = key;
	}
}
