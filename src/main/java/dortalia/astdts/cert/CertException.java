package dortalia.astdts.cert;

public class CertException extends Exception {

	private static final long serialVersionUID = 1L;

	// Read by CertTlvReader as timeToBreak; nothing sets it
	public static int mode;

	public CertException(String message, Throwable cause) {
        super(message, cause);
    }

    public CertException(String message) {
        super(message);
    }

}
