/*
 * These tests start the MIDlet once in MicroEmulator's headless phone and share its display, app
 * and captured output across every test. The @Before step resets each test to an empty letter
 * keyboard. Tests drive screens through the helpers: type turns characters into taps on the key
 * grid, key sends game actions, command fires a screen's labelled command, and pixel repaints the
 * canvas off screen to read colours. waitFor polls the display, so a test can check the screen
 * that a command or tap switches to.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's headless phone (240x266 canvas) and drives it as a user
 * does: taps on the keys, the phone's keys and the screens' own commands.
 */
public class iPhoneSMSTest {
	// Key rows of both keyboards: the keys stand 23 px apart from ROW_X, 30 px high from ROW_Y.
	private static final String[] LETTERS = { "qwertyuiop", "asdfghjkl", "zxcvbnm" };
	/**
	 * Laid out row by row like LETTERS, so one coordinate table serves both keyboards.
	 */
	private static final String[] SYMBOLS = { "1234567890", "-/:;()&@'", ".,?!*+#" };
	private static final int[] ROW_X = { 1, 10, 38 };
	private static final int[] ROW_Y = { 126, 161, 196 };
	private static final int SHIFT_X = 10, DEL_X = 220, CONTROL_Y = 210;
	private static final int N123_X = 20, SPACE_X = 120, RETURN_X = 215, BOTTOM_Y = 245;
	/**
	 * Colour expected at (232, 13) while long text is scrolled to the top; compared with the
	 * 24-bit value pixel returns.
	 */
	private static final int SCROLL_THUMB = 0x8D949A;

	/**
	 * Never reset, so printed SMS lines from earlier tests stay in it; checks therefore use
	 * contains.
	 */
	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private static Displayable startScreen;
	private static iPhoneSMS app;
	private static Display display;

	@BeforeClass
	public static void startPhone() throws Exception {
		System.setOut(new PrintStream(out, true));
		Headless.main(new String[] { "--appclassloader", "system", "--device",
				"org/microemu/device/large/device.xml", "iPhoneSMS" });
		// The cast holds only because Headless was told to run iPhoneSMS.
		app = (iPhoneSMS) MIDletBridge.getCurrentMIDlet();
		display = Display.getDisplay(app);
		startScreen = waitFor(KeyboardCanvas.class);
	}

	@Before
	public void emptyLetterKeyboard() {
		// Replaces any text left by the previous test and shows the letter keyboard.
		app.showKeyboard("");
		waitFor(KeyboardCanvas.class);
	}

	@Test
	public void startEndsOnLetterKeyboardAndResumeReturnsThere() throws Exception {
		assertTrue(startScreen instanceof KeyboardCanvas);
		type("q");
		assertEquals("q", text());
		tap(N123_X, BOTTOM_Y);
		waitFor(SymbolKeyboard.class);
		// Calling startApp again acts as a resume, which must bring back the letter keyboard
		// rather than the symbol one.
		MIDletBridge.getMIDletAccess(app).startApp();
		waitFor(KeyboardCanvas.class);
		command("Clear");
		assertEquals("", text());
	}

	@Test
	public void letterKeysShiftSpaceReturnDel() {
		int shiftUp = pixel(SHIFT_X, CONTROL_Y);
		type("hi");
		tap(SHIFT_X, CONTROL_Y);
		assertNotEquals(shiftUp, pixel(SHIFT_X, CONTROL_Y));
		type("a");
		tap(SHIFT_X, CONTROL_Y);
		assertEquals(shiftUp, pixel(SHIFT_X, CONTROL_Y));
		type("b");
		tap(SPACE_X, BOTTOM_Y);
		tap(RETURN_X, BOTTOM_Y);
		type("cd");
		tap(DEL_X, CONTROL_Y);
		// Trace: "hi", shift makes 'a' into 'A', shift again gives plain "b", then space, return
		// adds '\n', "cd", and del removes 'd'.
		assertEquals("hiAb \nc", text());
		// The pop-up shows above a pressed key.
		BaseCanvas keyboard = (BaseCanvas) display.getCurrent();
		int beside = pixel(30, 100);
		// (12, 140) lies on the 'q' key; (30, 100) is above the keyboard, where the pop-up
		// appears.
		keyboard.pointerPressed(12, 140);
		assertNotEquals(beside, pixel(30, 100));
		keyboard.pointerReleased(12, 140);
		assertEquals(beside, pixel(30, 100));
	}

