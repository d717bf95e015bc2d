package unnamed;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;

/** Stand-in for the game's text field: typing, Backspace and focus; a plain box, its text not drawn. */
public class aos {
	private final int x, y, width, height;
	private String text = "";
	private int maxLength = 32;
	private boolean focused;

	public aos(Minecraft.Font font, int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void a(String s) {
		text = s.length() > maxLength ? s.substring(0, maxLength) : s;
	}

	public String b() {
		return text;
	}

	/** The longest text it takes. */
	public void f(int length) {
		maxLength = length;
		a(text);
	}

	public void b(boolean focus) {
		focused = focus;
	}

	public boolean l() {
		return focused;
	}

	/** Types a printable character, or Backspace, while the field has focus. */
	public void a(char character, int key) {
		if (!focused)
			return;
		if (key == Keyboard.KEY_BACK && text.length() > 0)
			text = text.substring(0, text.length() - 1);
		else if (character >= ' ' && character != 127 && text.length() < maxLength)
			text += character;
	}

	/** A press inside gives the field focus, one elsewhere takes it away. */
	public void a(int mouseX, int mouseY, int button) {
		focused = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	public void f() {
		apn.fill(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFF : 0xA0A0A0);
		apn.fill(x, y, x + width, y + height, 0);
	}

	/** Ticks the cursor, which is not drawn here. */
	public void a() {
	}
}
