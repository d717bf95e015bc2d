package unnamed;

import net.minecraft.client.Minecraft;

/** Stand-in for the game's mod base class. */
public abstract class BaseMod {
	public abstract void load();

	public abstract String getVersion();

	public void keyboardEvent(anf binding) {
	}

	public boolean onTickInGame(float tick, Minecraft mc) {
		return false;
	}
}
