/*
 * The MIDlet that builds the two keyboards and the send form and moves between them. startApp
 * shows the splash and runs initiate only on its first call, then shows the letter keyboard.
 * current names the keyboard in front. showKeyboard and showSymbolKeyboard copy text into it
 * before displaying it, and the Send and Clear commands act on its text. Both keyboards share the
 * same two commands and this listener.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class iPhoneSMS 
             extends MIDlet implements CommandListener {       

    private Display display;
    private KeyboardCanvas keyboard;
    private SymbolKeyboard symbolKeyboard;
    private SmsForm smsForm;
    private SplashCanvas splash;
    private Image failImage = null;
    private boolean started = false;
    /**
     * Set in initiate and on every switch; commandAction reads text from it.
     */
    private BaseCanvas current;
    
    /**
     * Shared by both keyboards, so commandAction tells them apart by identity rather than by
     * screen.
     */
    private static final Command sendCommand = new Command("Send", Command.SCREEN, 1);
    private static final Command clearCommand = new Command("Clear", Command.SCREEN, 1);
    
    public iPhoneSMS() {
        
        display = Display.getDisplay(this);
        splash = new SplashCanvas(display);
    }
    
    protected void startApp() {
        try {
            // The started flag keeps a resume after pauseApp from rebuilding the screens and
            // losing their text.
            if (!started) {
                display.setCurrent(splash);
                initiate();
                started = true;
            }
            current = keyboard;
            display.setCurrent(keyboard);
        }
        catch (Exception e) {
            System.out.println(e.toString());
        }
    }
        
    private void initiate() {
        
        // Passing this lets the keyboard call showSymbolKeyboard when its 123 key is tapped.
        keyboard = new KeyboardCanvas(display, this); 
        keyboard.addCommand(sendCommand);
        keyboard.addCommand(clearCommand);
        keyboard.setCommandListener(this);
        symbolKeyboard = new SymbolKeyboard(display, this);
        symbolKeyboard.addCommand(sendCommand);
        symbolKeyboard.addCommand(clearCommand);
        symbolKeyboard.setCommandListener(this);
        current = keyboard;
        smsForm = new SmsForm("Send Message", display);

        try {
            failImage = Image.createImage("/res/failface.PNG");
            Image.createImage("/res/smile.PNG");
        } catch (IOException ioexception) {         
          System.out.println("cant open file on " + ioexception.getMessage());
        }

    }
    
    protected void pauseApp() {}
    
    protected void destroyApp(boolean unconditional) {}

    public final void showSymbolKeyboard(String startText) {
        current = symbolKeyboard;
        // Text is set before the switch so what was typed carries over.
        current.setText(startText);
        display.setCurrent(current);
    }
    
    public final void showKeyboard(String startText) {
        current = keyboard;
        current.setText(startText);
        display.setCurrent(current);
    }
    
    public void commandAction(Command c, Displayable s) {
        if (c.getCommandType() == Command.EXIT) {
            notifyDestroyed();
            return;
        }
        
        if (c == sendCommand) {
            
            // Empty text shows an error alert instead of the form.
            if (current.getText().length() > 0) {
                smsForm.setMessage(current.getText());
                // The screen in front is recorded on the form, and item 1 gets focus.
                smsForm.setPrevious(display.getCurrent());
                
                display.setCurrentItem(smsForm.get(1));
                display.setCurrent(smsForm);
            } else {
                Alert alert = new Alert("Warning", "Empty Content......", failImage,  AlertType.ERROR);
                display.setCurrent(alert);
            }
            
        } else if (c == clearCommand) {
            current.clearText();
        }
    }
}
