/*
 * Shows a progress screen whose animated item cycles four frame images on its own thread from the
 * moment the form is built.
 */
import java.io.IOException;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

public final class WaitForm extends Form {
	private Image[] frameImages = null;
	AnimatedImageItem animation = null;

	WaitForm(final String title) {
		super(title);
		try {
			frameImages = new Image[] { Image.createImage("/res/p0.PNG"),
					Image.createImage("/res/p1.PNG"),
					Image.createImage("/res/p2.PNG"),
					Image.createImage("/res/p3.PNG") };
		} catch (IOException e) {
			System.out.println("cant open animation files p1.PNG,p2.PNG");
		}
		animation = new AnimatedImageItem("Sending SMS......", frameImages,
				ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_NEWLINE_BEFORE
						| ImageItem.LAYOUT_NEWLINE_AFTER, "animation");
		// The thread starts before the item is appended, and SendTask ends it through
		// animation.setRunning(false).
		new Thread(animation).start();
		append(animation);
	}
}
