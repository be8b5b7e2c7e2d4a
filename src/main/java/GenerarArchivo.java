import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes a string to a file as soon as it is built; the constructor does all the work.
 */
public class GenerarArchivo
{

    String Data = "";
    String DondeGuardar = "";
    File f;



    GenerarArchivo(String toJson)
    {
        Data = toJson;
        f = new File("Ugofe.json");

        String resultado = MakeFile();

        if (resultado == null)
            System.out.print("Ugofe.json creado\n");

    }

    GenerarArchivo(String toJson, String Path)
    {

        Data = toJson;
        f = new File(Path);

        String resultado = MakeFile();

        if (resultado == null)
            System.out.print("Archivo  creado\n");

    }


    /**
     * Returns null on success or the exception text on failure; callers print only on null, so a
     * failed write prints nothing.
     */
    private String MakeFile()
    {
        try
        {
            // FileWriter truncates an existing file, so each pass replaces the previous JSON.
            FileWriter w  = new FileWriter(f);
            BufferedWriter bw = new BufferedWriter(w);
            PrintWriter wr = new PrintWriter(bw);
            wr.write(Data);
            wr.close();
            bw.close();
            return null;
        }
        catch (Exception e)
        {
            return e.toString();
        }

    }


}
