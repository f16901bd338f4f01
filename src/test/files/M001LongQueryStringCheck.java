import org.springframework.data.jpa.repository.Query;

interface UserRepository {

  @Query(value = "from User u where u.name = :name and u.age > 10 order by u.id") // Noncompliant {{M001: Se ha detectado una query directamente en un literal que tiene una longitud de 61 y solo se permite una longitud de 40 caracteres}}
  void longAnnotationValue();

  @Query(value = "select u from User u")
  void shortAnnotationValue();

  @Query("from User u where u.name = :name and u.age > 10 order by u.id") // Noncompliant
  void longBareAnnotation();
}

class Queries {

  String update = "UPDATE some_table SET a = 1 " + "WHERE b = 2 AND c = 3 AND d = 4"; // Noncompliant
  String shortQuery = "SELECT a FROM t";

  void literals() {
    run("select a, b, c from some_table where a = 1 and b = 2"); // Noncompliant
    run("INSERT INTO some_table (a, b) VALUES (1, 2), (3, 4)"); // Noncompliant
    run("delete from some_table where a = 1 and b = 2 and c = 3"); // Noncompliant
    run("This text is long enough, but it is no query at all, none");
  }

  void run(String sql) {
  }
}
