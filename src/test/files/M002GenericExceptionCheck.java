import java.io.IOException;
import java.io.StringReader;

class GenericExceptions {

  void catches() throws Exception {
    try { work(); } catch (Exception e) { } // Noncompliant {{M002: Se esta empleando la captura de un "Exception" genérico.}}
    try { work(); } catch (IOException | RuntimeException e) { }
    try (StringReader reader = new StringReader("")) { work(); } catch (Exception e) { }
    try { work(); } catch (IOException e) { } catch (Exception e) { }
    try { work(); } catch (IOException e) { }
  }

  void work() throws IOException {
  }
}
