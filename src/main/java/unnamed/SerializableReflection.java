/*
 * Holds the metadata of a Kotlin callable reference: bound receiver, owning class, name, signature
 * and whether the owner is a package. The full reflective object is built once by the subclass's
 * computeReflection and cached in a transient field, so it is not serialized and is rebuilt after
 * deserialization.
 */
package unnamed;

import java.io.Serializable;

public abstract class SerializableReflection implements KCallable, Serializable {
    /**
     * Sentinel receiver meaning the reference is not bound to any object.
     */
    public static final Object NO_RECEIVER = NoReceiver.getInstance();

    public transient KCallable cachedReflection;
    public final Class ownerClass;
    public final String name;
    public final boolean isTopLevel;
    public final Object receiver;
    public final String signature;

    public KDeclarationContainer getOwner() {
        Class owner = this.ownerClass;
        if (owner == null) {
            return null;
        } else {
            // isTopLevel selects a package wrapper for top-level declarations and a class wrapper
            // otherwise.
            return this.isTopLevel ? Reflection.getOrCreateKotlinPackage(owner) : Reflection.getOrCreateKotlinClass(owner);
        }
    }

    public String getName() {
        return this.name;
    }

    public String getSignature() {
        return this.signature;
    }

    public KCallable getReflection() {
        KCallable reflection = this.cachedReflection;
        if (reflection == null) {
            reflection = this.computeReflection();
            this.cachedReflection = reflection;
        }

        return reflection;
    }

    public abstract KCallable computeReflection();

    public Object getBoundReceiver() {
        return this.receiver;
    }

    public KCallable getReflectionOrThrow() {
        KCallable callable = getReflection();
        // A subclass that returns itself from computeReflection signals that reflection is
        // unavailable, which is turned into the error below.
        KCallable reflection = callable == this ? null : callable;
        if (reflection == null) {
            throw new KotlinReflectionNotSupportedError();
        }
        return reflection;
    }

    public SerializableReflection() {
        // Unbound and without owner metadata, so getOwner returns null and getName returns null.
        this(NO_RECEIVER);
    }

    public SerializableReflection(
            Object receiver,
            Class ownerClass,
            String name,
            String signature,
            boolean isTopLevel
    ) {
        this.receiver = receiver;
        this.ownerClass = ownerClass;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    public SerializableReflection(Object receiver) {
        this(receiver, null, null, null, false);
    }

    public static class NoReceiver implements Serializable {
        public static final NoReceiver INSTANCE = new NoReceiver();

        public static NoReceiver getInstance() {
            return INSTANCE;
        }

        /**
         * Deserialization returns the shared instance, so reference comparisons against
         * NO_RECEIVER keep working.
         */
        private Object readResolve() {
            return INSTANCE;
        }
    }
}
