/*
 * Decodes DER values into a tree of Asn1Octets, Asn1Sequence and Asn1Tagged nodes, one complete
 * value per readObject call. Constructed content is buffered first, then parsed by fresh readers
 * over those bytes, so nesting is handled by recursion.
 */
package dortalia.astdts.crypto.asn1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

// Reads DER values from a stream.
public class Asn1Reader {
    private final InputStream in;

    public Asn1Reader(InputStream in) {
        this.in = in;
    }

    // Reads one value: tag, length (short or long form) and content.
    public Asn1Node readObject() throws IOException {
        int tag = in.read();
        int length = in.read();
        if (tag < 0 || length < 0) {
            throw new IOException("end of data");
        }
        // In the long form the low seven bits give how many length bytes follow, read big-endian:
        // for 0x82 0x01 0x00, n is 2 and length becomes 256.
        if (length > 0x7F) {
            int n = length & 0x7F;
            length = 0;
            for (int i = 0; i < n; i++) {
                length = (length << 8) | in.read();
            }
        }
        byte[] content = in.readNBytes(length);
        if (content.length != length) {
            throw new IOException("truncated value");
        }
        // Any class other than universal counts as tagged: 0x80 yields an implicit Asn1Tagged
        // around octets, and 0xA0 yields an explicit one around the inner value.
        boolean tagged = (tag & 0xC0) != 0;
        if ((tag & 0x20) == 0) {
            Asn1Octets octets = new Asn1Octets(content);
            return tagged ? new Asn1Tagged(false, octets) : octets;
        }
        // Constructed: read the values inside
        Vector<Asn1Node> objects = new Vector<Asn1Node>();
        ByteArrayInputStream inner = new ByteArrayInputStream(content);
        while (inner.available() > 0) {
            objects.add(new Asn1Reader(inner).readObject());
        }
        if (!tagged) {
            return new Asn1Sequence(objects);
        }
        if (objects.isEmpty()) {
            return new Asn1Tagged(true, null);
        }
        return new Asn1Tagged(true, objects.size() == 1 ? objects.get(0) : new Asn1Sequence(objects));
    }
}
