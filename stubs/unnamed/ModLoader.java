package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;

/**
 * Stand-in for the game's mod loader: it creates the mod_* classes in the folder that holds it,
 * keeps their key bindings and in-game hooks, and hands key presses and ticks on to them.
 */
public class ModLoader {
	private static Minecraft game;
	public static final List<BaseMod> mods = new ArrayList<BaseMod>();
	public static final Map<anf, BaseMod> keys = new LinkedHashMap<anf, BaseMod>();
	private static final List<BaseMod> hooks = new ArrayList<BaseMod>();

	public static Minecraft getMinecraftInstance() {
		return game;
	}

	public static void registerKey(BaseMod mod, anf binding, boolean repeat) {
		keys.put(binding, mod);
	}

	/**
	 * useClock is ignored: hooks run every frame, where ModLoader with useClock runs them once per
	 * game tick.
	 */
	public static void setInGameHook(BaseMod mod, boolean enable, boolean useClock) {
		hooks.remove(mod);
		if (enable)
			hooks.add(mod);
	}

	public static void openGUI(Minecraft.Player player, apn screen) {
		game.a(screen);
	}

	/** Creates each mod_* class beside this one and calls its load(). */
	public static void load(Minecraft mc) throws Exception {
		game = mc;
		File folder = new File(new File(ModLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "unnamed");
		String[] names = folder.list();
		Arrays.sort(names);
		for (String name : names) {
			if (name.startsWith("mod_") && name.endsWith(".class") && !name.contains("$")) {
				BaseMod mod = (BaseMod) Class.forName("unnamed." + name.substring(0, name.length() - 6)).newInstance();
				mods.add(mod);
				mod.load();
				System.out.println("Loaded " + mod.getClass().getSimpleName() + " " + mod.getVersion());
			}
		}
	}

	/** A key press outside any screen goes to each mod that registered its key code. */
	public static void keyPressed(int key) {
		for (Map.Entry<anf, BaseMod> entry : keys.entrySet())
			if (entry.getKey().d == key)
				entry.getValue().keyboardEvent(entry.getKey());
	}

	public static void onTick(Minecraft mc) {
		for (BaseMod mod : hooks)
			mod.onTickInGame(0, mc);
	}
}
