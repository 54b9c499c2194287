/*
 * Sends the form's message on its own thread, then stops the wait animation and replaces the wait
 * screen with a success or error alert.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

final class SendTask extends Thread {
	private SmsForm form;

	SendTask(SmsForm f) {
		form = f;
	}

	public final void run() {
		// The callee number is trimmed before sending, and sendSms blocks this thread until the
		// send and close finish.
		boolean sendSuccessful = form.sendSms(SmsForm.getCalleeField(form).getString().trim(),
				SmsForm.getMessageField(form).getString());
		form.waitForm.animation.setRunning(false);
		if (!sendSuccessful) {
			Alert alert = new Alert("error", "failed to send sms, reason:"
					+ SmsForm.getErrorText(form), form.failImage, AlertType.ERROR);
			alert.addCommand(SmsForm.getConfirmCommand());
			// Confirm on either alert reaches SmsForm.commandAction, which shows the form again.
			alert.setCommandListener(form);
			alert.setTimeout(Alert.FOREVER);
			SmsForm.getDisplay(form).setCurrent(alert);
		} else {
			Alert alert = new Alert("Infomation", "send successfully!",
					form.smileImage, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			alert.addCommand(SmsForm.getConfirmCommand());
			alert.setCommandListener(form);
			SmsForm.getDisplay(form).setCurrent(alert);
		}
	}
}
