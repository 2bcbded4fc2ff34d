/*
 * Concrete subclass of FunctionStubBase that adds no members of its own.
 */
package unnamed;

public class FunctionStub extends FunctionStubBase {}
