/*
 * Turns DER-encoded certificate bytes into an X509Certificate through the platform's X.509
 * CertificateFactory; the tests load their fixture certificates this way.
 */
package dortalia.astdts.apl3161.crypto.pki.x509;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

// Parses DER certificates.
public class CertificateParser {

    public X509Certificate parseCertificate(byte[] der) throws CertificateException {
        // A new factory is fetched on each call, so the parser keeps no state between calls.
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(der));
    }
}
