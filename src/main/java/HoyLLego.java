import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * The constructor calls run() itself, so each new HoyLLego does one full pass on the caller's
 * thread before returning.
 */
public class HoyLLego extends Thread {
    static String Dir = "";
    private static Trenes t;

    HoyLLego(){this.run();}


    @Override
    public void run()
    {
        // Each of the three steps catches its own exceptions, so a failure in one still lets the
        // next file be written.
        UgofeEstados();
        try
        {
            Ferrovias();
            sofse();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds an array of {nombre, color, ramales} for San Martin, Roca and Belgrano Sur and writes
     * Ugofe.json.
     */
    public static void UgofeEstados(){
        ArrayList<Map> Estados = new ArrayList<>();

        Map<Object, Object> mRoca = new HashMap<Object, Object>();
        Map<Object, Object> mBel = new HashMap<Object, Object>();

        System.out.print("Obteniendo Estados Ramales San Martin\n");
        try {

            // Only one query is made here, so ramales always holds a single entry named
            // Retiro-Pilar.
            t = new Trenes("http://www.ugofe.com.ar/estado/index.php?linea=3", "Retiro-Pilar"); //todos los ramales de san martin son iguales

            //* Objeto que contenga Nombre-Linea Color y Ramales *//
            ArrayList<Map> sanmartin = new ArrayList<>();
            Map<Object, Object> m = new HashMap<>();
            m.put("nombre", "San Martin");
            m.put("color", "#013ADF");
            sanmartin.add(t.getJSONEstado("ugofe")); //Agregamos El Estado de una Linea al ArrayList
            m.put("ramales", sanmartin);
            Estados.add(m); //Agregamos Dicha Linea Al ArrayList De todos los Estados

        } catch (Exception e) {
            System.out.print("Falló al obtener Estados San Martin\n" + e.toString() + "\n");
        }

        // ***********************  De aqui para abajo se repite todo el ciclo *********************** //

        //-- Mismo Objeto Para Roca
        try {
            System.out.print("Obteniendo Estados Ramales Roca\n");
            String[] RamalesRoca = {"Constitución - Glew / A. Korn (eléctrico)", "Constitución - Ezeiza (eléctrico)",
                    "Constitución - La Plata", "Constitución - Bosques / Gutiérrez por Temperley", "Ezeiza - Cañuelas",
                    "Constitución - Bosques por Quilmes", "Temperley - Haedo"};

            ArrayList<Map> RocaEstados = new ArrayList<>();

            // Each branch fetches the page again; one failing fetch aborts the loop and loses
            // every Roca branch.
            for (String ramalRoca : RamalesRoca) {
                t = new Trenes("http://www.ugofe.com.ar/estado/index.php?linea=2", ramalRoca);
                RocaEstados.add(t.getJSONEstado("ugofe")); //Obtcnemos ese Estado en el Objeto

            }

            // These keys are set only after every branch succeeded; on failure mRoca stays an
            // empty map and is still added, showing up as {} in the JSON.
            mRoca.put("nombre", "Roca");
            mRoca.put("color", "#013ADF");
            mRoca.put("ramales", RocaEstados);

        }
        catch (Exception e)
        {
            System.out.print("Fallo Al Obtener Roca Ramales\n"+e.toString()+"\n");
        }

        //Todos los Estados de una linea ya estan cargados lo agregamos al arraylist Con todos los estados
        Estados.add(mRoca);

        //-- Mismo Objeto Para BelSur
        try {
            System.out.print("Obteniendo Estados Ramales Belgrano Sur\n");
            String[] RamalesBel = {"Buenos Aires-Gonzalez Catán", "Buenos Aires-Marinos del Crucero General Belgrano",
                    "Puente Alsina-Aldo Bonzi"};

            ArrayList<Map> BelEstados = new ArrayList<>();

            for (String ramalBel : RamalesBel) {
                t = new Trenes("http://www.ugofe.com.ar/estado/index.php?linea=1", ramalBel);
                BelEstados.add(t.getJSONEstado("ugofe")); //Obtcnemos ese Estado en el Objeto

            }
            mBel.put("nombre", "Belgrano Sur");
            mBel.put("color", "#013ADF");
            mBel.put("ramales", BelEstados);

        }
        catch (Exception e)
        {
            System.out.print("Fallo Al Obtener Belgrano Sur Ramales\n"+e.toString()+"\n");
        }

        //Todos los Estados de una linea ya estan cargados lo agregamos al arraylist Con todos los estados
        Gson g = new Gson();

        // Array order is San Martin, Roca, Belgrano Sur; San Martin is left out entirely if its
        // fetch failed, while the other two always appear.
        Estados.add(mBel);
        String json = g.toJson(Estados);

        // With an empty directory the file goes to the working directory; otherwise it goes under
        // Dir.
        if (Dir.isEmpty())
            new GenerarArchivo(json);
        else
            new GenerarArchivo(json, Dir + "/Ugofe.json");

    }




    /**
     * Belgrano Norte has a single branch, so ramales holds one entry. On any error nothing is
     * written and the previous Ferrovias.json stays as it was.
     */
    public static void Ferrovias() throws IOException
    {
        try
        {

            System.out.print("Obteniendo estado Ferrovias\n");
            Trenes tren = new Trenes("http://www.ferrovias.com.ar/", "Retiro-Villa Rosa");
            ArrayList<Map> EstadoFerrovias = new ArrayList<>(); //hacemos el principal obj
            Map<String, Object> Ferrovias = new HashMap<>(); //hacemos otro obj con todos los datos de esa linea
            Ferrovias.put("nombre", "Belgrano Norte");
            Ferrovias.put("color", "#FF0000");
            ArrayList<Map> ferrovias = new ArrayList<>(); //A cada linea del tren se le asigna su estado, el bel norte tiene
            //un solo ramal.
            ferrovias.add(tren.getJSONEstado("ferrovias")); //le asignamos su json a cada ramal
            Ferrovias.put("ramales", ferrovias); //le agregamos los ramales
            EstadoFerrovias.add(Ferrovias);
            Gson gson = new Gson();
            String Json = gson.toJson(EstadoFerrovias);
            System.out.print("Generando Ferrovias.json\n");

            new GenerarArchivo(Json, (Dir.isEmpty() ? "" : Dir + "/") + "Ferrovias.json");

        }
        catch (Exception e)
        {
            System.out.print("Error al intentar obtener estados de Ferrovias\n");
        }

    }

    /**
     * Mitre and Sarmiento both come from the same page; each direction of a branch is queried and
     * stored as its own entry.
     */
    private static void sofse()
    {
        ArrayList<Object> Estados = new ArrayList<>(); //ArrayList Que Contiene Los Objetos De Todas las lineas
        //*********************** MITRE ********************//
        ArrayList<Map> sofse_ramales = new ArrayList<Map>();

        Map<Object, Object> Mitre = new HashMap<Object, Object>();
        try
        {
            System.out.print("Obteniendo estado de las lineas Mitre\n");
            String[] ramales = {"Bartolomé Mitre- Retiro", "Retiro-Bartolomé Mitre", "José León Suárez-Retiro", "Retiro-José León Suárez",
                    "Tigre-Retiro", "Retiro-Tigre"};

            Mitre.put("nombre", "mitre");
            Mitre.put("color", "celeste");

            for( String r : ramales )
            {
                System.out.print("Obteniendo estado de:" + r + "\n");
                // Static and shared: sofseEstados builds its selector from it, so it must be set
                // before every query for this line.
                Trenes.linea_para_sofse = "mitre";
                Trenes t = new Trenes("http://www.telam.com.ar/transito", r);
                sofse_ramales.add(t.getJSONEstado("sofse")); //le asignamos su json a cada ramal
                // Putting the same list again each iteration leaves one reference to it, so the
                // map ends up holding every branch added so far.
                Mitre.put("ramales", sofse_ramales); //le agregamos los ramales
            }

            // Unlike Roca, a failed Mitre fetch leaves the line out of the array instead of adding
            // an empty map.
            Estados.add(Mitre);
        }
        catch (Exception ex) {System.out.print(ex + "\n"); }

        //*********************** SARMIENTO ********************//

        Map<Object, Object> Sarmiento = new HashMap<Object, Object>();
        ArrayList<Map> sofse_ramales_sarmiento = new ArrayList<Map>();

        try
        {
            System.out.print("Obteniendo estado de las lineas Sarmiento\n");
            String[] ramales_sarmierto = {"Moreno-Once", "Once-Moreno"};

            Sarmiento.put("nombre", "sarmiento");
            Sarmiento.put("color", "celeste(en Argentina se inpiraron mucho con los colores de los trenes)");

            for( String r : ramales_sarmierto )
            {
                System.out.print("Obteniendo estado de:" + r + "\n");
                Trenes.linea_para_sofse = "sarmiento";
                Trenes t = new Trenes("http://www.telam.com.ar/transito", r);
                sofse_ramales_sarmiento.add(t.getJSONEstado("sofse")); //le asignamos su json a cada ramal
                Sarmiento.put("ramales", sofse_ramales_sarmiento); //le agregamos los ramales
            }

            Estados.add(Sarmiento);

        }
        catch (Exception e) { System.out.print(e + "\n"); }

        Gson gson = new Gson();
        String json = gson.toJson(Estados);
        // Always written, even as [] when both lines failed.
        new GenerarArchivo(json, (Dir.isEmpty() ? "" : Dir + "/") + "Sofse.json");

    }




    public static void main(String[] args) throws IOException, InterruptedException
    {

        System.out.print("Directorio Para Archivo:\n");
        Scanner sc = new Scanner(System.in);

        // Read once and reused by every pass of the loop below.
        Dir = sc.nextLine();

        // Passes never overlap, because each one finishes inside the constructor. The two-minute
        // sleep starts after the pass ends, so a full cycle takes longer than that.
        while (true)
        {
            new HoyLLego();
            sleep(120000); //2 minutos
        }
    }
}
