package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

import unnamed.ModLoader;
import unnamed.apn;

/**
 * Stand-in for the game, which can't be had here: an LWJGL window whose world is a sky that
 * changes colour over time above a strip of ground, with the open screen drawn over it and the
 * mod loader's in-game hooks called each frame. It has only what the mod calls, and what runs it.
 */
public class Minecraft {
	/** The window's width and height, kept up to date from the Display. */
	public int c, d;
	public final World e = new World();
	public final Player g = new Player();
	public final Textures o = new Textures();
	public final Font font = new Font();
	/** The open screen, or null. */
	public apn screen;

	/** The game folder: .minecraft in the user's home, created if missing. */
	public static File b() {
		File dir = new File(System.getProperty("user.home"), ".minecraft");
		dir.mkdirs();
		return dir;
	}

	/** Shows a screen in the window's scaled coordinates; null closes the open one. */
	public void a(apn newScreen) {
		if (screen != null)
			screen.b();
		screen = newScreen;
		if (screen != null) {
			screen.e = this;
			screen.f = c / scale();
			screen.g = d / scale();
			screen.k = font;
			screen.h.clear();
			screen.w_();
		}
	}

	/** How many window pixels make one screen pixel: the most that leaves at least 320×240. */
	public int scale() {
		int s = 1;
		while (c / (s + 1) >= 320 && d / (s + 1) >= 240)
			s++;
		return s;
	}

	/** One frame of the game loop: the world, the open screen, the mods' hooks, then the window. */
	public void frame() {
		c = Display.getWidth();
		d = Display.getHeight();
		int s = scale();
		GL11.glViewport(0, 0, c, d);
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GL11.glOrtho(0, c / s, d / s, 0, -1, 1);
		double t = System.currentTimeMillis() % 6000 / 6000.0 * 2 * Math.PI;
		GL11.glClearColor(0.4f + 0.3f * (float) Math.sin(t), 0.6f, 0.9f, 1);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		apn.fill(0, d / s * 2 / 3, c / s, d / s, 0x3C8C28);
		if (screen != null) {
			screen.a(Mouse.getX() / s, (d - Mouse.getY() - 1) / s, 0);
			screen.c();
		}
		ModLoader.onTick(this);
		Display.update();
		Display.sync(60);
	}

	/** Hands the window's pending key presses and mouse buttons on. */
	public void input() {
		while (Keyboard.next())
			if (Keyboard.getEventKeyState())
				key(Keyboard.getEventCharacter(), Keyboard.getEventKey());
		int s = scale();
		while (Mouse.next())
			if (Mouse.getEventButton() >= 0)
				mouse(Mouse.getEventX() / s, (d - Mouse.getEventY() - 1) / s, Mouse.getEventButton(),
						Mouse.getEventButtonState());
	}

	/** A key press goes to the open screen, or else to the mod loader. */
	public void key(char character, int key) {
		if (screen != null)
			screen.key(character, key);
		else
			ModLoader.keyPressed(key);
	}

	/** A mouse press or release, in screen coordinates with y growing downwards. */
	public void mouse(int x, int y, int button, boolean down) {
		if (screen != null)
			screen.mouse(x, y, button, down);
	}

	/** Opens the 854×480 window and has the mod loader load the mods. */
	public static Minecraft start() throws Exception {
		Display.setDisplayMode(new DisplayMode(854, 480));
		Display.setTitle("Minecraft");
		Display.setResizable(true);
		Display.create();
		Minecraft mc = new Minecraft();
		mc.c = Display.getWidth();
		mc.d = Display.getHeight();
		ModLoader.load(mc);
		return mc;
	}

	public static void main(String[] args) throws Exception {
		Minecraft mc = start();
		while (!Display.isCloseRequested()) {
			mc.input();
			mc.frame();
		}
		Display.destroy();
		System.exit(0);
	}

	/** The world: it only names the sounds it is asked to play. */
	public static class World {
		public void a(Player player, String sound, float volume, float pitch) {
			System.out.println("[sound] " + sound);
		}
	}

	/** The player: chat lines are printed and kept. */
	public static class Player {
		public final List<String> chat = new ArrayList<String>();

		public void c(String line) {
			System.out.println("[chat] " + line);
			chat.add(line);
		}
	}

	/** The texture engine: b(name) reads the named image file and gives it an id, the same name the same id. */
	public static class Textures {
		private final Map<String, Integer> ids = new HashMap<String, Integer>();

		public int b(String name) {
			Integer id = ids.get(name);
			if (id == null) {
				try {
					if (ImageIO.read(new File(name)) == null)
						throw new IOException("not an image");
				} catch (IOException ex) {
					System.out.println("Can't load texture " + name + ": " + ex.getMessage());
					return 0;
				}
				id = ids.size() + 1;
				ids.put(name, id);
				System.out.println("[texture] " + id + " " + name);
			}
			return id;
		}
	}

	/** The font renderer, which draws nothing here. */
	public static class Font {
	}
}
