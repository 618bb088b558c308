/*
 * Single-method contract for objects that can remove an animation wait.
 */
package pelnotor;

public interface IAnim {
	void removeAnimationWait();
}
