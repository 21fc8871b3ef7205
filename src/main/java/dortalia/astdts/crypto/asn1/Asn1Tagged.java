/*
 * Wraps a value that carries a context, application or private tag; Asn1Reader marks it explicit
 * only when the constructed bit is set.
 */
package dortalia.astdts.crypto.asn1;

// A context or application tagged value: explicit when constructed.
public class Asn1Tagged implements Asn1Node {
    private final boolean explicit;
    private final Asn1Node object;

    public Asn1Tagged(boolean explicit, Asn1Node object) {
        this.explicit = explicit;
        this.object = object;
    }

    public boolean isExplicit() {
        return explicit;
    }

    /**
     * True only for a constructed tagged value whose content is empty.
     */
    public boolean isEmpty() {
        return object == null;
    }

    public Asn1Node getObject() {
        return object;
    }
}
