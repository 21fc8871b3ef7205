package dortalia.astdts.crypto.asn1;

// One DER value, as Asn1Reader reads it.
public interface Asn1Node {
}
