/*
 * Writes a JSON string to a file: each constructor stores the text in Data and the target in f,
 * then calls MakeFile and prints either a created message or the exception text it returns.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class GenerarArchivo
{

    String Data = "";
    String DondeGuardar = "";
    File f;



    GenerarArchivo(String toJson)
    {
        Data = toJson;
        // A relative name, so the file is created in the current working directory.
        f = new File("Ugofe.json");

        String resultado = MakeFile();

        if (resultado == null)
            System.out.print("Ugofe.json creado\n");
        else
            System.out.print(resultado + "\n");

    }

    GenerarArchivo(String toJson, String Path)
    {

        Data = toJson;
        f = new File(Path);

        String resultado = MakeFile();

        if (resultado == null)
            System.out.print("Archivo  creado\n");
        else
            System.out.print(resultado + "\n");

    }


    /**
     * Returns null on success or the exception text on failure, which the callers print.
     */
    private String MakeFile()
    {
        try
        {
            // FileWriter replaces any existing content, so each call overwrites the previous file.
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
