/*
 * Checks whether an X.509 certificate's serial number appears in a DER-style TLV byte array, such
 * as a revocation list. The constructor walks the array one header at a time, remembering the
 * latest INTEGER (tag 2) as a hex string and the latest UTCTime (tag 23) as text. When an OBJECT
 * IDENTIFIER (tag 6) matches decodedStrings[0], it stores that pair in entries. hasEntryFor then
 * hashes the certificate's serial the same way, looks it up, and caches the stored text for
 * getCertificateId.
 */
package dortalia.astdts.cert;

import dortalia.astdts.apl3161.crypto.pki.x509.CertificateParser;
import dortalia.log4j.EtimePrintOut;

import java.security.cert.X509Certificate;
import java.util.Hashtable;

public class CertTlvReader {

   /**
    * Maps the hex form of an INTEGER's content bytes to the most recent UTCTime text seen before
    * the matching identifier. Hashtable rejects null keys and values.
    */
   Hashtable<String, String> entries;

   /**
    * Holds the result of the last hasEntryFor call; it is null when that lookup missed.
    */
   private String certificateId;

   /**
    * The certificate path, missing-file message, TLV path and output label all come from
    * decodedStrings[5], [3], [4] and [2].
    */
   public static void main(String args[]) throws Exception {
      // Read certificate file
      byte[] certificate = FileUtil.readFileBytes(decodedStrings[5]);
      if (certificate == null) {
         throw new NullPointerException(decodedStrings[3]);
      }
      X509Certificate cert = (new CertificateParser()).parseCertificate(certificate);
      
      // Read TLV file 
      byte[] crl = FileUtil.readFileBytes(decodedStrings[4]);
      CertTlvReader reader = new CertTlvReader(crl);
      EtimePrintOut.Debug2Con(decodedStrings[2] + reader.hasEntryFor(cert));
   }

   /**
    * Truncated input throws ArrayIndexOutOfBoundsException, either from a header read past the end
    * or from arraycopy when a declared length overruns the array.
    */
   public CertTlvReader(byte[] tlvObject) throws Exception {
      
      // When this is zero, each tag takes exactly one case below and each long-form length is used
      // as read.
      int timeToBreak = CertException.mode;
      
      // Initialize hashtable
      entries = new Hashtable<String, String>();
      EtimePrintOut.Debug2Con(decodedStrings[1]);
       
      String certNo = null;
      String certId = null;
      
      int i = 0;
      int tag = 0;     
      // Parsing stops only when the index reaches the array end, so the data must end exactly on
      // an element boundary.
      int nextTagIndex = tlvObject.length;
      int length1 = 0;
      int length2 = 0;
      int tagLength = 0;
      int length = 0;
      byte[] data = null;
      
      while (i < nextTagIndex) {
         tag = toUnsigned(tlvObject[i+0]);
         length1 = toUnsigned(tlvObject[i+1]);
                  
         // Long form with two length bytes, for example 82 01 2C gives 1*256+44 = 300. Advancing i
         // by 2 keeps i+2 pointing at the content, as it does for the short form.
         if (length1 == 0x82) {
            length2 = toUnsigned(tlvObject[i+2]);
            tagLength = toUnsigned(tlvObject[i+3]);
            length = length2 * 256 + tagLength;
            i += 2;
            if (timeToBreak != 0) length = toUnsigned(tlvObject[i+1]);
         } else if (length1 == 0x81) {
            length = toUnsigned(tlvObject[i+2]);
            i++;
            if (timeToBreak != 0) length = toUnsigned(tlvObject[i+1]);
         } else if (length1 == 0x80) {
            length = toUnsigned(tlvObject[i+2]);
            i++;
            if (timeToBreak != 0) length = toUnsigned(tlvObject[i+1]);
         } else {
            length = toUnsigned(tlvObject[i+1]);            
         }     
         
         // Content is copied even for constructed tags, so an oversized declared length fails here
         // before the switch runs.
         data = new byte[length];
         System.arraycopy(tlvObject, i+2, data, 0, length);

         // Each case only falls through to the next one when timeToBreak is set
         switch(tag) {

         // Skips the header and the content.
         case 1:
            i += 2;
            i += length;
            if (timeToBreak == 0) break;

            // Integer value, used as the lookup key
         case 2:
            // Overwrites the previous key, so only the INTEGER nearest before a matching
            // identifier is stored.
            certNo = TlvValueDecoder.toHexString(data); 
            i += 2;
            i += length;
            if (timeToBreak == 0) break;

         case 3:
            i += 2;
            i += length;
            if (timeToBreak == 0) break;

         case 4:
            i += 2;
            i += length;
            if (timeToBreak == 0) break;

            // Only the header is skipped
         case 5:
            // Only the header is skipped. This is correct for NULL only when its length is zero.
            i += 2;
            if (timeToBreak == 0) break;

         case 6:
            // A match before any INTEGER or UTCTime has been seen puts a null, which makes
            // Hashtable throw NullPointerException. A repeated serial replaces the earlier text.
            if (TlvValueDecoder.toHexString(data).equals(decodedStrings[0]))
              entries.put(certNo, certId);
            i += 2;
            i += length;
            if (timeToBreak == 0) break;

         case 12:
            i += 2;
            i += length;
            if (timeToBreak == 0) break;

         case 19:
            i += 2;
            i += length;
            if (timeToBreak == 0) break;

            // Constructed values: step into their content
         case 16:
         case 17:
         case 48:
         case 49:
            // Skipping only the header makes the next loop iteration read the first child element,
            // so nesting is flattened.
            i += 2;
            if (timeToBreak == 0) break;

         case 23:
            certId = TlvValueDecoder.toText(data);
            i += 2;
            i += length;
            if (timeToBreak == 0) break;

         case 0x80:
            i += 2;
            i += length;
            if (timeToBreak == 0) break;

            // Do not care 'bout the following, just choke it
         case 7: 
         case 8:
         case 9:
         case 10:
         case 11:
         case 13:
         case 18:
         case 20:
         case 21:
         case 22:
         case 24:
         case 25:
         case 26:
         case 27:
         case 28:
         case 29:
         case 30:
            i += 2;
            i += length;
            if (timeToBreak == 0) break;

         default:
            // Unknown tags skip only their header, so their content bytes are parsed as further
            // TLV headers.
            i += 2;
         }
      }      
   }