	@Test
	public void symbolKeyboardCarriesTextBothWaysAndShiftRelabels() {
		type("ab");
		tap(N123_X, BOTTOM_Y);
		waitFor(SymbolKeyboard.class);
		assertEquals("ab", text());
		type("1-");
		tap(SHIFT_X, CONTROL_Y);
		type("-+");
		tap(SHIFT_X, CONTROL_Y);
		type("-");
		tap(SPACE_X, BOTTOM_Y);
		// With shift on, the '-' key types '~' while '+' stays '+'; after shift goes off, '-'
		// types '-' again.
		assertEquals("ab1-~+- ", text());
		tap(N123_X, BOTTOM_Y);
		waitFor(KeyboardCanvas.class);
		assertEquals("ab1-~+- ", text());
	}

	@Test
	public void cursorMovesScrollsAndFollowsTaps() {
		type("abc");
		key(Canvas.LEFT);
		key(Canvas.LEFT);
		type("x");
		key(Canvas.RIGHT);
		type("y");
		assertEquals("axbyc", text());
		// A tap just past the first character puts the cursor after it.
		Font font = Font.getDefaultFont();
		// One pixel past the first character's width, halfway down the first text line.
		tap(font.charWidth('a') + 1, 1 + font.getHeight() / 2);
		type("z");
		assertEquals("azxbyc", text());
		key(Canvas.LEFT);
		// The tap lands past the width of "az|xbyc", which is at least as wide as the text, so the
		// cursor goes to the end and "w" is appended.
		tap(font.stringWidth("az|xbyc") + 1, 1 + font.getHeight() / 2);
		type("w");
		assertEquals("azxbycw", text());

		// Text that overflows wraps into lines, scrolled by Down and Up: the thumb moves.
		StringBuffer lines = new StringBuffer();
		// 75 copies of "wrap me " give enough text to overflow the text area.
		while (lines.length() < 600) {
			lines.append("wrap me ");
		}
		app.showKeyboard(lines.toString());
		assertEquals(SCROLL_THUMB, pixel(232, 13));
		key(Canvas.DOWN);
		assertNotEquals(SCROLL_THUMB, pixel(232, 13));
		key(Canvas.UP);
		assertEquals(SCROLL_THUMB, pixel(232, 13));
	}

	@Test
	public void clearEmptiesTheKeyboardOnScreen() {
		type("ab");
		tap(N123_X, BOTTOM_Y);
		waitFor(SymbolKeyboard.class);
		type("1");
		command("Clear");
		assertEquals("", text());
	}

	@Test
	public void sendOpensTheFormWithTheMessage() {
		type("hi");
		command("Send");
		SmsForm form = (SmsForm) waitFor(SmsForm.class);
		assertEquals("hi", SmsForm.getMessageField(form).getString());
		assertTrue(((StringItem) form.get(2)).getText().length() > 0);
	}

	@Test
	public void sendFormCancelsSendsAndConfirms() {
		type("hello");
		command("Send");
		waitFor(SmsForm.class);
		command("Cancel");
		waitFor(KeyboardCanvas.class);
		assertEquals("hello", text());
		command("Send");
		SmsForm form = (SmsForm) waitFor(SmsForm.class);
		SmsForm.getCalleeField(form).setString("+15550100");
		command("Send");
		Alert sent = (Alert) waitFor(Alert.class);
		assertEquals("send successfully!", sent.getString());
		assertTrue(out.toString().contains("+15550100"));
		assertTrue(out.toString().contains("hello"));
		command("Confirm");
		waitFor(SmsForm.class);
	}

	@Test
	public void editingRules() {
		// del with the cursor at the start changes nothing.
		type("ab");
		key(Canvas.LEFT);
		key(Canvas.LEFT);
		tap(DEL_X, CONTROL_Y);
		assertEquals("ab", text());
		// A press dragged off its key types nothing, even when released back on it.
		BaseCanvas keyboard = (BaseCanvas) display.getCurrent();
		// Dragging to y 100 leaves the key area, which cancels the press.
		keyboard.pointerPressed(12, 140);
		keyboard.pointerDragged(12, 100);
		keyboard.pointerReleased(12, 140);
		assertEquals("ab", text());
	}

