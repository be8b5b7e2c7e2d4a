/*
 * Sustituto (stand-in) de las tres paginas que lee Trenes: UGOFE (estado/index.php?linea=1,2,3),
 * Ferrovias y Telam (transito). No es ninguno de esos sitios: es un proxy HTTP minimo que arma cada
 * pagina, en cada pedido, con la forma que Trenes lee y los datos de un archivo de texto.
 *
 * Uso: java stubs/PaginasEstado.java PUERTO ARCHIVO_DE_DATOS
 * y el programa con -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PUERTO
 *
 * Una linea del archivo por ramal: pagina|texto|clase
 *   pagina: ugofe1, ugofe2, ugofe3 (por linea=), ferrovias, mitre o sarmiento (ambas en Telam)
 *   texto:  el nombre del ramal (en ferrovias, el detalle)
 *   clase:  la clase del estado tal como va en la pagina (verde, semaf_rojo, demora, ...)
 * Una pagina sin lineas en el archivo responde 404.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class PaginasEstado
{
    public static HttpServer iniciar(int puerto, Path datos) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        server.createContext("/", ex -> {
            // como proxy, cada pedido llega con su URL absoluta
            URI u = ex.getRequestURI();
            String host = String.valueOf(u.getHost());
            List<String> paginas = host.contains("ugofe") ? List.of("ugofe" + String.valueOf(u.getQuery()).replace("linea=", ""))
                    : host.contains("ferrovias") ? List.of("ferrovias") : List.of("mitre", "sarmiento");

            StringBuilder cuerpo = new StringBuilder();
            for (String linea : Files.readAllLines(datos, StandardCharsets.UTF_8))
            {
                String[] c = linea.split("\\|");
                if (c.length < 3 || !paginas.contains(c[0]))
                    continue;
                if (c[0].startsWith("ugofe"))
                    cuerpo.append("<tr><td class=\"").append(c[2]).append("\">").append(c[1]).append("</td></tr>\n");
                else if (c[0].equals("ferrovias"))
                    cuerpo.append("<div id=\"estado\" class=\"").append(c[2]).append("\">").append(c[1]).append("</div>\n");
                else
                    cuerpo.append("<p class=\"").append(c[0]).append("\">").append(c[1]).append("<span class=\"").append(c[2]).append("\"></span></p>\n");
            }

            String html = "<html><head><meta charset=\"utf-8\"></head><body><table>\n" + cuerpo + "</table></body></html>";
            byte[] b = html.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            ex.sendResponseHeaders(cuerpo.length() == 0 ? 404 : 200, b.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(b); }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException
    {
        HttpServer server = iniciar(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.print("Paginas de estado en 127.0.0.1:" + server.getAddress().getPort() + "\n");
    }
}
