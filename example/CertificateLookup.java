import dortalia.astdts.cert.CertificateInfo;
import dortalia.astdts.cert.LdapCertFetcher;

import java.security.cert.X509Certificate;

// Prints a certificate file's details, then fetches its issuer's certificate from the LDAP directory that it names.
public class CertificateLookup {

    /**
     * args[0] is a file path; running with no arguments throws ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        CertificateInfo info = new CertificateInfo(args[0]);
        System.out.println("subject: " + info.getSubject());
        System.out.println("issuer: " + info.getIssuer());
        // getExpiry is epoch milliseconds, which is what Date takes.
        System.out.println("expiry: " + new java.util.Date(info.getExpiry()));
        System.out.println("host: " + info.getUri() + ", port: " + info.getPort());
        // Uses the host and port read from the certificate itself; a host that doesn't resolve
        // fails in the constructor.
        X509Certificate ca = new LdapCertFetcher(info.getUri(), info.getPort(), info.getIssuer()).getCertificate();
        System.out.println("fetched: " + ca.getSubjectX500Principal() + ", expiry: " + ca.getNotAfter());
    }
}
