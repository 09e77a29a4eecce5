package dictionary;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;


public class SearchForm extends Form implements 
                                          CommandListener
{
    
 
    /**
     * Componentes
     */
    private TextField searchField = null;
    private StringItem titleItem = null;  
    private StringItem statusItem = null;
    private InputStream dataStream = null;
    private StringBuffer lineBuffer;  
    public static String searchWord;
    private int currentChar=0;
    private String firstLetter;
    private String currentLine =null;
    /**
     * ResultForm returns to this instance, so the typed word is kept.
     */
    static Displayable searchForm = null;
    
    /**
     * Constructor de clase.
     */
    public SearchForm(){
       super("Diccionario Castellano");
       lineBuffer = new StringBuffer();
       
       try {
            buildForm();
        } catch(Exception e) {
            e.printStackTrace();
        }
        searchForm = this;
    }

    /**
     * Abre el stream correspondiente al primer caracter de la palabra a buscar.
     */
    public void openDataFile(){
        try {
          // Obtener el stream apropiado.
          dataStream = this.getClass().getResourceAsStream("/datos/" + firstLetter + ".txt");
      } catch (Exception e){   
          //Si no se encontro el stream apropiado, mostrar un mensajito.
          statusItem.setText("No se encontró '"+ searchWord + "'. Recuerde colocar acentos y otros signos diacríticos.");
      }
    }
    
    /**
     * Lee todas las lineas y coloca aquellas coincidentes en el arreglo results.
     * Se para despues de maxResults coincidencias o cuando haya leido todas las lineas.
     */
     public static int maxResults = 10;
     /**
      * These are static so ResultForm can read them; results holds at most maxResults entries,
      * fixed when the class loads.
      */
     public static int resultCount = 0;
     public static String[] results = new String[maxResults];
    public void readMatches(){
      // getResourceAsStream gives null when no file exists for the letter; resultCount then stays
      // 0 and search() shows the not-found text.
      if (dataStream == null) return;
      try {
     
         // Ahora esta leyendo cada char, y al buffer lo va llenando hasta que encuentra \n.
         while (( currentChar = dataStream.read()) != -1) {
            // A last line with no trailing '\n' is never tested against the search word.
            if((char) currentChar == '\n') {
                // agarrar el String, y trimearlo para quitar el \r.
                currentLine = lineBuffer.toString().trim();
                
                // Hay que verificar si coincide.
                if(currentLine.regionMatches(true, 0, searchWord, 0, searchWord.length())) {
                    // Agregar la linea actual al arreglo results.
                    results[resultCount] = currentLine;
                    // The match is a case-insensitive prefix test: "cas" matches a line starting
                    // "Casa". Returning at the cap leaves the current line in lineBuffer.
                    resultCount++;
                    // Con el maxResults se puede modificar la cantidad de resultados mostrados.
                    if (resultCount>=maxResults) return;
                }
                //Limpiar el bufer y plantar candela.
                lineBuffer.delete(0, lineBuffer.length() );
            } else {
                // Los caracteres del archivo estan desplazados en 2.
                currentChar -= 2;
                lineBuffer.append( (char) currentChar);            
            }
        } //while
     } catch(IOException io) {
          
      } 
    }
    
        
    /**
     * Cerrar el stream.
     */
    public void closeStream(){
      if (dataStream == null) return;
      try {
        dataStream.close();
      } catch (IOException io){
      }
    }
    
    public void search(){
      // De esta forma se pueden hacer multiples busquedas, con resultCount no se pierden datos habiles.
      resultCount =0;
      // The buffer is cleared here because readMatches can return early with a line still in it.
      lineBuffer.delete(0, lineBuffer.length());
        
      openDataFile();
      readMatches();
      closeStream();
      if (resultCount >=1){
        statusItem.setText("");
        // ResultForm reads the static results and resultCount in its constructor, so it must be
        // built after readMatches.
        ResultForm searchResult = new ResultForm();
        Display.getDisplay(DictionaryMidlet.instance).setCurrent(searchResult);
      } else {
        statusItem.setText("No se encontró '"+ searchWord + "'. Recuerde colocar acentos y otros signos diacríticos.");
      }
    }
  
   public void commandAction(Command c, Displayable d) {
        // A non-empty field is required because substring(0,1) below needs at least one character.
        if (c.getCommandType() == Command.SCREEN && searchField.size() >=1 ) {
          searchWord = searchField.getString(); 
          // The lowercased first letter picks the data file, so "Casa" reads /datos/c.txt.
          firstLetter = searchWord.toLowerCase().substring(0,1);
          search();
        }

        if(c.getCommandType() == Command.EXIT) {
            DictionaryMidlet.exit();
        }
    }
    
    /**
     * Construir el display conteniendo el textField para la busqueda, y un comando.
     */
    private void buildForm() throws Exception {
        
        titleItem = new StringItem("B\u00fasqueda", "");

        // Creacion del TextField para buscar palabras.
        searchField = new TextField("", "", 30, TextField.ANY);
        statusItem = new StringItem("","");
        // Comandos.
        this.setCommandListener(this);
        this.addCommand(new Command("Buscar", Command.SCREEN, 1));
        this.addCommand(new Command("Salir", Command.EXIT, 1));
        
        //Armar el form...
        this.append(titleItem);
        this.append(searchField);
        this.append(statusItem);
    }
}
