/*
 * Base callback whose onCallMethod does nothing unless a subclass overrides it.
 */
package com.calrovan.project.interfaces;

public abstract class InterfaceListener {

    public void onCallMethod() {
    }
}
