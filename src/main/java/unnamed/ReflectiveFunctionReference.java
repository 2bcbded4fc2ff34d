/*
 * Represents a function reference by its receiver, owner class, name, signature, arity and flags,
 * with value equality: two references are equal when all of these match, and hashCode combines the
 * same parts. The constructor splits the incoming flags, taking the lowest bit as isTopLevel and
 * keeping the remaining bits shifted down.
 */
package unnamed;

import java.io.Serializable;

public class ReflectiveFunctionReference implements FunctionBase, Serializable {
   public final Object receiver;
   public final Class owner;
   public final String name;
   public final String signature;
   public final boolean isTopLevel;
   public final int arity;
   public final int flags;

   public ReflectiveFunctionReference(int arity, Class owner, String name, String signature, int flags) {
      // Delegates with SerializableReflection.NO_RECEIVER as the receiver, so references built
      // this way share that receiver value in equals and hashCode.
      this(arity, SerializableReflection.NO_RECEIVER, owner, name, signature, flags);
   }

   @Override
   public int getArity() {
      return this.arity;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      // Null or any other type is unequal. Primitive fields are compared first, then receiver and
      // owner through the null-tolerant areEqual, then name and signature.
      ReflectiveFunctionReference reference = other instanceof ReflectiveFunctionReference ? (ReflectiveFunctionReference)other : null;
      if (reference == null) {
         return false;
      } else {
         if (this.isTopLevel != reference.isTopLevel) {
            return false;
         } else if (this.arity != reference.arity) {
            return false;
         } else if (this.flags != reference.flags) {
            return false;
         } else if (!Intrinsics.areEqual(this.receiver, reference.receiver)) {
            return false;
         } else if (!Intrinsics.areEqual(this.owner, reference.owner)) {
            return false;
         } else if (!this.name.equals(reference.name)) {
            return false;
         } else {
            return this.signature.equals(reference.signature);
         }
      }
   }

   @Override
   public int hashCode() {
      Object receiver = this.receiver;
      // A null receiver or owner contributes 0.
      int receiverHash = (receiver != null ? receiver.hashCode() : 0) * 31;
      Class owner = this.owner;
      // Each part is folded in with the multiplier 31; isTopLevel adds 1231 for true and 1237 for
      // false, as Boolean.hashCode does.
      return (((((receiverHash + (owner != null ? owner.hashCode() : 0)) * 31 + this.name.hashCode()) * 31 + this.signature.hashCode()) * 31
              + (this.isTopLevel ? 1231 : 1237)) * 31 + this.arity) * 31 + this.flags;
   }

   @Override
   public String toString() {
      return Reflection.renderLambdaToString(this);
   }

   public ReflectiveFunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
      this.receiver = receiver;
      this.owner = owner;
      this.name = name;
      this.signature = signature;
      // Example: flags 5 (binary 101) gives isTopLevel true and stored flags 2, while flags 4
      // gives isTopLevel false and also stored flags 2, so those two differ only by isTopLevel.
      this.isTopLevel = (flags & 1) == 1;
      this.arity = arity;
      this.flags = flags >> 1;
   }
}
