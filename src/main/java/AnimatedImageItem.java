/*
 * Cycles an image item through its frames on the thread that runs it, one frame every 750 ms,
 * until another thread calls setRunning(false).
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

public final class AnimatedImageItem extends ImageItem implements Runnable {
	private Image[] frames = null;
	private int frameIndex = 0;
	private volatile boolean running = true;

	AnimatedImageItem(final String label, final Image[] frames, final int layout,
			final String altText) {
		super(label, frames[0], LAYOUT_CENTER | LAYOUT_NEWLINE_BEFORE
				| LAYOUT_NEWLINE_AFTER, altText);
		this.frames = frames;
	}

	public final void setRunning(boolean flag) {
		running = flag;
	}

	public final void run() {
		while (running) {
			setImage(frames[frameIndex++]);
			// Wraps after the last frame, so four frames show indices 0, 1, 2, 3, 0 and so on.
			if (frameIndex == frames.length) {
				frameIndex = 0;
			}
			try {
				Thread.sleep(750);
			} catch (InterruptedException ie) {
				System.out.println(ie.toString());
			}
		}
	}
}
