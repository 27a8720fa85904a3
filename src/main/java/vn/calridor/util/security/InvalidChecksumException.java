/*
 * Checked exception that adds no state of its own beyond a fixed serialization version.
 */
package vn.calridor.util.security;

public class InvalidChecksumException
        extends Exception {
	private static final long serialVersionUID = -8140891016951677544L;

}
