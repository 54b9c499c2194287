/*
 * Holds the SMS compose screen: a phone-number field, a status line and a read-only message field
 * filled by setMessage. Send checks that a number was typed, shows a new WaitForm and starts a
 * SendTask. That task calls back into sendSms and the static accessors, then shows an alert whose
 * Confirm command returns here. Cancel shows whatever was passed to setPrevious, and errorText
 * carries the last failure reason from sendSms to the error alert.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsForm extends Form implements CommandListener {

	private Display display = null;
	private Displayable previous = null;
	private StringItem statusItem;
	private StringItem calleeLabel;
	private TextField calleeField;
	private TextField messageField;
	/**
	 * Last exception text from sendSms; it stays empty until a send or close fails.
	 */
	private String errorText = new String();
	Image failImage = null;
	Image smileImage = null;
	WaitForm waitForm = null;

	/**
	 * Shared by every form; commandAction matches commands by reference, so alerts built in
	 * SendTask can reuse confirmCommand.
	 */
	private static final Command sendCommand = new Command("Send", Command.SCREEN,
			1);
	private static final Command cancelCommand = new Command("Cancel", Command.BACK,
			1);
	private static final Command confirmCommand = new Command("Confirm",
			Command.SCREEN, 1);

	SmsForm(final String title, final Display display) {
		super(title);
		try {
			failImage = Image.createImage("/res/failface.PNG");
			smileImage = Image.createImage("/res/smile.PNG");
		} catch (IOException e) {
			System.out.println("cant open file on " + e.getMessage());
		}
		this.display = display;
		calleeLabel = new StringItem("", "Send To ...");
		statusItem = new StringItem("", "");
		calleeField = new TextField("", "", 30, TextField.PHONENUMBER);
		// Read-only on screen, so the text changes only through setMessage; it holds up to 1000
		// characters.
		messageField = new TextField("", "", 1000, TextField.UNEDITABLE);
		append(calleeLabel);
		append(calleeField);
		append(statusItem);
		append(messageField);
		addCommand(cancelCommand);
		addCommand(sendCommand);
		setCommandListener(this);
	}

	final void setMessage(String message) {
		messageField.setString(message);
		statusItem.setText("Press center select key to insert from Phonebook..\n");
	}

	final void setPrevious(Displayable previous) {
		this.previous = previous;
	}

	public final boolean sendSms(final String calleeNumber,
			final String messageString) {
		boolean result = true;
		MessageConnection connection = null;
		try {
			// Any failure from open, newMessage or send is caught below and recorded in errorText.
			// For example an open failure leaves connection null, so the method falls through to
			// return false.
			connection = (MessageConnection) Connector.open("sms://" + calleeNumber);
			TextMessage message = (TextMessage) connection.newMessage("text");
			message.setPayloadText(messageString);
			connection.send(message);
		} catch (Throwable t) {
			errorText = t.toString();
			result = false;
		}
		// A close failure turns an earlier success into false and replaces errorText with the
		// close error.
		if (connection != null) {
			try {
				connection.close();
				return result;
			} catch (Exception e) {
				errorText = e.toString();
				return false;
			}
		}
		return false;
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == cancelCommand) {
			display.setCurrent(previous);
		} else if (c == confirmCommand) {
			display.setCurrent(this);
		} else if (c == sendCommand) {
			// Only an empty field is rejected; an alert shown with setCurrent returns to the
			// current screen once dismissed.
			if (calleeField.getString().length() < 1) {
				Alert alert = new Alert("Warning",
						"Invalid callee number, please retry......", failImage,
						AlertType.ERROR);
				display.setCurrent(alert);
				return;
			}
			// A fresh WaitForm for each send, so its animation is the one SendTask later stops.
			waitForm = new WaitForm("Sending Message");
			display.setCurrent(waitForm);
			SendTask task = new SendTask(this);
			task.start();
		}
	}

	/**
	 * Static accessors let SendTask read this form's private fields.
	 */
	static TextField getCalleeField(SmsForm form) {
		return form.calleeField;
	}

	static TextField getMessageField(SmsForm form) {
		return form.messageField;
	}

	static String getErrorText(SmsForm form) {
		return form.errorText;
	}

	static Command getConfirmCommand() {
		return confirmCommand;
	}

	static Display getDisplay(SmsForm form) {
		return form.display;
	}
}
