/*
 * Holds one of two outcomes of a path build: a PKIX builder result, or the throwable that ended
 * the build. hasResult tells which constructor was used, so callers check it before reading
 * getResult or getFailure.
 */
package dortalia.astdts.cert;

import java.security.cert.PKIXCertPathBuilderResult;

// Outcome of building a certificate path: either the builder result or the failure.
public class CertPathOutcome {
    private PKIXCertPathBuilderResult result;
    private Throwable failure;
    private boolean hasResult;

    public CertPathOutcome(PKIXCertPathBuilderResult result) {
        hasResult = true;
        this.result = result;
    }

    public CertPathOutcome(Throwable t) {
        hasResult = false;
        failure = t;
    }

    public boolean hasResult() {
        return hasResult;
    }

    /**
     * Null when the failure constructor was used.
     */
    public PKIXCertPathBuilderResult getResult() {
        return result;
    }

    public Throwable getFailure() {
        return failure;
    }

}
