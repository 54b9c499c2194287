/*
 * Keeps editable text in a StringBuffer with a '|' marker at the cursor and draws it inside a box
 * with a scroll bar on the right, wrapping by pixel width. The editing methods insert or delete
 * next to the marker and repaint the owning canvas, and getText returns the text without the
 * marker. paint and pointerPressed walk the text with the same greedy wrap and skip lines outside
 * the scrollLine window. keyPressed scrolls with up and down and moves the marker with left and
 * right.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextEditor extends TouchArea {
	/**
	 * 
	 * TextEditor A Text area.. which displays the string to the user and user
	 * can move the cursor( | ) to insert any char or delete any char.
	 * 
	 */
	private int originX;
	private int originY;
	private int width;
	private int height;
	private int lineHeight;
	private StringBuffer text = null;
	private Image upImage;
	private Image downImage;
	private int arrowWidth;
	private int arrowHeight;

	private Font font;
	/**
	 * 1-based number of the first wrapped line shown; only lines scrollLine through scrollLine +
	 * visibleLines() - 1 are drawn or hit-tested.
	 */
	private int scrollLine = 1;

	TextEditor(final BaseCanvas owner, final int x, final int y, final int width,
			final int height) {
		super();
		this.owner = owner;
		// Registering makes BaseCanvas pass pointer, key and paint calls here.
		owner.addWidget(this);
		originX = 0;
		originY = 1;
		// The box is placed at (0, 1) and is 239 px wide; only its height comes from the caller.
		this.width = 239;
		this.height = height;
		text = new StringBuffer();
		// An empty editor holds only the marker.
		text.append("|");
		font = Font.getDefaultFont();
		lineHeight = font.getHeight();
		try {
			upImage = Image.createImage("/res/uparrow.PNG");
			downImage = Image.createImage("/res/downarrow.PNG");
		} catch (IOException e) {
			System.out.println("cant open file uparrow.PNG, downarrow.PNG");
		}
		// The up image sets the arrow column width and the arrow height used for both ends of the
		// scroll bar.
		arrowWidth = upImage.getWidth();
		arrowHeight = upImage.getHeight();
	}

	final void insertChar(Character character) {
		try {
			// Inserts before the first '|', which moves the marker one place right: "ab|" with 'c'
			// becomes "abc|".
			text.insert(text.toString().indexOf("|"), character.charValue());
			owner.repaint();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	final void clear() {
		text.delete(0, text.length());
		text.append("|");
		owner.repaint();
	}

	/**
	 * The marker goes after the new text, so typing continues at the end.
	 */
	final void setText(String text) {
		this.text.delete(0, this.text.length());
		this.text.append(text);
		this.text.append("|");
		owner.repaint();
	}

	final void backspace() {
		// Nothing happens when the marker is first; a deletion can drop the line count below
		// scrollLine, so scrollLine steps back one.
		if (text.toString().indexOf("|") > 0) {
			text.deleteCharAt(text.toString().indexOf("|") - 1);
			if (scrollLine > countLines()) {
				scrollLine--;
			}
			owner.repaint();
		}
	}

	final void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.drawRect(originX, originY, width, height);
		g.drawRect(originX + width - arrowWidth, originY, arrowWidth, height);
		g.drawImage(upImage, originX + width - arrowWidth, originY, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(downImage, originX + width - arrowWidth, originY + height
				- arrowHeight, Graphics.TOP | Graphics.LEFT);
		g.setColor(141, 148, 154);
		int thumbHeight, thumbPosY;
		if (visibleLines() < countLines()) {
			// The track is divided among the lines, scaled by 100 and then divided back. Example:
			// height 170 with 10 px arrows gives a 150 px track; with 5 lines the thumb is 3000 /
			// 100 = 30 px, and at scrollLine 3 it starts 6000 / 100 = 60 px below the up arrow.
			thumbHeight = (height - (arrowHeight << 1)) * 100 / countLines();
			thumbPosY = 100 * (scrollLine - 1) * (height - (arrowHeight << 1))
					/ countLines();
			thumbHeight = thumbHeight / 100;
			thumbPosY = thumbPosY / 100;
			g.fillRect(originX + width - arrowWidth, originY + arrowHeight
					+ thumbPosY, arrowWidth, thumbHeight);
		} else {
			// When every line fits, the thumb fills the whole track.
			thumbHeight = height - (arrowHeight << 1);
			g.fillRect(originX + width - arrowWidth, originY + arrowHeight,
					arrowWidth, thumbHeight);
		}
		g.setColor(0, 0, 0);
		int lineStart = 0;
		int lineNo = 1;
		int currentLineWidth = 0;
		g.setColor(0, 0, 0);
		for (int i = 0; i < text.length(); i++) {
			// A line takes characters while its width stays within width - arrowWidth - 10, which
			// is 214 px with a 15 px arrow; the character that overflows starts the next line.
			if (currentLineWidth + font.charWidth(text.charAt(i)) <= width
					- arrowWidth - 10) {
				currentLineWidth += font.charWidth(text.charAt(i));
			} else {
				// Only lines inside the scroll window are drawn, each lineHeight below the
				// previous, counting from scrollLine.
				if (lineNo >= scrollLine && lineNo - scrollLine < visibleLines()) {
					g.drawSubstring(text.toString(), lineStart, i - lineStart,
							originX, originY + lineHeight * (lineNo - scrollLine),
							Graphics.TOP | Graphics.LEFT);
				}
				lineNo++;
				currentLineWidth = font.charWidth(text.charAt(i));
				lineStart = i;
			}
		}
		// The last line never meets an overflowing character, so it is drawn after the loop.
		if (lineNo >= scrollLine && lineNo - scrollLine < visibleLines()) {
			g.drawSubstring(text.toString(), lineStart, text.length() - lineStart,
					originX, originY + lineHeight * (lineNo - scrollLine),
					Graphics.TOP | Graphics.LEFT);
		}
	}

	private int countLines() {
		int currentStringWidth = 0;
		int lines = 0;
		for (int i = 0; i < text.length(); i++) {
			currentStringWidth += font.charWidth(text.charAt(i));
		}
		// Total pixel width of all characters over the usable width, rounded up: 430 px over 214
		// px gives 3 lines.
		if (currentStringWidth % (width - arrowWidth - 10) == 0) {
			lines = (currentStringWidth) / (width - arrowWidth - 10);
		} else {
			lines = (currentStringWidth) / (width - arrowWidth - 10) + 1;
		}
		return lines;
	}

	private int visibleLines() {
		// Whole lines only; a partial line at the bottom is not counted.
		return height / lineHeight;
	}

	final void keyPressed(int keyCode) {
		switch (owner.getGameAction(keyCode)) {
		case Canvas.UP:
			// Scrolling works only when the text has more lines than the box shows; down stops
			// once the last line is at the top.
			if (countLines() > visibleLines() && scrollLine > 1) {
				scrollLine--;
				owner.repaint();
			}
			break;
		case Canvas.DOWN:
			if (countLines() > visibleLines() && scrollLine < countLines()) {
				scrollLine++;
				owner.repaint();
			}
			break;
		case Canvas.LEFT:
			int position;
			// Swaps the marker with the character before it, so "ab|c" becomes "a|bc"; nothing
			// happens at the start.
			if ((position = text.toString().indexOf("|")) > 0) {
				text.deleteCharAt(position);
				text.insert(position - 1, '|');
				owner.repaint();
			}
			break;
		case Canvas.RIGHT:
			String content = text.toString();
			// "a|bc" becomes "ab|c"; a marker already at the end stays put.
			if (!content.endsWith("|")
					&& (position = content.indexOf("|")) < text.length()) {
				text.deleteCharAt(position);
				text.insert((position + 1), '|');
				owner.repaint();
			}
			break;
		}
	}

	final void pointerPressed(int x, int y) {
		int lineStart = 0;
		int lineEnd = 0;
		int lineNo = 1;
		int currentLineWidth = 0;
		// charWidth is the hit tolerance: a tap counts for a character when x lies within that
		// many pixels right of the character's right edge.
		int charWidth = font.charWidth("\u00c4\u00a6".charAt(0));
		for (int i = 0; i < text.length(); i++) {
			if (currentLineWidth + font.charWidth(text.charAt(i)) <= width
					- arrowWidth - 10) {
				currentLineWidth += font.charWidth(text.charAt(i));
			} else {
				// Same wrap walk as paint; for each visible line the character widths are summed
				// again to test the tap against each character's right edge and the line's
				// vertical band.
				if (lineNo >= scrollLine && lineNo - scrollLine < visibleLines()) {
					currentLineWidth = 0;
					for (int j = lineStart; j < i; j++) {
						currentLineWidth += font.charWidth(text.charAt(j));
						if (x > currentLineWidth && x - currentLineWidth < charWidth) {
							if (y > originY + lineHeight * (lineNo - scrollLine)
									&& y < originY + lineHeight
											* (lineNo - scrollLine + 1)) {
								int pos;
								// Both branches leave the marker just after the tapped character
								// j. If the marker was after j, it is removed and put back at j +
								// 1. If it was before j, removing it shifts j down one, so
								// inserting at j lands after it; "|abc" tapped on b (j 2) becomes
								// "ab|c".
								if ((pos = text.toString().indexOf("|")) > j) {
									text.deleteCharAt(pos);
									text.insert((j + 1), "|");
								} else {
									text.deleteCharAt(pos);
									text.insert(j, "|");
								}
								owner.repaint();
							}
						}
					}
				}
				lineNo++;
				currentLineWidth = font.charWidth(text.charAt(i));
				lineStart = i;
			}
		}
		// Hit-tests the last line, which the loop above never closes.
		if (lineNo >= scrollLine && lineNo - scrollLine < visibleLines()) {
			currentLineWidth = 0;
			for (int j = lineStart; j < text.length(); j++) {
				currentLineWidth += font.charWidth(text.charAt(j));
				if (x > currentLineWidth && x - currentLineWidth < charWidth) {
					if (y > originY + lineHeight * (lineNo - scrollLine)
							&& y < originY + lineHeight * (lineNo - scrollLine + 1)) {
						int pos;
						if ((pos = text.toString().indexOf("|")) > j) {
							text.deleteCharAt(pos);
							text.insert((j + 1), "|");
						} else {
							text.deleteCharAt(pos);
							text.insert(j, "|");
						}
						owner.repaint();
					}
				}
			}
		}
	}

	final String getText() {
		StringBuffer result = new StringBuffer(text.toString());
		// Removes the first '|' from a copy, so the buffer keeps its marker and the caller gets
		// plain text.
		result.deleteCharAt(result.toString().indexOf("|"));
		return result.toString();
	}
}
