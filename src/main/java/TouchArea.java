/*
 * Base for screen widgets, with empty pointer, key and paint handlers and an owning canvas.
 */
import javax.microedition.lcdui.Graphics;

public class TouchArea {  
  BaseCanvas owner;
  void pointerPressed(int aX, int aY) {}

  void pointerReleased(int aX, int aY) {}

  void pointerDragged(int aX, int aY) {}
  
  void keyPressed(int keycode) {}
  
  void paint(Graphics g) {}
}
