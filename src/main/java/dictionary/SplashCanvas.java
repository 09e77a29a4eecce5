package dictionary;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * La pantalla de presentación.
 */
public class SplashCanvas extends Canvas {
    
    private Image splashImage; // splash screen.
    /**
     * The size is read once at construction, and paint always uses these values.
     */
    private int width= getWidth();
    private int height= getHeight();
    
    public SplashCanvas(){
        try {
          loadSplash();
        } catch(Exception e) {
    
            e.printStackTrace();
        }
    
    }
    /** 
    * Carga la imagen para splash.
    **/      
    private void loadSplash() throws Exception{
        try {
             splashImage = Image.createImage("/res/splash.png");
        }catch (IOException io){ }
    }
         
    protected void keyPressed(int key) {
        // Every key press builds a new SearchForm.
        SearchForm  searchForm  = new SearchForm();
        Display.getDisplay(DictionaryMidlet.instance).setCurrent(searchForm);
    }
    
     /**
     * Redibuja el canvas.
     */
    protected void paint(Graphics g) {
        // Seleciona el color, esto es para lo que esta demas.
        g.setColor(230,180,131);
        g.fillRect(0,0, width,height);       
        // The anchor puts the image's centre at the screen centre.
        g.drawImage(splashImage, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
    }
    

}
