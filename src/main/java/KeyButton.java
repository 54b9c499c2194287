/*
 * An image-based on-screen key that adds itself to its canvas and turns pointer events into a tap
 * report. A press inside the image bounds sets pressed. A drag outside clears it. A release inside
 * while pressed clears it, repaints and calls the canvas handler with TOUCH_PRESSED. paint draws
 * the plain image, with the label for LABEL_ONLY keys, or while pressed a popup above the key for
 * every kind but CONTROL.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class KeyButton extends TouchArea {
  
  /**
   * Has no effect unless the key is LABEL_ONLY.
   */
  public final void setLabel(String text) {
    if (kind == LABEL_ONLY)
      label = text;
  }
  
  /**
   * Two calls with the returned image restore the original look, which is how the shift key
   * toggles.
   */
  public final Image swapImage(Image newImage) {
    Image oldImage = this.image;
    this.image = newImage;
    return oldImage;
  }

  String label;
  int kind;
  
  
  /**
   * Set by a press and cleared by a release or a drag out; it picks which branch paint draws.
   */
  private boolean pressed = false;
  private Image image;
  private Image pressedImage;
  

  
  private int x;
  private int y;
  
  private Font font;
  
  static final int LABEL_ONLY = 2;
  static final int SIMPLE = 5;
  static final int CONTROL = 4;
  
  /**
   * Takes its kind from type and loads its image from the path; if loading fails the error is
   * printed and image stays null.
   */
  public KeyButton(BaseCanvas canvas, String imagePath, Image pressedImg, int ix, int iy,
                   String keyLabel, int type) {        
                       
    x = ix;
    y = iy;
    owner = canvas;
    owner.addWidget(this);
    
    pressedImage = pressedImg;
    label = keyLabel;
    kind  = type;
    font = Font.getFont(0, 0, Font.SIZE_SMALL);
    
    try {
      image = Image.createImage(imagePath);
    } catch (IOException e) {
      System.out.println(imagePath + "cant open file on " + e.getMessage());
    } 
  }
    
  /**
   * Uses the given images as they are and makes the key LABEL_ONLY whatever type is passed.
   */
  public KeyButton(BaseCanvas canvas, Image keyImage, Image pressedImg, int posX,
                   int posY, String keyLabel, int type) {  
                       
    x = posX;
    y = posY;
    owner = canvas;
    owner.addWidget(this);
    
    font = Font.getFont(0, 0, Font.SIZE_SMALL);
    label = keyLabel;
    kind  = LABEL_ONLY;

    image = keyImage;
    pressedImage = pressedImg;          
  }
  
  /**
   * Always a CONTROL key; both images load in one try, so if the first fails the second is not
   * loaded.
   */
  public KeyButton(BaseCanvas canvas, String imagePath, String pressedImagePath,
                   int ix, int iy, String keyLabel, int type) { 
                       
    x = ix;
    y = iy;
    owner = canvas;
    owner.addWidget(this);
    
    kind  = CONTROL;
    font = Font.getFont(0, 0, Font.SIZE_SMALL);
    label = keyLabel;
    
    try {
      image = Image.createImage(imagePath);
      pressedImage = Image.createImage(pressedImagePath);
    } catch (IOException e) { 
            System.out.println("cant open file " + imagePath + " " +
                               pressedImagePath);
    } 
  }

  final void pointerPressed(int aX, int aY) {
    // Bounds are inclusive on both edges: a key at x 24 with a 22-pixel image accepts x from 24 to
    // 46.
    if (!pressed 
        && aX <= x + image.getWidth()
        && aX >= x
        && aY <= y + image.getHeight()
        && aY >= y)
    {
      pressed = true;
      owner.repaint();
    }
  }
  
  final void pointerReleased(int aX, int aY) {
    if (pressed 
        && aX <= x + image.getWidth()
        && aX >= x
        && aY <= y + image.getHeight()
        && aY >= y)
    {
      pressed = false;
      owner.repaint();
      if (owner.handler != null)
        owner.handler.handleKey(this, KeyHandler.TOUCH_PRESSED);
    }
  }

  final void pointerDragged(int aX, int aY) {
    if (pressed 
        && (aX > x + image.getWidth()
            || aX < x
            || aY > y + image.getHeight()
            || aY < y))
    {
      pressed = false;
      owner.repaint();    
    }
  }

  final void keyPressed(int keycode) {}

  final void paint(Graphics g) {
    if (!pressed) {
      g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
      if (kind == LABEL_ONLY) {
      	g.setColor(61, 65, 64);
      	Font defaultFont = Font.getDefaultFont();
          g.setFont(font);
          if (label == "@") {
              g.drawString(label.toUpperCase(), x + 3, y + 3, Graphics.TOP | Graphics.LEFT);          	
          } else {
              g.drawString(label.toUpperCase(), x + 6, y + 3, Graphics.TOP | Graphics.LEFT);                    	
          }
          g.setFont(defaultFont);
      }
    } else {
      if (kind != CONTROL) {
        // The popup is offset up and left: a key at (24, 180) draws it at (9, 135) with the label
        // at (28, 145).
        g.drawImage(pressedImage, x - 15, y - 45, Graphics.TOP | Graphics.LEFT);
        g.setColor(0, 0, 0);
        g.drawString(label.toUpperCase(), x + 4, y - 35, Graphics.TOP | Graphics.LEFT);
      }
    }
  }    
}
