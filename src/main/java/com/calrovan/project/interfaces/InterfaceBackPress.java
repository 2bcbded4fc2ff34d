/*
 * Back-press hook whose boolean result reports whether the press was handled.
 */
package com.calrovan.project.interfaces;

public interface InterfaceBackPress {

    boolean handleBackPress();
}
