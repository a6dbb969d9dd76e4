package fenmebex.com.lad.Models;

/**
 * Declared as a field type by the test screens; nothing is stored in it.
 */
public class ModelAnswer {
}
