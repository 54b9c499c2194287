/*
 * Draws a start screen: a black background with a logo and two text lines centred in the clip
 * area, repainting when the canvas size changes.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {

	private Image logoImage;
	private String title = null;
	private String subtitle = null;

	SplashCanvas(final Display display) {
		try {
			logoImage = Image.createImage("/res/quicksmsstart.PNG");
		} catch (IOException e1) {
			System.out.println("cant open file on " + e1.getMessage());
		}
		title = "iPhoneSMS 1.1";
		subtitle = "xoVa";
	}

	public final void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());

		g.setColor(255, 255, 255);
		int xCenter = g.getClipWidth() / 2 + g.getClipX();
		int yCenter = g.getClipHeight() / 2 + g.getClipY();
		// With no logo the height counts as zero, so both text lines sit close to the centre.
		int logoHeight = logoImage != null ? logoImage.getHeight() : 0;

		// draw logo
		if (logoImage != null) {
			g.drawImage(logoImage, xCenter, yCenter - 25, Graphics.HCENTER | Graphics.VCENTER);
		}

		if (title != null) {
			// Text is anchored by its bottom edge; for a 240 by 320 clip at the origin and a 100
			// px logo, the logo centres at y 135, the title ends at 200 and the subtitle at 240.
			g.drawString(title, xCenter, yCenter + logoHeight / 2
					- 10, Graphics.HCENTER | Graphics.BOTTOM);
		}
		// draw subtitle
		if (subtitle != null) {
			g.drawString(subtitle, xCenter, yCenter + logoHeight / 2
					+30, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	public final void sizeChanged(int w, int h) {
		repaint();
	}
}
