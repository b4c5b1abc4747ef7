/*
 * Contract for handling one proxied call: getValue serves getters and persist serves setters.
 */
package com.valrivio.util.preference;

@SuppressWarnings("UnusedDeclaration")
public interface MethodProcessor {

    void persist();

    Object getValue();

}
