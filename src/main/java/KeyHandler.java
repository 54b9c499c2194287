/**
 * Callback a canvas's widgets use to report events, passing themselves as anObject.
 */
public interface KeyHandler {
  
  static final int SCREEN_CHANGE = 0;

  static final int TOUCH_PRESSED = 12;
  
  int handleKey(Object anObject, int eventType);
}
