/*
 * Checks that CertTlvReader, built over a DER CRL resource, matches revoked.der but neither
 * revoked-no-reason.der nor ca.der. It also provides the cert helper that the other tests use to
 * load fixture certificates.
 */
package dortalia.astdts.cert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dortalia.astdts.apl3161.crypto.pki.x509.CertificateParser;

import java.security.cert.X509Certificate;

import org.junit.jupiter.api.Test;

public class CertTlvReaderTest {

    /**
     * Reads a classpath resource through FileUtil and parses it with CertificateParser.
     */
    static X509Certificate cert(String fn) throws Exception {
        return new CertificateParser().parseCertificate(FileUtil.readResource(CertTlvReaderTest.class, fn));
    }

    @Test
    public void listsOnlyEntriesWithReason() throws Exception {
        CertTlvReader reader = new CertTlvReader(FileUtil.readResource(getClass(), "/crl.der"));
        assertTrue(reader.hasEntryFor(cert("/revoked.der")));
        assertEquals("261212123515Z", reader.getCertificateId());
        assertFalse(reader.hasEntryFor(cert("/revoked-no-reason.der")));
        assertFalse(reader.hasEntryFor(cert("/ca.der")));
    }
}
