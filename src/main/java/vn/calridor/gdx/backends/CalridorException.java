/*
 * Unchecked exception type that carries an optional message and has no state of its own.
 */
package vn.calridor.gdx.backends;

public class CalridorException extends RuntimeException{

	private static final long serialVersionUID = -7573580987572879629L;

	public CalridorException() {
		super();
	}
	
	public CalridorException(String message) {
		super(message);
	}
}
