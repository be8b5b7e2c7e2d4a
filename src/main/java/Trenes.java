import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Holds a page URL and the branch text to look for. Every query fetches the page again and returns
 * "estado,detalle", where estado is 1 normal, 2 delays, 3 limited or interrupted.
 */
public class Trenes  {

    protected String url = "";
    protected String busqueda = "";

    /**
     * Shared by all instances; only sofseEstados reads it.
     */
    public static String linea_para_sofse = null;


    Trenes(String Url, String Busqueda) {
        busqueda = Busqueda;
        url = Url;
    }

    /**
     * The status comes from the class of the element with id "estado" and the detail from its
     * text. A class not listed below passes through unchanged as estado.
     */
    String BelgranoNorteEstado() throws IOException {

        Document doc = Jsoup.connect(this.url).get();
        Element divEstado = doc.getElementById("estado");
        String Estado = divEstado.attr("class");
        String detalle = divEstado.text();

        switch (Estado) {

            case "semaf_amarillo":
                Estado = "2";
                break;

            case "semaf_verde":
                Estado = "1";
                break;

            case "semaf_rojo":
                Estado = "3";
                break;
        }

        return Estado+","+detalle; //dps haremos un split de comas para quedarnoos con esos datos, solo uso comas
        //por no tener arrayList auxiliar y ser mas sensillo de entender
    }

    /**
     * Splits at the first comma only, so "1,Normal, con demoras" stores detalle
     * "Normal, con demoras". A null from sofseEstados throws here and drops the whole line in the
     * caller. An unknown empresa returns an empty map.
     */
    Map getJSONEstado(String empresa) throws IOException
    {
        Map<String, String> m = new HashMap<>();

        String[] estado_descripcion = new String[2]; //lo usamos para diferenciar entre las dos clases de datos
        //imf y descripcion, ya que de eso tipo es el arreglo

        switch(empresa)
        {

            case "ugofe":
                estado_descripcion = getEstado().split(",", 2);
                m.put("nombre", busqueda);
                m.put("estado", estado_descripcion[0]);
                m.put("detalle", estado_descripcion[1]);
                break;

            case "ferrovias":
                estado_descripcion = BelgranoNorteEstado().split(",", 2);
                m.put("nombre", busqueda);
                m.put("estado", estado_descripcion[0]);
                m.put("detalle", estado_descripcion[1]);
                break;

            case "sofse":
                estado_descripcion = sofseEstados().split(",", 2);
                m.put("nombre", busqueda);
                m.put("estado", estado_descripcion[0]);
                m.put("detalle", estado_descripcion[1]);
                break;
        }
        return m;

    }




    String getEstado() throws IOException
    {
        String estado, detalle = null;
        Document doc = Jsoup.connect(this.url).get();
        //nos conectamos, obtenemos el documentHTML

        Elements td = doc.getElementsByTag("td");

        Elements lineas = td.select(":containsOwn(" + busqueda + ")");
        estado = lineas.attr("class");

        // naranja and rojo both map to 3 and differ only in detalle. An unlisted class keeps its
        // raw text, and detalle then becomes the text "null".
        switch (estado)
        {

            case "amarillo":
                detalle = "Con demoras";
                estado = "2";
                break;

            case "verde":
                detalle = "Normal";
                estado = "1";
                break;

            case "naranja":
                detalle = "Limitado";
                estado = "3";
                break;

            case "rojo":
                detalle = "Interrumpido";
                estado = "3";
                break;
        }


        return estado+","+detalle;

    }


    /**
     * Returns "estado,descripcion" for busqueda within linea_para_sofse, or null when no paragraph
     * text matches it exactly. A failed fetch is printed and thrown on to the caller.
     */
    public String sofseEstados() throws IOException
    {
        //obtenemos todos los datos de los estados de cada linea y luego tiramos un select
        //con el nombre del tren y la clase, el nombre del tren es el mismo, class: normal,limit
        Document doc = null;
        String retorno = null;
        //create a Document object with Jsoup.connect
        //en Retorno devolvemos un string con el estado y su descripcion separados por coma

        try {
            doc = Jsoup.connect(this.url).get();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }


        //de esta manera vamos a obtener todos los trenes que esten normales para la linea

        Elements ramales_normales = doc.select("p[class*=" + (linea_para_sofse) + "]:has(span[class*=norm])");

        //de esta manera vamos a obtener todos los trenes que esten con demoras para la linea
        Elements ramales_conDemoras = doc.select("p[class*=" + (linea_para_sofse) + "]:has(span[class*=demo])");
        // "*=" matches a substring of the class, and :has looks at every descendant, so any
        // enclosing p whose class contains the line name counts.
        Elements ramales_inte = doc.select("p[class*=" + (linea_para_sofse) + "]:has(span[class*=inter])");
        Elements ramales_limit = doc.select("p[class*=" + (linea_para_sofse) + "]:has(span[class*=limit])");

        try {
            //aca se que esta en estado limitado
            for (int i = 0; i < ramales_limit.size(); i++) {
                Element toadd = ramales_limit.get(i);
                // Matching is exact and case-sensitive, so the caller's branch strings must equal
                // the page text, e.g. "Retiro-Tigre".
                String ramal = toadd.text();
                //hasta aca los tranen bien pero los comparamos con los ramales de la linea actual
                //al ser todos los estados de las lineas, debemos de comparar
                if (busqueda.equals(ramal)) {
                    retorno = "3,limitado";

                }

            }

            for (int i = 0; i < ramales_inte.size(); i++) {
                Element toadd = ramales_inte.get(i);
                String ramal = toadd.text();
                //hasta aca los tranen bien pero los comparamos con los ramales de la linea actual
                //al ser todos los estados de las lineas, debemos de comparar
                if (busqueda.equals(ramal)) {
                    retorno = "3,interrumpido";

                }

            }


            for (int i = 0; i < ramales_conDemoras.size(); i++) {
                Element toadd = ramales_conDemoras.get(i);
                String ramal = toadd.text();
                //hasta aca los tranen bien pero los comparamos con los ramales de la linea actual
                //al ser todos los estados de las lineas, debemos de comparar
                if (busqueda.equals(ramal)) {
                    retorno = "2,con demoras";

                }

            }

            // The loops run limitado, interrumpido, demoras, normal, and a later match overwrites
            // an earlier one. A branch found in several lists therefore reports the last of these.
            for (int i = 0; i < ramales_normales.size(); i++) {
                Element toadd = ramales_normales.get(i);
                String ramal = toadd.text();
                //hasta aca los tranen bien pero los comparamos con los ramales de la linea actual
                //al ser todos los estados de las lineas, debemos de comparar
                if (busqueda.equals(ramal)) {
                    retorno = "1,normal";

                }

            }
        } catch (Exception e) {
            System.out.print("Error");
        }

        return retorno;


    }
}
