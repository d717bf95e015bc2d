package unnamed;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

/**
 * Stand-in for the game's screen: buttons over the game, drawn as plain boxes; text is not drawn.
 */
public class apn {
	/** The game, and the screen's width and height in scaled coordinates. */
	public Minecraft e;
	public int f, g;
	public List<aoh> h = new ArrayList<aoh>();
	public Minecraft.Font k;
	private aoh pressed;

	/** Called when the screen is shown. */
	public void w_() {
	}

	/** Called when the screen is closed. */
	public void b() {
	}

	protected void a(aoh button) {
	}

	protected void a(char character, int key) {
	}

	/** A press hands each button under the pointer to a(aoh), and remembers it for the release. */
	protected void a(int x, int y, int button) {
		if (button != 0)
			return;
		for (int i = 0; i < h.size(); i++) {
			aoh b = h.get(i);
			if (b.c(e, x, y)) {
				pressed = b;
				a(b);
			}
		}
	}

	protected void b(int x, int y, int state) {
		if (pressed != null && state == 0) {
			pressed.a(x, y);
			pressed = null;
		}
	}

	public void a(int x, int y, float partialTick) {
		for (aoh b : h)
			b.draw(e, x, y);
	}

	/** Called once a tick. */
	public void c() {
	}

	/** The darkened background. */
	public void v_() {
		fill(0, 0, f, g, 0x202020);
	}

	/** Draws text centred on x. */
	public void a(Minecraft.Font font, String text, int x, int y, int colour) {
	}

	/** Draws text from x. */
	public void b(Minecraft.Font font, String text, int x, int y, int colour) {
	}

	/** The game hands a key press here. */
	public void key(char character, int key) {
		a(character, key);
	}

	/** The game hands a mouse press or release here. */
	public void mouse(int x, int y, int button, boolean down) {
		if (down)
			a(x, y, button);
		else
			b(x, y, button);
	}

	/** Fills a rectangle in screen coordinates with an RGB colour. */
	public static void fill(int x1, int y1, int x2, int y2, int rgb) {
		GL11.glColor3ub((byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb);
		GL11.glRecti(x1, y1, x2, y2);
	}
}
