/*
 * Runs one full HoyLLego pass per test against local HTTP pages built from DATOS, then checks the
 * JSON files it writes. pasada writes the data lines to a temporary file and starts PaginasEstado
 * on a free port. It then points the JVM's HTTP proxy properties at that port, sets the output
 * folder and constructs HoyLLego. leer flattens each JSON file into one text line per train line
 * so expectations stay compact. parar stops the server after each test.
 */
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Cada test levanta el sustituto de stubs/ con sus datos, lo usa como proxy y hace una pasada
 * como main (new HoyLLego()), despues lee los JSON escritos.
 */
class HoyLLegoTest
{
    /**
     * Each entry is pagina|texto|clase as PaginasEstado parses it; the expected strings list
     * branches in this same order.
     */
    static final List<String> DATOS = List.of(
            "ugofe3|Retiro-Pilar|naranja",
            "ugofe2|Constitución - Glew / A. Korn (eléctrico)|verde",
            "ugofe2|Constitución - Ezeiza (eléctrico)|amarillo",
            "ugofe2|Constitución - La Plata|naranja",
            "ugofe2|Constitución - Bosques / Gutiérrez por Temperley|rojo",
            "ugofe2|Ezeiza - Cañuelas|amarillo",
            "ugofe2|Constitución - Bosques por Quilmes|verde",
            "ugofe2|Temperley - Haedo|rojo",
            "ugofe1|Buenos Aires-Gonzalez Catán|rojo",
            "ugofe1|Buenos Aires-Marinos del Crucero General Belgrano|verde",
            "ugofe1|Puente Alsina-Aldo Bonzi|amarillo",
            "ferrovias|Servicio con demoras, por obras|semaf_amarillo",
            "mitre|Bartolomé Mitre- Retiro|demora",
            "mitre|Retiro-Bartolomé Mitre|normal",
            "mitre|José León Suárez-Retiro|limitado",
            "mitre|Retiro-José León Suárez|interrumpido",
            "mitre|Tigre-Retiro|normal",
            "mitre|Retiro-Tigre|demora",
            "sarmiento|Moreno-Once|interrumpido",
            "sarmiento|Once-Moreno|normal");

    @TempDir
    Path dir;
    HttpServer server;

    void pasada(String carpeta, List<String> datos) throws IOException
    {
        Path archivo = dir.resolve("datos.txt");
        Files.write(archivo, datos);
        // Port 0 lets the system pick a free port, and the real port is read back for the proxy
        // property.
        server = PaginasEstado.iniciar(0, archivo);
        // System properties are JVM-wide, so each test overwrites the proxy port before HoyLLego
        // is constructed.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Dir is static and must be set before the constructor runs, since the pass happens inside
        // new HoyLLego().
        HoyLLego.Dir = carpeta;
        new HoyLLego();
    }

    @AfterEach
    void parar() { server.stop(0); }

    // una linea por linea de tren: "nombre: ramal=estado/detalle ..."
    @SuppressWarnings("unchecked")
    static String leer(Path json) throws IOException
    {
        StringBuilder s = new StringBuilder();
        // Gson with raw List.class yields a list of maps; for example
        // {"nombre":"Roca","ramales":[...]} becomes "Roca: branch=estado/detalle ...".
        for (Map<String, Object> l : (List<Map<String, Object>>) new Gson().fromJson(Files.readString(json), List.class))
        {
            s.append(l.get("nombre")).append(":");
            // getOrDefault lets an entry without "ramales" still print as just its name and a
            // colon.
            for (Map<String, String> r : (List<Map<String, String>>) l.getOrDefault("ramales", List.of()))
                s.append(" ").append(r.get("nombre")).append("=").append(r.get("estado")).append("/").append(r.get("detalle"));
            s.append("\n");
        }
        return s.toString();
    }

    @Test
    void ugofe() throws IOException
    {
        pasada(dir.toString(), DATOS);
        // Per the expected text, verde gives 1/Normal, amarillo 2/Con demoras, naranja 3/Limitado
        // and rojo 3/Interrumpido; linea 3, 2 and 1 appear as San Martin, Roca and Belgrano Sur.
        assertEquals("San Martin: Retiro-Pilar=3/Limitado\n"
                + "Roca: Constitución - Glew / A. Korn (eléctrico)=1/Normal Constitución - Ezeiza (eléctrico)=2/Con demoras"
                + " Constitución - La Plata=3/Limitado Constitución - Bosques / Gutiérrez por Temperley=3/Interrumpido"
                + " Ezeiza - Cañuelas=2/Con demoras Constitución - Bosques por Quilmes=1/Normal Temperley - Haedo=3/Interrumpido\n"
                + "Belgrano Sur: Buenos Aires-Gonzalez Catán=3/Interrumpido"
                + " Buenos Aires-Marinos del Crucero General Belgrano=1/Normal Puente Alsina-Aldo Bonzi=2/Con demoras\n",
                leer(dir.resolve("Ugofe.json")));
    }

    @Test
    void ferrovias() throws IOException
    {
        pasada(dir.toString(), DATOS);
        // The single ferrovias line becomes the fixed branch Retiro-Villa Rosa, with the page text
        // as its detail and semaf_amarillo read as 2.
        assertEquals("Belgrano Norte: Retiro-Villa Rosa=2/Servicio con demoras, por obras\n", leer(dir.resolve("Ferrovias.json")));
    }

    @Test
    void sofse() throws IOException
    {
        pasada(dir.toString(), DATOS);
        // For the Telam page, demora maps to 2/con demoras, while limitado and interrumpido both
        // map to 3.
        assertEquals("mitre: Bartolomé Mitre- Retiro=2/con demoras Retiro-Bartolomé Mitre=1/normal"
                + " José León Suárez-Retiro=3/limitado Retiro-José León Suárez=3/interrumpido Tigre-Retiro=1/normal Retiro-Tigre=2/con demoras\n"
                + "sarmiento: Moreno-Once=3/interrumpido Once-Moreno=1/normal\n",
                leer(dir.resolve("Sofse.json")));
    }

    @Test
    void paginaQueFallaYRamalQueFalta() throws IOException
    {
        // sin lineas de Roca su pagina responde 404; sin Retiro-Tigre se pierde la linea Mitre
        pasada(dir.toString(), DATOS.stream().filter(d -> !d.startsWith("ugofe2") && !d.contains("Retiro-Tigre")).collect(Collectors.toList()));
        // Removing every ugofe2 line leaves linea=2 with an empty body, so it answers 404 and
        // Roca's slot is expected as {} between its neighbours.
        String ugofe = Files.readString(dir.resolve("Ugofe.json"));
        assertTrue(ugofe.contains("\"San Martin\"") && ugofe.contains(",{},"), ugofe);
        assertTrue(leer(dir.resolve("Sofse.json")).startsWith("sarmiento:"));
        assertTrue(Files.exists(dir.resolve("Ferrovias.json")));
    }

    @Test
    void carpetaVaciaEscribeEnLaDeTrabajo() throws IOException
    {
        // With an empty folder the files land in the working directory; deleteIfExists both
        // asserts they were written and removes them.
        pasada("", DATOS);
        for (String f : List.of("Ugofe.json", "Ferrovias.json", "Sofse.json"))
            assertTrue(Files.deleteIfExists(Path.of(f)), f);
    }
}
