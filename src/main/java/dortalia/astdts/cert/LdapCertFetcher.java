/*
 * Looks up certificates for one subject name in a directory server and keeps the one with the
 * latest notAfter date. The constructor does all the work in order: it resolves the host to an IP
 * address, builds a CertStore of the type in certStoreType from that address and port, queries it
 * with a subject selector, and scans the results. getCertificate then returns the pick, or null
 * when nothing matched.
 */
package dortalia.astdts.cert;

import java.io.IOException;
import java.net.InetAddress;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.LDAPCertStoreParameters;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;

public class LdapCertFetcher {

    // Fetches the certificates for the given subject from the LDAP server
    // and keeps the one that expires last.
    public LdapCertFetcher(String uri, int port, String name) throws CertStoreException,
                                                                     NoSuchAlgorithmException,
                                                                     InvalidAlgorithmParameterException,
                                                                     IOException {
        InetAddress ia = InetAddress.getByName(uri);
        // The store parameters get the numeric address, so the name is resolved once here; an
        // unknown host throws UnknownHostException, which is an IOException.
        uri = ia.getHostAddress();
        LDAPCertStoreParameters lcsp = new LDAPCertStoreParameters(uri, port);
        X509CertSelector xcs = new X509CertSelector();
        // Throws IOException if name is not a valid distinguished name.
        xcs.setSubject(name);
        CertStore cs = CertStore.getInstance(certStoreType, lcsp);
        Collection coll = cs.getCertificates(xcs);
        X509Certificate [] xca = new X509Certificate[coll.size()];
        Iterator iter = coll.iterator();
        long latest_dt = 0L;
        int xc_ix = 0;
        for (int ix = 0; iter.hasNext(); ix++) {
            xca[ix] = (X509Certificate) iter.next();
            // The strict comparison keeps the first of equal dates: for notAfter values 100, 300
            // and 300 the pick is index 1. xc_ix starts at 0, so a single certificate is kept even
            // if its date is not after 0.
            if (latest_dt < xca[ix].getNotAfter().getTime()) {
                xc_ix = ix;
                latest_dt = xca[ix].getNotAfter().getTime();
            }
        }
        if (xca.length > 0) { // else no certificate, as before the fetch
            setCertificate(xca[xc_ix]);
        }
    }

    private void setCertificate(X509Certificate x) {
        certificate = x;
    }

    public X509Certificate getCertificate() {
        return(certificate);
    }


    //
    // Instance data
    //
    private X509Certificate certificate = null;

    //
    // Private static strings.
    //

    // Obfuscated CertStore type.
    private static final String certStoreType = unmask("^#\0316");

    // XORs each character with a key that repeats every five positions.
    private static String unmask(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 18;
                    break;
                case 1:
                    k = 103;
                    break;
                case 2:
                    k = 88;
                    break;
                case 3:
                    k = 102;
                    break;
                default:
                    k = 71;
                    break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }

}
