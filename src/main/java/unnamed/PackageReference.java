/*
 * Wraps a Java class and a module name. Equality and hashCode depend only on the class, so two
 * references with the same class but different module names are equal. toString appends a note
 * that Kotlin reflection is unavailable.
 */
package unnamed;

public final class PackageReference implements pi5 {
  public final Class<?> jClass;
  public final String moduleName;

  public PackageReference(Class<?> jClass, String moduleName) {
    Intrinsics.checkNotNullParameter(jClass, "jClass");
    Intrinsics.checkNotNullParameter(moduleName, "moduleName");
    this.jClass = jClass;
    this.moduleName = moduleName;
  }

  @Override
  public Class<?> b() {
    return this.jClass;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof PackageReference ? Intrinsics.areEqual(b(), ((PackageReference) other).b()) : false;
  }

  @Override
  public int hashCode() {
    return b().hashCode();
  }

  @Override
  public String toString() {
    return b().toString() + " (Kotlin reflection is not available)";
  }
}
