/*
 * A one-method interface whose implementers return an object from getSelf.
 */
package app.viewcompat;

public interface SelfProvider {
    Object getSelf();
}
