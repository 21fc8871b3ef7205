/*
 * Collects an X.509 certificate's expiry, issuer, subject, and a host and port taken from the
 * first URL in one of its extensions. Each constructor fills the fields first. Then extractUrls
 * unwraps the extension, collectUrls walks its ASN.1 tree, and parseEndpoint splits the first URL.
 * The string table used throughout is unmasked when the class loads, before any constructor runs.
 */
package dortalia.astdts.cert;

import dortalia.astdts.crypto.asn1.Asn1Node;
import dortalia.astdts.crypto.asn1.Asn1Octets;
import dortalia.astdts.crypto.asn1.Asn1Sequence;
import dortalia.astdts.crypto.asn1.Asn1Reader;
import dortalia.astdts.crypto.asn1.Asn1Tagged;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Vector;

// Class for holding certificate information.
public class CertificateInfo {
    private X509Certificate certificate = null;
    private int port = 389;  // Default LDAP port.
    private String uri = null;
    private String subject = null;
    private String issuer = null;
    /**
     * Milliseconds since the epoch of the notAfter date.
     */
    private long expiry = 0L;
    
    // Decodes the obfuscated strings used for endpoint
    // parsing and certificate handling.
    private static final String [] strings = getStrings();
    /**
     * By use below, index 0 marks where the host starts in a URL, 1 is the message for a missing
     * certificate, 2 is the extension identifier and 3 is the certificate factory type.
     */
    private static String [] getStrings() {
        String ss [] = new String [4];
        String [] b = new String [] {
            "!l", "@,\042\010y|7k\015um\042v\016<i*t\016r", "?m1E* r,^2;m5E- r",
            "Vm7[%"         			
        };

        ss[0]= unmask(b[0]).intern();
        ss[1]= unmask(b[1]).intern();
        ss[2]= unmask(b[2]).intern();
        ss[3]= unmask(b[3]).intern();
        return(ss);
    }

    // XORs each character with a key that repeats every five positions.
    private static String unmask(String s) {
        // The output has the input's length, so the two-character entry at index 0 stays two
        // characters long, matching the i + 2 skip in parseEndpoint.
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 14;
                    break;
                case 1:
                    k = 67;
                    break;
                case 2:
                    k = 2;
                    break;
                case 3:
                    k = 107;
                    break;
                default:
                    k = 28;
                    break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs);
    }
   
 // Get LDAP port and URI from endpoint from the given
    // X509 certificate.
    public CertificateInfo(X509Certificate cert) throws Exception, CertificateParsingException { 
        if (cert == null) {
            throw new NullPointerException(strings[1]);
        }
        setCertificate(cert);
        setExpiry( cert.getNotAfter().getTime()); 	    
        setIssuer(cert.getIssuerDN().toString()); 
        setSubject(cert.getSubjectDN().toString());
        // An empty vector makes get(0) throw. A null from extractUrls, returned when the root is
        // neither a sequence nor tagged, also throws here.
        Vector vec_urls=extractUrls(cert);
        String full_url = vec_urls.get(0).toString();
        parseEndpoint(full_url);
    }

    // Get LDAP port and URI from endpoint from the given
    // X509 certificate file path.
  
		public CertificateInfo(String cert_fn) throws Exception,
				CertificateParsingException {
		
		byte[] cert_bytes = null;
		try {
			// A read failure is only printed; the null check below then throws instead.
			cert_bytes = FileUtil.readFileBytes(cert_fn);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (cert_bytes == null) {
			throw new NullPointerException(strings[1]);
		}
		
		CertificateFactory cf = CertificateFactory.getInstance(strings[3]);
		ByteArrayInputStream bais = new ByteArrayInputStream(cert_bytes);
		
		X509Certificate cert = (X509Certificate) cf.generateCertificate(bais);
		setCertificate(cert); 
		setExpiry(cert.getNotAfter().getTime());
		setIssuer(cert.getIssuerDN().toString());
		setSubject(cert.getSubjectDN().toString());
		Vector vec_urls=extractUrls(cert);
		String full_url = vec_urls.get(0).toString();
		parseEndpoint(full_url);
		}

  

    //
    // Private members
    //
    private void parseEndpoint(String url) throws Exception {
        // With the marker at 4, the last colon at 20 and the last slash at 25, the host is
        // characters 6 to 19 and the port is characters 21 to 24. A missing marker gives i of -1,
        // so the host starts at index 1.
        int i =  url.indexOf(strings[0]);
        int j =  url.lastIndexOf(":");
        int k =  url.lastIndexOf("/");
        String ep = url.substring(i + 2, j);
        String ps = url.substring(j + 1, k);
        int p =  Integer.parseInt(ps);
        setUri(ep);
        setPort(p);
    }

    public static  Vector extractUrls(X509Certificate cert) throws CertificateParsingException {
        Vector strVec=null;
        try {
            // getExtensionValue returns the DER octet string wrapping the extension, so one read
            // unwraps it and a second parses the content. A missing extension gives null, which
            // the stream constructor rejects; that failure, like any other here, becomes a
            // CertificateParsingException.
            byte[] extensionValue = cert.getExtensionValue(strings[2]);
            var octets = new Asn1Reader(new ByteArrayInputStream(extensionValue)).readObject();
            extensionValue = ((Asn1Octets) octets).getOctets();
            var seq = new Asn1Reader(new ByteArrayInputStream(extensionValue)).readObject();
            strVec=collectUrls(seq);
        } catch (Exception e) {
            e.printStackTrace();
            throw new CertificateParsingException(e.toString());
        }
        return (strVec);
    }

    /**
     * Walks depth first: a sequence concatenates its children's URLs, and an explicit non-empty
     * tagged node recurses into its content. Any other tagged node is read as octets decoded with
     * the platform charset. Other nodes give null, which a parent sequence skips.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Vector collectUrls(Asn1Node node) {
        Vector v = null;
        if (node instanceof Asn1Sequence) {
            v = new Vector();
            var elements = ((Asn1Sequence) node).getObjects();
            while (elements.hasMoreElements()) {
                Asn1Node o = elements.nextElement();
                Vector localv = collectUrls(o);
                if (localv != null)
                    v.addAll(localv);
              
            }
        }
        else if (node instanceof Asn1Tagged) {
            if ( ((  Asn1Tagged)node).isExplicit() && ((  Asn1Tagged)node).isEmpty() == false) {
                return (collectUrls(((  Asn1Tagged)node).getObject()));
            }
            else {
                // Content that is not octets throws ClassCastException, which extractUrls reports
                // as a parsing failure.
                var octet_data =   ((Asn1Octets) ((  Asn1Tagged)node).getObject());
                var url = new String(( octet_data ).getOctets());
                v = new Vector();
                v.add(url);
                return (v);
            }
        }
        else {
            return (null);
        }
        return (v);
    }

    //
    // Getters and setters
    //
    public void setCertificate(X509Certificate cert) {
        certificate = cert;
    }

    public X509Certificate getCertificate() {
        return(certificate);
    }

    public void setPort(int p) {
        port = p;
    }

    public int getPort() {
        return(port);
    }

    public void setUri(String u) {
        uri = u;
    }

    public String getUri() {
        return(uri);
    }

    public void setSubject(String s) {
        subject = s;
    }

    public String getSubject() {
        return(subject);
    }

    public void setIssuer(String s) {
        issuer = s;
    }

    public String getIssuer() {
        return(issuer);
    }

    public void setExpiry(long l) {
        expiry = l;
    }

    public long getExpiry() {
        return(expiry);
    }
}
