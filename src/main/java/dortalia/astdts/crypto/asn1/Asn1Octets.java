package dortalia.astdts.crypto.asn1;

// A primitive value: its content bytes.
public class Asn1Octets implements Asn1Node {
    private final byte[] octets;

    public Asn1Octets(byte[] octets) {
        this.octets = octets;
    }

    public byte[] getOctets() {
        // Returns the stored array itself, not a copy, so changes to it show through.
        return octets;
    }
}