   public boolean hasEntryFor(X509Certificate cert){

      // Get String representation of serial number
      byte[] bytes = cert.getSerialNumber().toByteArray();
      // BigInteger.toByteArray gives minimal two's-complement bytes, including a leading 00 when
      // the high bit is set. DER INTEGER content has the same form, so both sides go through one
      // encoder and compare as equal strings.
      String certNo = TlvValueDecoder.toHexString(bytes);

      // If certNo string matches something in table, we will get
      // certId, otherwise null.      
      setCertificateId(entries.get(certNo));

      // Return true if an entry was found
      return (certificateId != null);
   }
   
   /**
    * Widens a signed byte to 0–255, for example -126 becomes 130 (0x82).
    */
   protected int toUnsigned(byte foo) throws Exception {
      return (0xFF & foo);
   }

   /**
    * For example, 171 becomes "AB". There is no zero padding, so 10 becomes "A".
    */
   protected String toHex(int foo) throws Exception {
      return Integer.toHexString(foo).toUpperCase();
   }
   
   private void setCertificateId(String s) {
      certificateId = s;
   }

   public String getCertificateId() {
      return certificateId;
   }

    /**
     * Filled once during class initialisation, before main or any constructor can read it.
     */
    private static final String[] decodedStrings;

    static {
      // Strings are stored masked with a rotating five-value XOR key
      String str;
      char ch[];
      int i;

      String keystr0;
      String keystr1;
      String keystr2;
      String keystr3;
      String keystr4;
      String keystr5;

      // Each of the six blocks below produces one entry in the same way. The results are interned
      // and stored in order at the end.
      str = "\023\033L\021i\023";
      ch = str.toCharArray();
      for (i = 0; i < ch.length; i++) {
         switch (i % 5) {
         case 0: ch[i] ^= 38; break;
         case 1: ch[i] ^= 46; break;
         case 2: ch[i] ^= 125; break;
         case 3: ch[i] ^= 85; break;
         default: ch[i] ^= 88;
         }
      }
      keystr0 = new String(ch).intern();

      str = "tK\03411HI]\026\012j";
      ch = str.toCharArray();
      for (i = 0; i < ch.length; i++) {
         switch (i % 5) {
         case 0: ch[i] ^= 38; break;
         case 1: ch[i] ^= 46; break;
         case 2: ch[i] ^= 125; break;
         case 3: ch[i] ^= 85; break;
         default: ch[i] ^= 88;
         }
      }
      keystr1 = new String(ch).intern();

      str = "jG\016!=B\016\024;xe|1u/OZ\025u9\006\134\0304+I@Gu";
      ch = str.toCharArray();
      for (i = 0; i < ch.length; i++) {
         switch (i % 5) {
         case 0: ch[i] ^= 38; break;
         case 1: ch[i] ^= 46; break;
         case 2: ch[i] ^= 125; break;
         case 3: ch[i] ^= 85; break;
         default: ch[i] ^= 88;
         }
      }
      keystr2 = new String(ch).intern();

      str = "eK\017!1@G\0364,C\016\036:-JJ];7R\016\0370xTK\0341";
      ch = str.toCharArray();
      for (i = 0; i < ch.length; i++) {
         switch (i % 5) {
         case 0: ch[i] ^= 38; break;
         case 1: ch[i] ^= 46; break;
         case 2: ch[i] ^= 125; break;
         case 3: ch[i] ^= 85; break;
         default: ch[i] ^= 88;
         }
      }
      keystr3 = new String(ch).intern();

      str = "E\134\021{<C\134";
      ch = str.toCharArray();
      for (i = 0; i < ch.length; i++) {
         switch (i % 5) {
         case 0: ch[i] ^= 38; break;
         case 1: ch[i] ^= 46; break;
         case 2: ch[i] ^= 125; break;
         case 3: ch[i] ^= 85; break;
         default: ch[i] ^= 88;
         }
      }
      keystr4 = new String(ch).intern();

      str = "EK\017!vBK\017";
      ch = str.toCharArray();
      for (i = 0; i < ch.length; i++) {
         switch (i % 5) {
         case 0: ch[i] ^= 38; break;
         case 1: ch[i] ^= 46; break;
         case 2: ch[i] ^= 125; break;
         case 3: ch[i] ^= 85; break;
         default: ch[i] ^= 88;
         }
      }
      keystr5 = new String(ch).intern();

      decodedStrings = new String[6];
      decodedStrings[0] = keystr0;
      decodedStrings[1] = keystr1;
      decodedStrings[2] = keystr2;
      decodedStrings[3] = keystr3;
      decodedStrings[4] = keystr4;
      decodedStrings[5] = keystr5;
  }
}
