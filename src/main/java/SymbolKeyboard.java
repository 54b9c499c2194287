/*
 * Builds an on-screen symbol keyboard on a BaseCanvas above a TextEditor and acts as its own key
 * handler. The constructor lays out four rows of buttons near the bottom of the canvas. A touch
 * press reaches handleKey with the pressed KeyButton and either inserts a character, edits the
 * text, or toggles shift, which relabels the symbol keys held in fields. getText, setText and
 * clearText go straight to the editor, and the 123 key hands the current text to
 * smsApp.showKeyboard.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public final class SymbolKeyboard extends BaseCanvas implements KeyHandler {
	/**
	 * Symbol keys are kept in fields so handleKey can relabel them on shift; buttons created
	 * without a field are never relabelled here.
	 */
	private KeyButton openParenKey;
	private KeyButton closeParenKey;
	private KeyButton atKey;
	private KeyButton periodKey;
	private KeyButton commaKey;
	private KeyButton questionKey;
	private KeyButton exclaimKey;
	private KeyButton asteriskKey;
	private KeyButton plusKey;
	private KeyButton hashKey;
	private KeyButton quoteKey;
	private KeyButton semicolonKey;
	private KeyButton dashKey;
	private KeyButton slashKey;
	private KeyButton colonKey;
	private KeyButton ampersandKey;

	private TextEditor editor;
	private Image highlightImage;
	private Image buttonImage;
	/**
	 * Shift state; it starts unshifted, so the keys first show the labels given in the
	 * constructor.
	 */
	private boolean shifted = false;
	private int rowY;
	/**
	 * Image to put on the shift key at the next toggle; after each swap it holds what swapImage
	 * returned.
	 */
	private Image shiftImage = null;
	SymbolKeyboard(final Display display, final iPhoneSMS smsApp) {
		super();
		this.smsApp = smsApp;
		// BaseCanvas.keyPressed calls handler, so this keyboard receives the type 13 call
		// described there.
		handler = this;
		try {
			buttonImage = Image.createImage("/res/eng/button.PNG");
			highlightImage = Image.createImage("/res/eng/highlight.PNG");
			shiftImage = Image.createImage("/res/eng/shiftpressed.PNG");
		} catch (IOException e) {
			System.out
					.println("cant open file /res/eng/button.PNG ,/res/eng/highlight.PNG shiftpressed.PNG");
		}
		// The top row sits 140 px above the bottom, and the rows below are offset by 35, 70 and
		// 105; on a 320 px tall canvas they start at y 180, 215, 250 and 285.
		rowY = getHeight() - 100 - 40;
		// Digit keys are kind 3, each with its own image; x steps by 23 px from 1 to 208.
		new KeyButton(this, "/res/sym/1.PNG", highlightImage, 1, rowY, "1",
				3);
		new KeyButton(this, "/res/sym/2.PNG", highlightImage, 24, rowY, "2",
				3);
		new KeyButton(this, "/res/sym/3.PNG", highlightImage, 47, rowY, "3",
				3);
		new KeyButton(this, "/res/sym/4.PNG", highlightImage, 70, rowY, "4",
				3);
		new KeyButton(this, "/res/sym/5.PNG", highlightImage, 93, rowY, "5",
				3);
		new KeyButton(this, "/res/sym/6.PNG", highlightImage, 116, rowY, "6",
				3);
		new KeyButton(this, "/res/sym/7.PNG", highlightImage, 139, rowY, "7",
				3);
		new KeyButton(this, "/res/sym/8.PNG", highlightImage, 162, rowY, "8",
				3);
		new KeyButton(this, "/res/sym/9.PNG", highlightImage, 185, rowY, "9",
				3);
		new KeyButton(this, "/res/sym/0.PNG", highlightImage, 208, rowY, "0",
				3);
		// second keyrow (horziontal)
		dashKey = new KeyButton(this, buttonImage, highlightImage, 10,
				rowY + 25 + 10, "-", KeyButton.LABEL_ONLY);
		// This row shares buttonImage and highlightImage, with x stepping by 23 px from 10 to 194.
		slashKey = new KeyButton(this, buttonImage, highlightImage, 33, rowY + 25
				+ 10, "/", KeyButton.LABEL_ONLY);
		colonKey = new KeyButton(this, buttonImage, highlightImage, 56, rowY + 25
				+ 10, ":", KeyButton.LABEL_ONLY);
		semicolonKey = new KeyButton(this, buttonImage, highlightImage, 79,
				rowY + 25 + 10, ";", KeyButton.LABEL_ONLY);
		openParenKey = new KeyButton(this, buttonImage, highlightImage, 102,
				rowY + 25 + 10, "(", KeyButton.LABEL_ONLY);
		closeParenKey = new KeyButton(this, buttonImage, highlightImage, 125,
				rowY + 25 + 10, ")", KeyButton.LABEL_ONLY);
		ampersandKey = new KeyButton(this, buttonImage, highlightImage, 148,
				rowY + 25 + 10, "&", KeyButton.LABEL_ONLY);
		atKey = new KeyButton(this, buttonImage, highlightImage, 171, rowY + 25 + 10,
				"@", KeyButton.LABEL_ONLY);
		quoteKey = new KeyButton(this, buttonImage, highlightImage, 194, rowY + 25
				+ 10, "'", KeyButton.LABEL_ONLY);
		// third line horizontal
		new KeyButton(this, "/res/eng/shift.PNG", "/res/eng/shift.PNG", 1,
				rowY + 50 + 20, "shift", KeyButton.CONTROL);
		// Third row: shift at x 1, then seven symbol keys from x 38 in 23 px steps, and del at x
		// 203.
		periodKey = new KeyButton(this, buttonImage, highlightImage, 38,
				rowY + 50 + 20, ".", KeyButton.LABEL_ONLY);
		commaKey = new KeyButton(this, buttonImage, highlightImage, 61,
				rowY + 50 + 20, ",", KeyButton.LABEL_ONLY);
		questionKey = new KeyButton(this, buttonImage, highlightImage, 84,
				rowY + 50 + 20, "?", KeyButton.LABEL_ONLY);
		exclaimKey = new KeyButton(this, buttonImage, highlightImage, 107,
				rowY + 50 + 20, "!", KeyButton.LABEL_ONLY);
		asteriskKey = new KeyButton(this, buttonImage, highlightImage, 130,
				rowY + 50 + 20, "*", KeyButton.LABEL_ONLY);
		plusKey = new KeyButton(this, buttonImage, highlightImage, 153,
				rowY + 50 + 20, "+", KeyButton.LABEL_ONLY);
		hashKey = new KeyButton(this, buttonImage, highlightImage, 176,
				rowY + 50 + 20, "#", KeyButton.LABEL_ONLY);

		// del removes the character before the cursor through editor.backspace.
		new KeyButton(this, "/res/eng/del.PNG", "/res/eng/del.PNG", 203,
				rowY + 50 + 20, "del", KeyButton.CONTROL);
		// fourth line horizontal
		new KeyButton(this, "/res/eng/123.PNG", "/res/eng/123.PNG", 1,
				rowY + 75 + 30, "123", KeyButton.CONTROL);

		new KeyButton(this, "/res/eng/space.PNG", "/res/eng/space.PNG", 50,
				rowY + 75 + 30, "space", KeyButton.CONTROL);

		new KeyButton(this, "/res/eng/return.PNG", "/res/eng/return.PNG", 194,
				rowY + 75 + 30, "return", KeyButton.CONTROL);
		// The editor covers the area above the bottom 150 px, which BaseCanvas.paint leaves for
		// the background image; its constructor registers it with this canvas, so pointer, key and
		// paint calls are forwarded to it.
		editor = new TextEditor(this, 0, 1, 239, getHeight() - 150);
	}

	/**
	 * Only TOUCH_PRESSED does anything. The type 13 call with a null key from BaseCanvas.keyPressed
	 * falls through to default. Always returns SCREEN_CHANGE.
	 */
	public final int handleKey(Object key, int type) {
		switch (type) {
		case KeyHandler.TOUCH_PRESSED:
			KeyButton btn = (KeyButton) key;
			// Symbol and digit keys insert the first character of their current label, so after
			// shift the relabelled symbol is the one inserted.
			if (btn.kind == KeyButton.LABEL_ONLY) {
				editor.insertChar(new Character(btn.label.charAt(0)));
			} else if (btn.kind == 3) {
				editor.insertChar(new Character(btn.label.charAt(0)));
			} else if (btn.kind == KeyButton.CONTROL) {
				if (btn.label.compareTo("shift") == 0) {
					// Both branches swap the shift key's image, so each press flips it between the
					// two images and flips the flag.
					if (shifted) {
						shifted = false;
						shiftImage = btn.swapImage(shiftImage);
					} else {
						shiftImage = btn.swapImage(shiftImage);
						shifted = true;
					}
					// Labels are set from the new state; plus and hash keep the same label in both
					// states.
					if (shifted) {
						dashKey.setLabel("~");
						slashKey.setLabel("`");
						colonKey.setLabel("$");
						semicolonKey.setLabel("%");
						openParenKey.setLabel("[");
						closeParenKey.setLabel("]");
						ampersandKey.setLabel("^");
						atKey.setLabel("_");
						quoteKey.setLabel("=");
						periodKey.setLabel("{");
						commaKey.setLabel("}");
						questionKey.setLabel("\\");
						exclaimKey.setLabel("<");
						asteriskKey.setLabel(">");
						plusKey.setLabel("+");
						hashKey.setLabel("#");
					} else {
						dashKey.setLabel("-");
						slashKey.setLabel("/");
						colonKey.setLabel(":");
						semicolonKey.setLabel(";");
						openParenKey.setLabel("(");
						closeParenKey.setLabel(")");
						ampersandKey.setLabel("&");
						atKey.setLabel("@");
						quoteKey.setLabel("'");
						periodKey.setLabel(".");
						commaKey.setLabel(",");
						questionKey.setLabel("?");
						exclaimKey.setLabel("!");
						asteriskKey.setLabel("*");
						plusKey.setLabel("+");
						hashKey.setLabel("#");
					}
				} else if (btn.label.compareTo("del") == 0) {
					editor.backspace();
				} else if (btn.label.compareTo("123") == 0) {
					// Hands over the current text without the cursor marker, since editor.getText
					// strips it.
					smsApp.showKeyboard(editor.getText());
				} else if (btn.label.compareTo("return") == 0) {
					// The newline is stored like any other character; TextEditor wraps by pixel
					// width only, so it does not start a new line when counting or drawing lines.
					editor.insertChar(new Character('\n'));
				} else if (btn.label.compareTo("space") == 0) {
					editor.insertChar(new Character(' '));
				}
			}
			break;
		default:
		}
		return KeyHandler.SCREEN_CHANGE;
	}

	/**
	 * Replaces the editor text and puts the cursor after it.
	 */
	final void setText(String text) {
		editor.setText(text);
	}

	final void clearText() {
		editor.clear();
	}

	final String getText() {
		return editor.getText();
	}
}
