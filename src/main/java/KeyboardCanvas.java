/*
 * A canvas holding a text editor and a QWERTY key grid that turns key taps into edits. The
 * constructor creates the editor, makes itself the canvas handler, loads the shared popup and
 * shift images, then builds each key, which registers itself with the canvas. Taps arrive in
 * handleKey: SIMPLE keys insert the first character of their label, upper-cased while shift is on,
 * and CONTROL keys are told apart by their exact label. setText, clearText and getText pass
 * straight to the editor so the app can carry text between keyboards.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public final class KeyboardCanvas extends BaseCanvas implements KeyHandler {
  private TextEditor textBuffer;
  private Image highlightImage;
  /**
   * Running y of the key row being built; each row adds 25, and an extra 10, 20 or 30 is added
   * when the keys are placed.
   */
  private int rowY;  

  public final int handleKey(Object anObject, int eventType) {
    
    switch (eventType) {
      case KeyHandler.TOUCH_PRESSED: 
        
        KeyButton keyButton;
        // One tap types one character, and shift stays on until the shift key is tapped again.
        if ((keyButton = (KeyButton) anObject).kind == KeyButton.SIMPLE) {
          if (shifted) 
            textBuffer.insertChar(new Character
                                  (keyButton.label.toUpperCase().charAt(0)));
          else
            textBuffer.insertChar(new Character(keyButton.label.charAt(0)));
        } else if (keyButton.kind == KeyButton.CONTROL) {  
          // Labels must match exactly, so a CONTROL key with any other label does nothing.
          if (keyButton.label.compareTo("shift") == 0) {
            // shiftImage always holds the image the shift key is not showing, so each tap swaps
            // the two and flips shifted.
            if (shifted) {
              shifted = false;
              shiftImage = keyButton.swapImage(shiftImage);
            } else {
              shiftImage = keyButton.swapImage(shiftImage);
              shifted = true;
            }
          } else if (keyButton.label.compareTo("del") == 0) 
          	textBuffer.backspace();
          else if (keyButton.label.compareTo("123") == 0) 
          	smsApp.showSymbolKeyboard(textBuffer.getText());
          else if (keyButton.label.compareTo("return") == 0) 
          	textBuffer.insertChar(new Character('\n')); 
          else if (keyButton.label.compareTo("space") == 0)
                textBuffer.insertChar(new Character(' ')); 
        }
        break;
    }
    // Every event, handled or not, returns SCREEN_CHANGE.
    return KeyHandler.SCREEN_CHANGE;
  }

  private boolean shifted = false;
  /**
   * Starts null and stays null if loading in the constructor fails.
   */
  private Image shiftImage = null;

  KeyboardCanvas(Display aDisplay, iPhoneSMS smsenv) {   
    
    smsApp = smsenv; 
    textBuffer = new TextEditor(this, 0, 1, 239, 
                                getHeight() - 150);
    // KeyButton reports taps through its canvas's handler, so this routes every key release to
    // handleKey.
    handler = this;

    // Loaded before the keys because every letter key is built with highlightImage as its popup.
    try {
      highlightImage = Image.createImage("/res/eng/highlight.PNG");
      shiftImage = Image.createImage("/res/eng/shiftpressed.PNG");
    } catch (IOException ex) { 
        System.out.println("cant open file highlight.PNG shiftpressed.PNG ");
    }
   
    
    // Rows are placed from the bottom: on a 320-pixel canvas rowY starts at 180, the letter rows
    // sit at 180, 215 and 250, and the bottom row at 285.
    rowY = getHeight() - 100 - 40;
    // Keys in a row are 23 pixels apart, from 1 to 208 here.
    new KeyButton(this, "/res/eng/q.PNG", highlightImage, 1, rowY, "q", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/w.PNG", highlightImage,24, rowY, "w", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/e.PNG", highlightImage, 47, rowY, "e", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/r.PNG", highlightImage, 70, rowY, "r", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/t.PNG", highlightImage, 93, rowY, "t", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/y.PNG", highlightImage, 116, rowY, "y", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/u.PNG", highlightImage, 139, rowY, "u", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/i.PNG", highlightImage, 162, rowY, "i", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/o.PNG", highlightImage, 185, rowY, "o", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/p.PNG", highlightImage, 208, rowY, "p", 
                  KeyButton.SIMPLE);


    rowY += 25;
    new KeyButton(this, "/res/eng/a.PNG", highlightImage, 10, rowY + 10, "a", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/s.PNG", highlightImage, 33, rowY + 10, "s", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/d.PNG", highlightImage, 56, rowY + 10, "d", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/f.PNG", highlightImage, 79, rowY + 10, "f", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/g.PNG", highlightImage, 102, rowY + 10, "g",
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/h.PNG", highlightImage, 125, rowY + 10, "h", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/j.PNG", highlightImage, 148, rowY + 10, "j", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/k.PNG", highlightImage, 171, rowY + 10, "k", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/l.PNG", highlightImage, 194, rowY + 10, "l", 
                  KeyButton.SIMPLE);

    
    rowY += 25;
    // Control keys pass the same image for both states, and CONTROL keys draw no popup while
    // pressed.
    new KeyButton(this, "/res/eng/shift.PNG", "/res/eng/shift.PNG", 1, rowY + 20, 
                  "shift", KeyButton.CONTROL);
    new KeyButton(this, "/res/eng/z.PNG", highlightImage, 38, rowY + 20, "z", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/x.PNG", highlightImage, 61, rowY + 20, "x",
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/c.PNG", highlightImage, 84, rowY + 20, "c", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/v.PNG", highlightImage, 107, rowY + 20, "v", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/b.PNG", highlightImage, 130, rowY + 20, "b", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/n.PNG", highlightImage, 153, rowY + 20, "n", 
                  KeyButton.SIMPLE);
    new KeyButton(this, "/res/eng/m.PNG", highlightImage, 176, rowY + 20, "m", 
                  KeyButton.SIMPLE);    
    new KeyButton(this, "/res/eng/del.PNG", "/res/eng/del.PNG", 203, rowY + 20,
                  "del", KeyButton.CONTROL);

    
    rowY += 25;
    new KeyButton(this, "/res/eng/123.PNG", "/res/eng/123.PNG", 1, rowY + 30, "123", 
                  KeyButton.CONTROL);
    new KeyButton(this, "/res/eng/space.PNG", "/res/eng/space.PNG", 50, rowY + 30, 
                  "space", KeyButton.CONTROL);
    new KeyButton(this, "/res/eng/return.PNG", "/res/eng/return.PNG", 194, rowY + 30, 
                  "return", KeyButton.CONTROL);

  }

  /**
   * Used by the app to hand over text when switching keyboards.
   */
  final void setText(String t) {
    textBuffer.setText(t);
  }
  
  final void clearText() {
    textBuffer.clear();
  }

  final String getText() {
    return textBuffer.getText();
  }
}
