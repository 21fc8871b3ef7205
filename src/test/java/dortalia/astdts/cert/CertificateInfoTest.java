/*
 * Checks that CertificateInfo reads the subject, issuer, expiry and an LDAP host and port from a
 * certificate file. It also checks that a null certificate is refused, and that extractUrls
 * refuses a certificate that lacks the expected extension.
 */
package dortalia.astdts.cert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.Test;

public class CertificateInfoTest {

    @Test
    public void readsDetailsAndLdapEndpointOfFile() throws Exception {
        CertificateInfo info = new CertificateInfo("src/test/resources/revoked.der");
        assertEquals("localhost", info.getUri());
        assertEquals(3890, info.getPort());
        assertEquals("CN=Leaf 1, O=Example, C=US", info.getSubject());
        assertEquals("CN=Test CA, O=Example, C=US", info.getIssuer());
        // Expiry is compared as epoch milliseconds, the value that Date.getTime returns.
        assertEquals(CertTlvReaderTest.cert("/revoked.der").getNotAfter().getTime(), info.getExpiry());
    }

    @Test
    public void refusesMissingCertificateOrExtension() throws Exception {
        // The cast selects the certificate overload, since a bare null would be ambiguous with the
        // String path constructor.
        assertThrows(NullPointerException.class, () -> new CertificateInfo((X509Certificate) null));
        assertThrows(CertificateParsingException.class, () -> CertificateInfo.extractUrls(CertTlvReaderTest.cert("/ca.der")));
    }
}
