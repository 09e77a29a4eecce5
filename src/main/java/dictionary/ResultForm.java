/*
 * Shows the dictionary lines found by the last search, each followed by a "-" separator line,
 * under a title that names the searched word. It reads the static searchWord, resultCount and
 * results that SearchForm.search fills, so it must be built after a search. Back returns to the
 * same search form.
 */
package dictionary;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class ResultForm extends Form implements 
                                          CommandListener
{
    
 
    /**
     * Componentes
     */
    private StringItem resultItem = null;
    private StringBuffer buffer;
 

  
    
    /**
     * Constructor de clase.
     */
    public ResultForm(){
       // The title is fixed at construction from the word searched at that moment.
       super("Búsqueda "+SearchForm.searchWord);
       buffer = new StringBuffer();
       try {
            populateResults();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    
   public void commandAction(Command c, Displayable d) {
        if(c.getCommandType() == Command.BACK) {
            System.gc();
            Display.getDisplay(DictionaryMidlet.instance).setCurrent(SearchForm.searchForm);   
        }
    }
    
    private void populateResults() throws Exception {
        
        this.setCommandListener(this);
        resultItem = new StringItem("", " Buscando...");
     
        this.append(resultItem);
        
        this.addCommand(new Command("Atrás", Command.BACK, 1));

        // Only the first resultCount entries are shown. For example, 2 matches "a" and "b" give
        // "a\n-\nb\n-\n".
        for (int i=0; i<SearchForm.resultCount; i++){
            buffer.append(SearchForm.results[i]+"\n"+"-\n");
        }
        
        resultItem.setText(buffer.toString());
        // Emptying the buffer does not change the item's text, because toString already produced a
        // separate String.
        buffer.delete(0, buffer.length());

    }
}
