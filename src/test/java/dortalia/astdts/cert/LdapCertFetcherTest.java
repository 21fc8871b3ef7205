/*
 * Runs an in-memory UnboundID LDAP server loaded from an LDIF stub. It checks that LdapCertFetcher
 * returns a certificate newer than the ca.der fixture, returns null for an absent subject, and
 * throws from its constructor on an unresolvable host.
 */
package dortalia.astdts.cert;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.UnknownHostException;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.Test;

public class LdapCertFetcherTest {

    @Test
    public void fetchesFromTheDirectory() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("C=US");
        // Port 0 lets the server take any free port, which is read back with getListenPort.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        // Passing true clears the directory before the entries are added.
        server.importFromLDIF(true, "stubs/ldap/directory.ldif");
        server.startListening();
        try {
            X509Certificate fetched = new LdapCertFetcher("localhost", server.getListenPort(), "CN=Test CA,O=Example,C=US").getCertificate();
            // the directory holds this CA and a later one of the same subject
            assertTrue(fetched.getNotAfter().after(CertTlvReaderTest.cert("/ca.der").getNotAfter()));
            assertNull(new LdapCertFetcher("localhost", server.getListenPort(), "CN=Nobody,O=Example,C=US").getCertificate());
            assertThrows(UnknownHostException.class, () -> new LdapCertFetcher("host.invalid", server.getListenPort(), "CN=Test CA,O=Example,C=US"));
        } finally {
            // This runs in finally so that the listener closes even when an assertion fails.
            server.shutDown(true);
        }
    }
}
