package unnamed;

import net.minecraft.client.Minecraft;

/** Stand-in for the game's button, drawn as a plain box; its label is not drawn. */
public class aoh {
	/** Position, label, id, and whether it is shown. */
	public int c, d;
	public String e;
	public int f;
	public boolean h = true;
	public boolean enabled = true;
	public int width, height;

	public aoh(int id, int x, int y, int width, int height, String label) {
		f = id;
		c = x;
		d = y;
		this.width = width;
		this.height = height;
		e = label;
	}

	/** True when the point lies inside this button while it is shown and enabled. */
	public boolean c(Minecraft mc, int x, int y) {
		return h && enabled && over(x, y);
	}

	private boolean over(int x, int y) {
		return x >= c && y >= d && x < c + width && y < d + height;
	}

	/** The box's look: 0 disabled, 1 plain, 2 under the pointer. */
	protected int a(boolean hovered) {
		return !enabled ? 0 : hovered ? 2 : 1;
	}

	/** Draws the box, then what b(mc, x, y) draws on it. */
	public void draw(Minecraft mc, int x, int y) {
		if (!h)
			return;
		int look = a(over(x, y));
		apn.fill(c, d, c + width, d + height, look == 2 ? 0x8080B0 : look == 1 ? 0x707070 : 0x404040);
		b(mc, x, y);
	}

	protected void b(Minecraft mc, int x, int y) {
	}

	/** The mouse button was released. */
	public void a(int x, int y) {
	}

	/** Draws a part of the button's picture: here a plain light box. */
	public void b(int x, int y, int u, int v, int w, int hgt) {
		apn.fill(x, y, x + w, y + hgt, 0xC0C0C0);
	}
}
