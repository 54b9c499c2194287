import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The bottom 150 pixels of the canvas hold the background image, used as the keyboard area. The
 * area above is cleared to white for the editor.
 */
public abstract class BaseCanvas extends Canvas {
	/**
	 * Base Class of All Canvas Classes. defines methods to be implemented in
	 * every concrete subclass.
	 */
	private Image background = null;
	private Vector widgets; // store the widgets(like buttons and textarea)

	KeyHandler handler = null;
	iPhoneSMS smsApp = null;

	BaseCanvas() {
		super();
		try {
			background = Image.createImage("/res/background.PNG");
		} catch (IOException e) {
			System.out.println("cant open file background.PNG");
		}
		widgets = new Vector();
	}

	/**
	 * Widgets get pointer, drag, key and paint calls in the order they were added. The return
	 * value is always 0.
	 */
	final int addWidget(TouchArea widget) {
		widgets.addElement(widget);
		return 0;
	}

	protected void pointerPressed(int x, int y) {
		// notify the widget;
		for (int i = 0; i < widgets.size(); i++) {
			TouchArea widget = (TouchArea) widgets.elementAt(i);
			widget.pointerPressed(x, y);
		}
	}

	protected void pointerReleased(int x, int y) {
		// notify the widget;
		for (int i = 0; i < widgets.size(); i++) {
			TouchArea widget = (TouchArea) widgets.elementAt(i);
			widget.pointerReleased(x, y);
		}

	}

	protected void pointerDragged(int x, int y) {
		if (widgets != null) {
			for (int i = 0; i < widgets.size(); i++) {
				TouchArea widget = (TouchArea) widgets.elementAt(i);
				widget.pointerDragged(x, y);
			}
		}
	}

	/**
	 * Each key press goes to every widget as keyPressed. After that the handler is called
	 * with a null key and type 13.
	 */
	protected void keyPressed(int keyCode) {
		// notify the widget;
		if (widgets != null) {
			for (int i = 0; i < widgets.size(); i++) {
				TouchArea widget = (TouchArea) widgets.elementAt(i);
				widget.keyPressed(keyCode);
			}
		}
		if (handler != null) {
			handler.handleKey(null, 13);
		}
	}

	protected void keyReleased(int keyCode) {

	}

	abstract String getText();

	abstract void setText(String text);

	abstract void clearText();

	/**
	 * Paints the white editor area, then the background starting 150 pixels above the bottom.
	 * Widgets paint on top, in the order they were added.
	 */
	protected void paint(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight() - 150);
		g.drawImage(background, 0, getHeight() - 150, Graphics.TOP | Graphics.LEFT);
		if (widgets != null) {
			for (int i = 0; i < widgets.size(); i++) {
				TouchArea widget = (TouchArea) widgets.elementAt(i);
				widget.paint(g);
			}
		}
	}
}
