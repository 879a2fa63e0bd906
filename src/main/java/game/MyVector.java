/*
 * A plain Vector under the game's own name; it adds nothing to Vector.
 */
package game;

import java.util.Vector;

public final class MyVector extends Vector {
}
