/*
 * Declares an empty class with no fields or methods.
 */
package deli.dits.camera.fun.model;

public class Placeholder {
}