	@Test
	public void sendRefusals() {
		command("Send");
		Alert empty = (Alert) waitFor(Alert.class);
		assertEquals("Warning", empty.getTitle());
		command("OK");
		waitFor(KeyboardCanvas.class);

		type("hi");
		command("Send");
		SmsForm form = (SmsForm) waitFor(SmsForm.class);
		// An empty number is refused with a warning before any connection opens.
		SmsForm.getCalleeField(form).setString("");
		command("Send");
		Alert noNumber = (Alert) waitFor(Alert.class);
		assertTrue(noNumber.getString().startsWith("Invalid callee number"));
		command("OK");
		waitFor(SmsForm.class);

		SmsForm.getCalleeField(form).setString("555-0100");
		command("Send");
		Alert error = (Alert) waitFor(Alert.class);
		assertEquals("error", error.getTitle());
		assertTrue(error.getString().contains("IllegalArgumentException"));
		command("Confirm");
		waitFor(SmsForm.class);
	}

	private static Displayable waitFor(Class type) {
		// Polls 100 times at 50 ms, so a screen gets about five seconds to appear.
		for (int i = 0; i < 100; i++) {
			Displayable current = display.getCurrent();
			if (type.isInstance(current)) {
				return current;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// When interrupted, stops waiting and falls through to the failure.
				break;
			}
		}
		fail(type.getName() + " expected, but " + display.getCurrent() + " is on screen");
		// Never reached because fail throws; the return is there only to satisfy the compiler.
		return null;
	}

	private static String text() {
		return ((BaseCanvas) display.getCurrent()).getText();
	}

	private static void tap(int x, int y) {
		BaseCanvas canvas = (BaseCanvas) display.getCurrent();
		canvas.pointerPressed(x, y);
		canvas.pointerReleased(x, y);
	}

	private static void type(String keys) {
		for (int k = 0; k < keys.length(); k++) {
			for (int row = 0; row < 3; row++) {
				// indexOf gives -1 when the character is absent, so max keeps the hit from either
				// keyboard. Characters on neither table, such as ' ' or 'A', are skipped without a
				// tap. Example: 'h' is row 1 index 5, so the tap is at x = 10 + 115 + 11 = 136 and
				// y = 176.
				int i = Math.max(LETTERS[row].indexOf(keys.charAt(k)), SYMBOLS[row].indexOf(keys.charAt(k)));
				if (i >= 0) {
					// The offsets 11 and 15 aim at the centre of a 23-by-30 key.
					tap(ROW_X[row] + 23 * i + 11, ROW_Y[row] + 15);
				}
			}
		}
	}

	private static void key(int gameAction) {
		BaseCanvas canvas = (BaseCanvas) display.getCurrent();
		// getKeyCode turns the game action into this phone's key code before the press is sent.
		canvas.keyPressed(canvas.getKeyCode(gameAction));
	}

	/** Selects the screen's own command with that label, as the phone's soft keys do. */
	private static void command(String label) {
		Displayable screen = display.getCurrent();
		try {
			// getCommands is not public on Displayable, so it is reached by reflection.
			Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
			getCommands.setAccessible(true);
			for (Object c : (Vector) getCommands.invoke(screen)) {
				if (((Command) c).getLabel().equals(label)) {
					// Sends the command through the display's access object, which delivers it to
					// the screen's listener as a soft key would.
					MIDletBridge.getMIDletAccess(app).getDisplayAccess().commandAction((Command) c, screen);
					return;
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// Reached only when no command carries that label.
		fail("no command " + label + " on " + screen);
	}

	/** The colour a user sees at (x, y) of the canvas on screen. */
	private static int pixel(int x, int y) {
		// The image has the canvas's size, so the same x and y address the same point.
		Image screen = Image.createImage(240, 266);
		((BaseCanvas) display.getCurrent()).paint(screen.getGraphics());
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte so values compare as plain RGB.
		return rgb[0] & 0xFFFFFF;
	}
}
