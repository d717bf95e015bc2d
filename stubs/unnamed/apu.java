package unnamed;

/** Stand-in for the game's 150×20 button. */
public class apu extends aoh {
	public apu(int id, int x, int y, String label) {
		super(id, x, y, 150, 20, label);
	}
}
