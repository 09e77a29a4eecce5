package dictionary;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Clase núcleo de la aplicacion.
 */
public class DictionaryMidlet extends MIDlet {

    
    SplashCanvas splashCanvas = new SplashCanvas();
    static DictionaryMidlet instance;
    
    public DictionaryMidlet() {
        // The other screens use this static reference to reach the Display.
        instance = this; 
    }

    public void destroyApp(boolean unconditional) {    
    }

    public void pauseApp() {
    }

    public static void exit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
    
    /**
    * Muestra la pantalla de presentación.
    */
    public void startApp() {
        // On resume after pauseApp the screen in use is kept.
        if (Display.getDisplay(this).getCurrent() == null) {
            Display.getDisplay(this).setCurrent(splashCanvas);
        }
    }


}
