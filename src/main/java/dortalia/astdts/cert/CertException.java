package dortalia.astdts.cert;

public class CertException extends Exception {

	private static final long serialVersionUID = 1L;

	public CertException(String message, Throwable cause) {
        super(message, cause);
    }

    public CertException(String message) {
        super(message);
    }

}
